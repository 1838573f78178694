package unnamed;

import com.beldevo.push.bean.PushMessageInfo;

import java.util.ArrayList;

/** Hears the push service: messages to show (offline ones flagged), and the connection's state. */
public interface PushListener {
    void onMessage(PushMessageInfo message, boolean isOffline);

    /** A message the user was notified of, the app not being in front. */
    void onNotify(PushMessageInfo message);

    void onState(boolean isConnect, Object info);

    void onDeviceState(int event, ArrayList states);

    void onEvent(XmlPushParser.Event event);

    void onStatus(int status);

    void onConnect(int event, boolean isConnected, String message);

    void onProgress(int requestId, int progress);

    void onResponse(int requestId, Object data);
}
