package unnamed;

import com.beldevo.push.bean.PushDeviceState;
import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.push.bean.PushTransMessageInfo;

import java.util.ArrayList;
import java.util.List;

/** What PushManager asks of its owner (the push service) and tells it about the push connection. */
public interface PushCallback {
    String getPath();

    String getServerAddress();

    String getAuthToken();

    boolean isLoggedIn();

    boolean isDebugMode();

    void sendTransMessage(PushTransMessageInfo info);

    /** The devices whose pushes the app takes; their topics are subscribed on each connect. */
    List<XmlPushParser.Device> getPushDevices();

    void onHeartbeat(long timestamp);

    void onStateChanged(boolean isConnect, Object info);

    void onDeviceStateChanged(int event, ArrayList<PushDeviceState> states);

    /** A message the server kept while the app was away. */
    void onPushMessage(PushMessageInfo message);

    void onEventReceived(XmlPushParser.Event event);

    void onStatusChanged(int status);

    void onConnectResult(int event, boolean isConnected, String message);

    void onProgress(int requestId, int progress);

    void onResponse(int requestId, Object data);

    void onRealtimeMessage(PushMessageInfo message);

    /** A device event in the NAT server's JSON form. */
    void handleNatMessage(String content);
}
