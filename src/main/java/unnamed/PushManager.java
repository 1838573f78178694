package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldevo.push.bean.PushDevCfgBean;
import com.beldevo.push.bean.PushDeviceState;
import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.push.bean.PushTransMessageInfo;
import com.beldevo.standin.PushServer;

import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

/**
 * The app's client of its push server (the callback's server address and the push path): connects
 * under the phone's device id, subscribes the topics (device serial numbers) of the devices it takes
 * pushes for, and hands what the server delivers to its callback: alarms and system messages (XML)
 * as push messages, realtime or offline, ADMsg as pass-through messages, other XML as events, and
 * JSON as the NAT server's form.
 */
public class PushManager implements PushServer.Client {
    private static final PushManager instance = new PushManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The topics this client bound. */
    private final Set<String> topics = new LinkedHashSet<>();
    private PushCallback callback;
    private String path = "";
    private String deviceId;
    /** The app's name as the server knows it. */
    private String appLabel;
    private boolean connected;
    private long heartbeatInterval = 30000;

    /** Sends a heartbeat: connects again when the server dropped the connection. */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (connected && !server().isConnected(deviceId)) {
                connected = false;
                startConnection();
            }
            if (connected) {
                callback.onHeartbeat(System.currentTimeMillis());
            }
            handler.postDelayed(this, heartbeatInterval);
        }
    };

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context, PushCallback callback, String path, String deviceId, String appName) {
        this.callback = callback;
        this.path = path;
        this.deviceId = deviceId;
        this.appLabel = appName;
    }

    private PushServer server() {
        return PushServer.at(callback.getServerAddress() + path);
    }

    /** Connects, unless connected, and subscribes the topics of the callback's push devices. */
    public void startConnection() {
        if (callback == null || connected) {
            return;
        }
        connected = server().connect(deviceId, this);
        if (connected) {
            for (XmlPushParser.Device device : callback.getPushDevices()) {
                bindDevice(device.getDeviceNumber());
            }
        }
        callback.onConnectResult(0, connected, connected ? "" : "no device id");
        callback.onStateChanged(connected, callback.getServerAddress());
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            server().disconnect(deviceId);
            callback.onStateChanged(false, callback.getServerAddress());
        }
    }

    public void refreshConnection() {
        disconnect();
        startConnection();
    }

    /** Ends the connection and its heartbeats. */
    public void stop() {
        stopSession();
        disconnect();
    }

    public void release() {
        stop();
    }

    /** Forgets the topics bound (the server keeps them). */
    public void clearCache() {
        topics.clear();
    }

    public void unregister(PushCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    public void setAppLabel(String label) {
        appLabel = label;
    }

    /** Takes the pushes of a device: subscribes its topic. */
    public void bindDevice(String topic) {
        topics.add(topic);
        server().subscribe(deviceId, topic);
    }

    public void subscribeTopic(String topic, String subtopic) {
        bindDevice(subtopic == null || subtopic.isEmpty() ? topic : topic + "/" + subtopic);
    }

    public void unsubscribeTopic(String topic) {
        topics.remove(topic);
        server().unsubscribe(deviceId, topic);
    }

    /** Unsubscribes every topic this client bound. */
    public void resetPushState() {
        for (String topic : new ArrayList<>(topics)) {
            unsubscribeTopic(topic);
        }
    }

    public void setHeartbeat(long interval, boolean active) {
        heartbeatInterval = interval;
        if (active) {
            startSession();
        } else {
            stopSession();
        }
    }

    /** Starts the heartbeats that keep the connection. */
    public void startSession() {
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, heartbeatInterval);
    }

    public void stopSession() {
        handler.removeCallbacks(heartbeat);
    }

    public void updateDeviceConfig(PushDevCfgBean config) {
        server().setConfig(config.devId, JsonUtils.toJson(config));
    }

    public void updateDeviceConfigs(List<PushDevCfgBean> configs) {
        for (PushDevCfgBean config : configs) {
            updateDeviceConfig(config);
        }
    }

    /**
     * Asks the server whether this client takes each device's pushes: the states go to
     * onDeviceStateChanged(event, ..) when sendList, and obj to onResponse(event, ..) when report.
     * False while not connected.
     */
    public boolean sendDeviceRequest(ArrayList<XmlPushParser.Device> devices, int event, boolean report, boolean sendList, Object obj) {
        if (!connected) {
            return false;
        }
        ArrayList<PushDeviceState> states = new ArrayList<>();
        for (XmlPushParser.Device device : devices) {
            states.add(new PushDeviceState(device.getDeviceNumber(), server().isSubscribed(deviceId, device.getDeviceNumber())));
        }
        if (sendList) {
            callback.onDeviceStateChanged(event, states);
        }
        if (report) {
            callback.onResponse(event, obj);
        }
        return true;
    }

    @Override
    public void onMessage(String message, boolean offline) {
        if (callback == null) {
            return;
        }
        String text = message.trim();
        if (text.startsWith("{")) {
            callback.handleNatMessage(text);
            return;
        }
        try {
            PushMessageInfo info = parse(text, new PushMessageInfo());
            if (info.messageType.equals("ADMsg")) {
                callback.sendTransMessage(parse(text, new PushTransMessageInfo()));
            } else if (info.PushMsgSubType.isEmpty()) {
                callback.onEventReceived(parse(text, new XmlPushParser.Event()));
            } else {
                if (info.PushMsgType.isEmpty()) {
                    info.PushMsgType = info.messageType;
                }
                info.IsOfflineMsg = offline;
                PushDispatcher.getInstance().cache(info);
                if (offline) {
                    callback.onPushMessage(info);
                } else {
                    callback.onRealtimeMessage(info);
                }
            }
        } catch (Exception e) {
            LogUtil.e("PushManager: unreadable push %s", text);
        }
    }

    private static <T extends XmlPushParser.XmlPushHandler> T parse(String xml, T handler) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        return handler;
    }
}
