/*
 * Android service that connects the push subsystem (`PushManager`, `PushDispatcher`) to an
 * app-side `PushListener`. Incoming messages arrive through `PushCallback` methods and go to
 * `handleRealtimeMessage` or `handleOfflineMessage`. Those methods dispatch through
 * `PushDispatcher` and, depending on its return code, forward to the listener's `onMessage` or
 * `onNotify`; messages are dropped while no listener is set. `setListener` replays the
 * dispatcher's cached messages as offline ones. `onCreate` initialises the dispatcher and
 * `PushManager` unless `AppConfig.initDone` is already set. `onStartCommand` takes a wake lock and
 * then either connects or stops the service, and clients reach the instance by binding through
 * `LocalBinder`.
 */
package com.beldevo.push;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import com.beldevo.network.NVMSAccount.bean.NatPushMsgBean;
import com.beldevo.push.bean.PushDevCfgBean;
import com.beldevo.push.bean.PushDeviceState;
import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.push.bean.PushTransMessageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PushManager;
import unnamed.PushListener;
import unnamed.ForegroundHelper;
import unnamed.JsonUtils;
import unnamed.DeviceInfo;
import unnamed.PushDispatcher;
import unnamed.XmlPushParser;
import unnamed.StringRes;
import unnamed.NotificationHelper;
import unnamed.LockNameProvider;
import unnamed.PushEventData;
import unnamed.Logger2;
import unnamed.UrlBuilder;
import unnamed.PreferenceManager;
import unnamed.ActivityUtils;
import unnamed.PushMessageParser;
import unnamed.NetworkUtils;
import unnamed.AppConfig;
import unnamed.DeviceRepository;
import unnamed.PushCallback;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PushMessageService extends Service implements PushCallback {
    public final static String tag = PushMessageService.class.getSimpleName();
    /**
     * Static, filled in `onCreate` and handed to `PushManager.init`; it stays null if
     * initialisation is skipped.
     */
    public static String deviceId = null;     //设备唯一标识
    /**
     * Overwritten with the real package name in `onCreate` when initialisation runs;
     * `isTopActivity` checks against this value.
     */
    public String packageName = "com.beldevo.superliveplus";
    public String notifyServiceName = "com.beldevo.push.NotifyService";  //通知服务名
    public String pushNotifyServiceName = "com.beldevo.push.PushNotifyService";//推送通知服务名
    public PushMessageService self = this;   //取得当前service
    public Context context = this;
    public String appName = "";   //应用程序名
    /**
     * Null until `setListener`; every forwarding method checks it and does nothing while it is
     * null.
     */
    public PushListener listener = null;
    public Timer timer = null;
    public TimerTask timerTask = null;
    public long lastHeartbeat = 0;
    public String heartTimeKey = "HeartTime";
    /**
     * Created once on the first `acquireWakeLock` call and reused afterwards.
     */
    public PowerManager.WakeLock wakeLock = null;
    public AlarmManager alarmManager = null;

    @Override
    public String getPath() {
        return AppConfig.pushPath;
    }

    @Override
    public String getServerAddress() {
        return AppConfig.serverAddress;
    }

    @Override
    public String getAuthToken() {
        return UrlBuilder.build(AppConfig.serverInfo.getAddress(true), null);
    }

    @Override
    public boolean isLoggedIn() {
        // Defaults to false when the preference has never been written.
        return PreferenceManager.getBoolean("isLogin", false);
    }

    @Override
    public boolean isDebugMode() {
        return AppConfig.debugMode;
    }

    public String localizeString(String defaultValue, int resId) {
        return AppConfig.getString(defaultValue, resId);
    }

    @Override
    public void sendTransMessage(PushTransMessageInfo info) {
        PushDispatcher.getInstance().sendTransMessage(this, info);
    }

    public void dispatchPushMessage(PushMessageInfo msg, boolean isOnline) {
        if (msg == null)
            return;
        if (isOnline) {
            handleRealtimeMessage(msg);
        } else {
            handleOfflineMessage(msg);
        }
    }

    //process offline or missing messages
    public void dispatchPushMessages(List<PushMessageInfo> data, boolean isOnline) {
        // The list must be non-null; an empty list returns at once.
        if (data.size() <= 0)
            return;

        if (isOnline) {
            Iterator<PushMessageInfo> iterator = data.iterator();
            while (iterator.hasNext()) {
                PushMessageInfo msg = iterator.next();
                handleRealtimeMessage(msg);
            }
        } else {
            Iterator<PushMessageInfo> iterator = data.iterator();
            while (iterator.hasNext()) {
                PushMessageInfo msg = iterator.next();
                handleOfflineMessage(msg);
            }
        }
    }

    public synchronized void registerDevice(String token) {
        PushManager.getInstance().bindDevice(token);
    }

    public void updateDeviceConfigs(List<PushDevCfgBean> cfgList) {
        PushManager.getInstance().updateDeviceConfigs(cfgList);
    }

    public void unbindDevice(String token) {
        PushManager.getInstance().unsubscribeTopic(token);
    }

    public void updateDeviceConfig(PushDevCfgBean cfgBean) {
        PushManager.getInstance().updateDeviceConfig(cfgBean);
    }

    @Override
    public List<XmlPushParser.Device> getPushDevices() {
        DeviceRepository repo = DeviceRepository.INSTANCE;
        // Only devices whose repository status is 1 (see `isValidDevice`) become push devices,
        // copied with id, type and `sn`.
        List<DeviceInfo> devices = repo.getDevices(true, true, true);
        List<XmlPushParser.Device> outputDevices = new ArrayList<>();
        XmlPushParser.Device outputDevice;

        for (DeviceInfo device : devices) {
            if (isValidDevice(device)) {
                outputDevice = new XmlPushParser.Device();
                outputDevice.setId(device.devId);
                outputDevice.setType(device.deviceType);
                outputDevice.setDeviceNumber(device.sn);
                outputDevices.add(outputDevice);
            }
        }

        return outputDevices;
    }

    //当前推送通道是否不是FCM、华为或LINE
    public final boolean isGeneralPushChannel() {
        String channelMode = AppConfig.getPushChannel();

        // True for any mode other than `fcm`, `hw` or `line`; the mode string must be non-null for
        // `equals` to be called.
        return !channelMode.equals("fcm") &&
                !channelMode.equals("hw") &&
                !channelMode.equals("line");
    }

    public final boolean isTopActivity(Context context, String packageName) {
        return ActivityUtils.isTopActivity(context, packageName);
    }

    public void resetPushState() {
        PushManager.getInstance().resetPushState();
    }

    public final void handleRealtimeMessage(PushMessageInfo msg) {
        try {
            if (listener == null) {
                return;
            }

            // System messages skip the dispatcher. They raise a notification only when this app is
            // not on top, and always reach the listener flagged as not offline.
            if (msg.PushMsgSubType.equals("SystemMsg")) {
                if (!isTopActivity(context, this.packageName)) {
                    NotificationHelper.INSTANCE.ShowNotification(this, msg);
                }
                listener.onMessage(msg, false);
                return;
            }

            boolean isOfflineMsg = msg.IsOfflineMsg;
            // The flag is read before dispatch. Return code 1 goes to `onMessage` and 0 to
            // `onNotify`; any other code is not forwarded.
            int ret = PushDispatcher.getInstance().dispatch(this, msg, true);
            System.out.println("onRecvPushMessage ret = " + ret);
            if (ret == 1) {
                listener.onMessage(msg, isOfflineMsg);
            } else if (ret == 0) {
                listener.onNotify(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleOfflineMessage(PushMessageInfo msg) {
        if (listener == null) {
            return;
        }

        // Set before dispatch, so both the dispatcher and the listener see the message as offline.
        msg.IsOfflineMsg = true;
        int ret = PushDispatcher.getInstance().dispatch(this, msg, false);
        System.out.println("onRecvPushMessage ret = " + ret);
        if (ret == 1) {
            listener.onMessage(msg, msg.IsOfflineMsg);
        } else if (ret == 0) {
            listener.onNotify(msg);
        }
    }

    public void setAppLabel(String label) {
        this.appName = label;
        PushManager.getInstance().setAppLabel(this.appName);
    }

    public void setListener(PushListener listener) {
        this.listener = listener;

        if (this.listener != null) {
            PushDispatcher dispatcher = PushDispatcher.getInstance();
            // Iterates over a copy of the dispatcher's cache. Each message is marked offline and
            // delivered in cache order, so the new listener first receives everything cached
            // before it was attached.
            List<PushMessageInfo> messages = new ArrayList<>(dispatcher.getCachedMessages());
            int index = 0;
            int count = messages.size();
            PushMessageInfo source;

            while (index < count) {
                source = messages.get(index);
                if (!source.IsOfflineMsg) {
                    source.IsOfflineMsg = true;
                    messages.set(index, source);
                }
                this.listener.onMessage(source, source.IsOfflineMsg);
                index++;
            }
        }
    }

    public final boolean isValidDevice(DeviceInfo device) {
        if (device == null) {
            return false;
        }

        DeviceRepository repo = DeviceRepository.INSTANCE;
        int status = repo.getDeviceStatus(device);

        // Only a status of exactly 1 counts as valid; every other status excludes the device.
        if (status == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void acquireWakeLock(Context mContext) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LockNameProvider.getInstance().getName());
        }

        // The timed acquire holds the CPU for at most 1000 ms per call and then releases itself,
        // so repeated start commands each extend it briefly.
        wakeLock.acquire(1000);
    }

    public void disconnect() {
        PushManager.getInstance().disconnect();
    }

    public final void startConnection() {
        PushManager.getInstance().startConnection();
    }

    public void setHeartbeat(long interval, boolean active) {
        PushManager.getInstance().setHeartbeat(interval, active);
    }

    @Override
    public void onHeartbeat(long timestamp) {
    }

    public void stopPush() {
        PushManager.getInstance().stop();
    }

    public String getDeviceIdentifier() {
        return AppConfig.getDeviceId(context);
    }

    //休眠时也保证WiFi存活
    public void keepWifiAwake(Context context) {
        // Changes the system Wi-Fi sleep policy only for general push channels.
        if (!isGeneralPushChannel()) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        // Writes the setting only when the current value, or the default if it is unset, differs
        // from `NEVER`.
        if (Settings.System.WIFI_SLEEP_POLICY_NEVER != Settings.System.getInt(resolver,
                Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT)) {
            Settings.System.putInt(resolver, Settings.System.WIFI_SLEEP_POLICY,
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
    }

    @Override
    public void onStateChanged(boolean isConnect, Object info) {
        if (listener != null) {
            listener.onState(isConnect, info);
        }
    }

    @Override
    public void onDeviceStateChanged(int event, ArrayList<PushDeviceState> states) {
        if (listener != null) {
            listener.onDeviceState(event, states);
        }
    }

    @Override
    public void onPushMessage(PushMessageInfo message) {
        // Messages delivered through this callback always take the offline path.
        this.handleOfflineMessage(message);
    }

    @Override
    public void onEventReceived(XmlPushParser.Event event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void startSession() {
        PushManager.getInstance().startSession();
    }

    public void stopSession() {
        PushManager.getInstance().stopSession();
    }

    public void refreshConnection() {
        PushManager.getInstance().refreshConnection();
    }

    @Override
    public void onStatusChanged(int status) {
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    public static PushMessageService getSelf(PushMessageService service) {
        return service.self;
    }

    public class LocalBinder extends Binder {

        /**
         * 获取Service的方法
         */
        public PushMessageService getService() {
            return getSelf(PushMessageService.this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.INSTANCE.writeLog(tag, "PushMessageService onBind()");
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call `onRebind` when clients bind again later.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.INSTANCE.writeLog(tag, "PushMessageService onCreate()");

        // When `AppConfig.initDone` is already true, all of this is skipped: `packageName` keeps
        // its default and `deviceId` stays null.
        if (!AppConfig.initDone) {
            packageName = getPackageName();
            deviceId = getDeviceIdentifier();
            appName = localizeString(getString(StringRes.app_name), 0);
            keepWifiAwake(context);

            PushDispatcher dispatcher = PushDispatcher.getInstance();
            // The dispatcher is initialised before `PushManager.init`, which receives this service
            // as its callback.
            dispatcher.init();

            PushManager.getInstance().init(this, this, AppConfig.pushPath, deviceId, appName);
        }
    }

    @Override
    public void onDestroy() {
        PushDispatcher.getInstance().release();
        PushManager.getInstance().release();
        PushManager.getInstance().clearCache();

        //如果Service被杀,重新启动它
        sendBroadcast(new Intent("com.beldevo.superliveplus.push.restart"));
        PushManager.getInstance().unregister(this);
    }

    //每次startService的时候执行
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.INSTANCE.writeLog(tag, "PushMessageService onStartCommand()");
        boolean isSetForeground = false;

        if (intent != null) {
            intent.getBooleanExtra(heartTimeKey, false);
            isSetForeground = intent.getBooleanExtra("isStartFromFroeground", false);
        }

        Logger2 logger = Logger2.INSTANCE;

        // Only on API 26 and above. The service is promoted to the foreground and immediately
        // demoted, removing the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isSetForeground) {
                logger.writeLog("pushMsg", "PushMessageService startForeground");
                ForegroundHelper.startForeground(this);
                stopForeground(true);
            }
        }

        acquireWakeLock(this);
        System.out.println("isTopActivity(this, PACKAGE_NAME_STRING) = " + isTopActivity(this, packageName));

        // Stops when not started from the foreground, the app is not in front, and there is no
        // network; starts with a network connect.
        if (!isSetForeground && !isTopActivity(this, packageName)
                && NetworkUtils.getActiveNetworkInfo(this) == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        } else {
            startConnection();
        }

        // The default `Service.onStartCommand` ignores the flags argument and returns its own
        // sticky mode.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onConnectResult(int event, boolean isConnected, String message) {
        if (listener != null) {
            listener.onConnect(event, isConnected, message);
        }
    }

    @Override
    public void onProgress(int requestId, int progress) {
        if (listener != null) {
            listener.onProgress(requestId, progress);
        }
    }

    @Override
    public void onResponse(int requestId, Object data) {
        if (listener != null) {
            listener.onResponse(requestId, data);
        }
    }

    @Override
    public void onRealtimeMessage(PushMessageInfo message) {
        this.handleRealtimeMessage(message);
    }

    @Override
    public void handleNatMessage(String content) {
        // Each stage can end processing silently: a JSON parse giving null, a missing data block,
        // or a parser result of null. `prepare` runs before parsing.
        NatPushMsgBean msg = JsonUtils.fromJson(content, NatPushMsgBean.class);
        if (msg == null) return;

        PushEventData.Data data = msg.getData();
        if (data == null) return;

        data.prepare();

        PushMessageParser parser = PushMessageParser.instance;
        PushMessageInfo message = parser.parse(data, false);
        if (message == null) return;

        this.handleRealtimeMessage(message);
    }

    public void subscribeTopic(String topic, String subtopic) {
        PushManager.getInstance().subscribeTopic(topic, subtopic);
    }

    /**
     * Synchronised on this service, as is `registerDevice`, so the two never run at the same time.
     */
    public synchronized boolean sendDeviceRequest(ArrayList<XmlPushParser.Device> devices, int event, boolean report,
                                                  boolean sendList, Object obj) {
        return PushManager.getInstance().sendDeviceRequest(devices, event, report, sendList, obj);
    }

}
