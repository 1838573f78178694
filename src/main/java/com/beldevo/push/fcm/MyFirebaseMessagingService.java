/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is saved through
 * PushTokenUtils and then broadcast with the token and the source tag "fcm". For a data message,
 * the value under "msg_data" is rebroadcast inside the app under the "receive_message" action.
 * onCreate and onMessageSent only log.
 */
package com.beldevo.push.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.PushTokenUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Service", "消息服务已启动");
        System.out.println("sendPushNotificationToken 消息服务已启动");
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        System.out.println("sendPushNotificationToken onNewToken");
        // The token is stored before the broadcast goes out.
        PushTokenUtils.saveToken(this, token);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("refresh_token", token);
        bundle.putString("type", "fcm");
        intent.putExtras(bundle);
        // The second argument is a receiver permission, so only receivers holding "refresh_token"
        // get the token.
        sendBroadcast(intent, "refresh_token");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        System.out.println("sendPushNotificationToken receive firebase message " + remoteMessage.getData().size());
        // A message with an empty data map is only logged. A data map without "msg_data" is still
        // broadcast, with a null payload, because Map.get returns null for a missing key.
        if (remoteMessage.getData().size() > 0) {
            System.out.println("receive firebase message!");
            System.out.println("receive firebase message data:" + remoteMessage.getData().get("msg_data"));
            broadcastMessage(remoteMessage.getData().get("msg_data"));
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Log.i("Service", "onMessageSent" + msgId);

    }

    public final void broadcastMessage(String message) {
        // Receivers listen for the "receive_message" action and read the payload under the same
        // key. Only this app's receivers get it.
        Intent intent = new Intent("receive_message");//要发送的一些数据
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("receive_message", message);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

}
