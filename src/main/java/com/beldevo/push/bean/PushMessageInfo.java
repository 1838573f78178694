package com.beldevo.push.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.XmlPushParser;

/** An alarm or system message pushed to the app; read from the push XML as a SAX handler, or built from a NAT push. */
public class PushMessageInfo extends XmlPushParser.XmlPushHandler {
    public String PushMsgType = "";
    public String PushMsgSubType = "";
    public String MsgID = "";
    public String PushMsgTime = "";
    public String startTime = "";
    public String DevName = "";
    public String PushMsgDes = "";
    public String ChannelID = "";
    public List<String> RelationVideoChannels = new ArrayList<>();
    public boolean IsOfflineMsg;
}
