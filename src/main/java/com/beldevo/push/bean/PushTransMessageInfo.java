package com.beldevo.push.bean;

import unnamed.XmlPushParser;

/** A pass-through message (ADMsg) pushed to the app, read from the push XML as a SAX handler. */
public class PushTransMessageInfo extends XmlPushParser.XmlPushHandler {
    public String MsgID = "";
    public String PushMsgTime = "";
    public String PushMsgDes = "";
}
