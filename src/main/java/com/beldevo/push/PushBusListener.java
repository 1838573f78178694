package com.beldevo.push;

import com.beldevo.push.bean.PushMessageInfo;

import java.util.ArrayList;

import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.PushListener;
import unnamed.XmlPushParser;

/**
 * The main screen's listener of the push service: each message to show goes on the app's bus as
 * the NAT server's pushes do (EventMessage 65638 with the PushMessageInfo); a message the user was
 * notified of stays in the notification.
 */
public class PushBusListener implements PushListener {
    @Override
    public void onMessage(PushMessageInfo message, boolean isOffline) {
        EventBus.getInstance().post(new EventMessage().setType(65638).setData(message));
    }

    @Override
    public void onNotify(PushMessageInfo message) {
    }

    @Override
    public void onState(boolean isConnect, Object info) {
    }

    @Override
    public void onDeviceState(int event, ArrayList states) {
    }

    @Override
    public void onEvent(XmlPushParser.Event event) {
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onConnect(int event, boolean isConnected, String message) {
    }

    @Override
    public void onProgress(int requestId, int progress) {
    }

    @Override
    public void onResponse(int requestId, Object data) {
    }
}
