/*
 * Application subclass that starts the app's SDKs and turns NAT server pushes into event-bus
 * messages. onCreate stores the singleton and sets up crash, toast and notification helpers.
 * appPreInit and appInit each set a flag before their work, so repeat calls return early; appInit
 * wires loggers, repositories, the protocol and cloud storage SDKs, the NAT client, deferred
 * config loading and statistics. At runtime, foreground and background callbacks connect and
 * disconnect the NAT server, and cloud storage token requests go through cloudTokenManager, whose
 * callback hands the token back to the storage SDK. Token renewal notices from the protocol SDK
 * trigger a NAT reconnect.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldevo.base.common.BaseApplication;
import com.beldevo.base.tool.Utils;
import com.beldevo.cloudstorage.CloudStorageSDK;
import com.beldevo.cloudstorage.bean.CloudStorageTokenBean;
import com.beldevo.feedback.BurialPointUtil;
import com.beldevo.file_sdk.FileSyncSDK;
import com.beldevo.network.NVMSAccount.bean.NatPushMsgBean;
import com.beldevo.protocol_sdk.BaseReqType;
import com.beldevo.protocol_sdk.TVTNatCallback;
import com.beldevo.protocol_sdk.TVTOpenSDK;
import com.beldevo.protocol_sdk.TVTProtocolHttpLogCallback;
import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.push.bean.SystemMessageInfo;
import com.beldevo.user.model.bean.UserInfoBeanNew;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.SdkManager;
import unnamed.StringRes;
import unnamed.TaskCallback;
import unnamed.ConsoleLogger;
import unnamed.NotificationHelper;
import unnamed.StatisticsCallback;
import unnamed.TaskScheduler;
import unnamed.FileLogger;
import unnamed.CloudTokenManager;
import unnamed.TextFormatUtils;
import unnamed.PushEventData;
import unnamed.StatisticsSdk;
import unnamed.EventMessage;
import unnamed.AudioUtils;
import unnamed.Logger2;
import unnamed.CrashReporter;
import unnamed.EventBus;
import unnamed.TaskCenter;
import unnamed.NetworkMonitor;
import unnamed.ConfigLoader;
import unnamed.ConfigItem;
import unnamed.LogUtil;
import unnamed.PushInitializer;
import unnamed.PreferenceManager;
import unnamed.SplashHelper;
import unnamed.PushMessageParser;
import unnamed.ToastUtil;
import unnamed.AppConfig;
import unnamed.BindEventMessage;
import unnamed.SettingsCenter;
import unnamed.DeviceRepository;
import unnamed.PlayerManager;
import unnamed.CloudTokenCallback;
import unnamed.ProcessSetup;
import unnamed.ModuleInitHelper;
import unnamed.DimenRes;

/**
 * One object serves as the NAT data callback, the protocol log sink, the cloud storage token
 * listener and the app status listener; appInit passes itself to each of these SDKs.
 */
public class LaunchApplication extends BaseApplication implements NetClientProtocal.NatDataCallback, TVTProtocolHttpLogCallback, CloudStorageSDK.TokenRequestListener, Utils.AppStatusListener {

    /**
     * Assigned in onCreate, so getInstance returns null before the framework has created the
     * application.
     */
    public static LaunchApplication instance;
    public CloudTokenManager cloudTokenManager;

    public boolean created = false;
    /**
     * appInited and appPreInited are reset to false in onCreate and set to true at the start of
     * appInit and appPreInit.
     */
    public boolean appInited = false;
    public boolean appPreInited = false;
    /**
     * Keeps initNetClientProtocal from calling GlobalInit and Start a second time.
     */
    public boolean netClientInited = false;
    public boolean ready = true;

    /**
     * Registered with the protocol SDK in appInit. Raw notify data is ignored; only named string
     * notifications are acted on, via handleTokenRenewal.
     */
    public TVTNatCallback natCallback = new TVTNatCallback() {
        @Override
        public void notify(String notifyName, byte[] data, int dataLen) {
        }

        @Override
        public void notifyEx(String callback, String data) {
            handleTokenRenewal(callback, data);
        }
    };

    public LaunchApplication() {
        super();
        // Field initializers run before this body, so cloudTokenCallback is already assigned when
        // the manager receives it.
        cloudTokenManager = new CloudTokenManager(cloudTokenCallback);
    }

    public static LaunchApplication getInstance() {
        return LaunchApplication.instance;
    }

    @Override
    public void onBackground() {
        // Clearing connNATSvr here lets the next onForeground reconnect.
        AppConfig.background = true;
        AppConfig.front = true;
        AppConfig.connNATSvr = false;
        int audioMode = -1;
        // The mode is read, reset and read again so the log line below shows the value after the
        // reset. Any failure is printed and the rest of the method still runs.
        try {
            audioMode = AudioUtils.getAudioMode();
            Log.d("LaunchApplication", " audioManager.getMode = " + audioMode);
            AudioUtils.resetAudioMode();

            audioMode = AudioUtils.getAudioMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While video is playing the NAT connection is kept open through the background period.
        if (!AppConfig.playVideo) {//播放视频时不断开NAT服务器连接
            NetClientProtocal.getInstance().DisConnectNatServer();
        }
        PlayerManager.getInstance().setBackground(true);
        Log.d("LaunchApplication", "onBackground GlobalUnit.hasConnectNatServer = " + AppConfig.connNATSvr + " ;;; GlobalUnit.playVide = " + AppConfig.playVideo + " ,audioManager.getMode = " + audioMode);
    }

    @Override
    public void onForeground() {
        AppConfig.background = false;
        Log.d("LaunchApplication", "onForeground GlobalUnit.hasConnectNatServer = " + AppConfig.connNATSvr + " ;;; GlobalUnit.playVide = " + AppConfig.playVideo);
        // Reconnects only when no connection is flagged and no video kept the old one open.
        // Setting the flag before connecting stops a second foreground event from connecting
        // again.
        if (!AppConfig.connNATSvr && !AppConfig.playVideo) {
            AppConfig.connNATSvr = true;
            connectNatServer();
        }
        PlayerManager.getInstance().setBackground(false);
        // Clearing playVideo means the next onBackground disconnects unless playback sets the flag
        // again.
        AppConfig.playVideo = false;
        DeviceRepository.INSTANCE.wakeUpDevices(MainViewActivity.instance, MainViewActivity.instance);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onAppInit() {

    }

    //NAT服务器透传数据回调
    @Override
    public void onNatTransData(byte[] info, int len) {
        // Null or empty payloads are dropped before any JSON parsing.
        if (info == null || len <= 0) return;
        NatPushMsgBean natPushMsgBean = JsonUtils.fromJson(new String(info), NatPushMsgBean.class);
        if (null == natPushMsgBean || TextUtils.isEmpty(natPushMsgBean.getUrl()))
            return;

        // A push with no basic section is dropped for every path, including the event and publish
        // paths that never read it.
        if (null == natPushMsgBean.getBasic()) {
            return;
        }

        //设备连接推送
        if (natPushMsgBean.getUrl().startsWith("/device/bind")
                || natPushMsgBean.getUrl().startsWith("/device/bind#response")) {
            // Bind pushes forward only the basic code, under event type 65586.
            BindEventMessage eventData = new BindEventMessage();
            eventData.setType(65586);
            eventData.setCode(natPushMsgBean.getBasic().getCode());
            EventBus.getInstance().post(eventData);
        }
        //设备事件推送
        else if (natPushMsgBean.getUrl().startsWith("/device/event")) {
            PushEventData.Data dataBean = natPushMsgBean.getData();
            if (null == dataBean)
                return;
            // The data must be prepared before the parser reads it; a null parse result posts
            // nothing.
            dataBean.prepare();
            PushMessageInfo messageInfo = PushMessageParser.instance.parse(dataBean, false);
            if (messageInfo != null) {
                String text = "Push2.0-OnRecvNatServerTransData:" + messageInfo.PushMsgSubType;
                Logger2.INSTANCE.writeLog("LaunchApplication-->", text);
                EventMessage eventMessage = new EventMessage();
                // Device events and system messages (below) are posted under the same type, 65638,
                // so subscribers receive both as PushMessageInfo.
                eventMessage.setType(65638);
                eventMessage.setData(messageInfo);
                EventBus.getInstance().post(eventMessage);
            }
        }
        //系统推送
        else if (natPushMsgBean.getUrl().startsWith("/message/publish") || natPushMsgBean.getUrl().startsWith("/message/bus/publish")) {
            // System messages are parsed a second time from the raw payload, because their body is
            // read through SystemMessageInfo rather than NatPushMsgBean.
            SystemMessageInfo systemMessageInfo = JsonUtils.fromJson(new String(info), SystemMessageInfo.class);
            if (systemMessageInfo != null && systemMessageInfo.dataBean != null) {
                PushMessageInfo messageInfo = new PushMessageInfo();
                messageInfo.MsgID = systemMessageInfo.dataBean.id.toString();
                messageInfo.PushMsgTime = systemMessageInfo.dataBean.time;
                // startTime is derived from PushMsgTime using the pattern "yyyy-MM-dd HH:mm:ss".
                messageInfo.startTime = TextFormatUtils.convertTime(messageInfo.PushMsgTime, "yyyy-MM-dd HH:mm:ss");
                // The fixed subtype "SystemMsg" tells this message apart from device events that
                // share the same event type.
                messageInfo.PushMsgSubType = "SystemMsg";
                messageInfo.DevName = systemMessageInfo.dataBean.title;
                messageInfo.PushMsgDes = systemMessageInfo.dataBean.content;

                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(65638);
                eventMessage.setData(messageInfo);
                EventBus.getInstance().post(eventMessage);
            }
        }
    }

    /**
     * Converts a token reply into the storage SDK's format. The storage info arrives as a JSON
     * string and is parsed first; port and timeout become strings, e.g. a port of 443 becomes
     * "443". Nothing is set if the token, its storage info or the param is null.
     */
    public CloudTokenCallback cloudTokenCallback = new CloudTokenCallback() {
        @Override
        public void onTokenReceived(CloudStorageTokenBean tokenInfo, CloudStorageSDK.TokenParam tokenParam) {
            if (tokenInfo != null && tokenInfo.getStorageInfo() != null && tokenParam != null) {
                CloudStorageTokenBean.StorageInfoBean storageInfo = JsonUtils.fromJson(tokenInfo.getStorageInfo(), CloudStorageTokenBean.StorageInfoBean.class);
                CloudStorageSDK.StorageInfo info = new CloudStorageSDK.StorageInfo();
                info.storageUrl = storageInfo.getStorageUrl();
                info.protocol = storageInfo.getProtocol();
                info.port = storageInfo.getPort().toString();
                info.bucketName = storageInfo.getBucketName();
                info.accessKeyId = storageInfo.getAccessKeyId();
                info.accessKeySecret = storageInfo.getAccessKeySecret();
                info.securityToken = storageInfo.getSecurityToken();
                info.tokenTimeout = tokenInfo.getTokenTimeout().toString();
                info.region = storageInfo.getRegion();
                info.server = storageInfo.getServer();

                // Both the request param and the storage info are serialized back to JSON for the
                // SDK call.
                CloudStorageSDK.getInstance().OSSSetTokenInfo(JsonUtils.toJson(tokenParam), JsonUtils.toJson(info));
            }
        }
    };

    @Override
    public void onCloudStorageToken(String s) {
        if (!TextUtils.isEmpty(s)) {
            CloudStorageSDK.TokenParam tokenParam = JsonUtils.fromJson(s, CloudStorageSDK.TokenParam.class);
            if (tokenParam != null) {
                cloudTokenManager.requestToken(tokenParam.deviceSn, tokenParam.channelId, tokenParam.requestId, tokenParam.storageType, tokenParam);
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetWorkConnected) {

    }

    public void connectNatServer() {
        // The connect is attempted only when the stored isLogin flag is true; otherwise nothing
        // happens.
        String peerid = "";
        boolean isLogin = PreferenceManager.getBoolean("isLogin", false);
        if (isLogin) {
            peerid = TVTOpenSDK.getInstance().readKeyValue("keychain_p2p_token");
            // The log shows only whether a peer id exists, masking its value as "***".
            Log.i("PROTOSDK_JNI", "p2pid:" + (TextUtils.isEmpty(peerid) ? "" : "***"));
            NetClientProtocal.getInstance().ConnectNatServer(peerid);
        }
    }

    public void initNetClientProtocal() {
        if (netClientInited) {
            Logger2.INSTANCE.writeLog("LaunchApplication-->", "alread InitNetClientProtocal");
            return;
        }
        // Fixed client settings; the p2p token is read from the protocol SDK's key store, so this
        // must run after that SDK has been initialized.
        NetClientProtocal.InitParam param = new NetClientProtocal.InitParam();
        param.natServer = BaseReqType.BaseNatClient;
        param.natPort = BaseReqType.BaseNatPort;
        param.p2pToken = TVTOpenSDK.getInstance().readKeyValue("keychain_p2p_token");
        param.extraInfo = "";
        param.vendorId = "000";
        param.appType = "1";
        param.clientType = 4;
        param.version = "1.0";
        // GlobalInit registers this object for onNatTransData before Start begins the client.
        NetClientProtocal.getInstance().GlobalInit(param, this);
        NetClientProtocal.getInstance().Start();
        netClientInited = true;
    }

    public void appInit() {
        Log.i("LaunchApplication-->", "appInit() m_bInitApp = " + appInited);
        // The flag is set before any work, so a call made during initialization returns at once.
        if (appInited)
            return;
        Logger2.INSTANCE.writeLog("LaunchApplication-->", "appInit()");
        appInited = true;

        LogUtil.addLogger(new ConsoleLogger());
        String logPath = getFilesDir().getAbsolutePath() + "/logsys/logger/";
        LogUtil.addLogger(new FileLogger(logPath));
        //检测登录状态是否有效
        checkLoginState();
        ProcessSetup processSetup = new ProcessSetup();
        processSetup.start(instance, instance.getPackageName());
        AppConfig.rootPath = AppConfig.filesPath = getFilesDir().getAbsolutePath();
        PushMessageParser.instance.init();
        AudioUtils.init(instance.getApplicationContext());
        DeviceRepository.INSTANCE.init();
        AppConfig.dataManager.init();
        DeviceRepository.INSTANCE.register(this);
        TaskCenter.INSTANCE.init();
        SettingsCenter.INSTANCE.init();
        BurialPointUtil.getInstance().init(this);
        SdkManager.getInstance().init(this);

        PushInitializer.init(instance);

        NatTraveral.getInstance().InitNatGlobal();
        String appName = AppConfig.formatAppName(getApplicationContext().getString(StringRes.app_name), 0);

        // The SDK is initialized before its log and NAT callbacks are attached.
        TVTOpenSDK.getInstance().init(this, appName);
        TVTOpenSDK.getInstance().setLogCallback(this);
        TVTOpenSDK.getInstance().setNatCallback(natCallback);

        CloudStorageSDK.getInstance().GlobalInit(this);

        // The LogAnalysisMode preference forces level 5. Only level 5 enables logging in all four
        // native SDKs; any other level disables it in all of them.
        if (PreferenceManager.getBoolean("LogAnalysisMode", false)) {
            AppConfig.logLevel = 5;
        }
        if (AppConfig.logLevel != 5) {
            NatTraveral.getInstance().Nat2EnablePrintLog(false);
            TVTOpenSDK.getInstance().setEnableLog(false);
            NetClientProtocal.getInstance().setLogDebug(false);
            CloudStorageSDK.getInstance().setLogDebug(false);
        } else {
            NatTraveral.getInstance().Nat2EnablePrintLog(true);
            TVTOpenSDK.getInstance().setEnableLog(true);
            NetClientProtocal.getInstance().setLogDebug(true);
            CloudStorageSDK.getInstance().setLogDebug(true);

        }

        FileSyncSDK.Init();

        Utils.init(this);

        // Placed after the protocol SDK init because the init parameters read the p2p token from
        // that SDK.
        initNetClientProtocal();

        SplashHelper.register(this, this);

        TaskScheduler.getInstance().schedule(0, 0, new TaskCallback() {
            @Override
            public void onExecute(int taskId) {
                // Reads the bundled config.json, sized by available() and read once, as a list of
                // ConfigItem objects and hands it to ConfigLoader. An IOException is printed and
                // no config is loaded.
                try (InputStream inputStream = getResources().getAssets().open("config.json")) {
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ConfigItem>>() {
                    }.getType();
                    List<ConfigItem> configItems = gson.fromJson(new String(buffer), type);
                    ConfigLoader.getInstance().load(LaunchApplication.this, configItems);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        SplashHelper.register(this, this);
        // Must run before initStatistics, which builds its version string from
        // AppConfig.versionName.
        loadVersionInfo();

        initStatistics();
    }

    public void appPreInit() {
        // Same guard pattern as appInit: the flag is set first, then module initialization and
        // network monitoring start.
        if (appPreInited)
            return;
        Logger2.INSTANCE.writeLog("LaunchApplication-->", "appPreInit()");
        appPreInited = true;

        ModuleInitHelper.getInstance().init(getApplicationContext());
        NetworkMonitor.INSTANCE.start(getApplicationContext());
    }

    public final void checkLoginState() {
        // A login flag with no stored user, or a user with an empty id, clears the account and
        // stored user and sets needLoginAgain. The isLogin flag itself is left unchanged.
        boolean isLogin = PreferenceManager.getBoolean("isLogin", false);
        if (isLogin) {
            UserInfoBeanNew userInfo = UserInfoBeanNew.Companion.getUserInfo();
            if (userInfo == null || userInfo.getUserId().isEmpty()) {
                PreferenceManager.setAccount("");
                PreferenceManager.remove("userInfo");
                PreferenceManager.putBoolean("needLoginAgain", true);
            }
        }
    }

    @Override
    public void log(String s) {
        // Empty lines are dropped, and so is any line containing the lowercase substring
        // "password". For example, "login password=x" is never logged.
        if (!TextUtils.isEmpty(s) && -1 == s.indexOf("password")) {
            LogUtil.e("CloudProtoSdk:%s", s);
        }
    }

    public final void loadVersionInfo() {
        // On lookup failure the error is printed and the version fields keep their previous
        // values.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            AppConfig.versionName = info.versionName;
            AppConfig.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.INSTANCE.writeLog("LaunchApplication-->", "onCreate()");
        created = true;
        ready = true;
        Log.d("LaunchApplication", "====LaunchApplication onCreate()");
        // The singleton is published before the SDK and helper calls below, which may reach it.
        instance = this;
        // Resetting both flags lets appPreInit and appInit run once for this process.
        appInited = false;
        appPreInited = false;

        // The SDK gets its context early, ahead of the full init in appInit.
        TVTOpenSDK.getInstance().initContext(this);

        CrashReporter.init(this);
        ToastUtil.init(this);
        // Toasts sit at the bottom, offset by the common toast margin dimension resource.
        ToastUtil.setGravity(Gravity.BOTTOM, 0, this.getResources().getDimensionPixelSize(DimenRes.common_custom_toast_margin_bottom));
        NotificationHelper.INSTANCE.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the statistics SDK started in initStatistics.
        StatisticsSdk.Companion.getInstance().stop();
    }

    public final void initStatistics() {
        StatisticsSdk.Companion statistics = StatisticsSdk.Companion;
        // The version is "versionName.buildNumber"; for example, versionName "2.1" and build
        // number 305 give "2.1.305".
        statistics.getInstance().init("", AppConfig.formatAppName(getString(StringRes.app_name), 0), "4", AppConfig.versionName + "." + AppConfig.getBuildNumber());
        statistics.getInstance().setReportCallback(new StatisticsCallback() {
            @Override
            public void onReport(String msg) {
                // Each report is sent as a web request to the statistics upload path under the
                // name "dataReport".
                TVTOpenSDK.getInstance().requestWebWithUrl("dataReport", "/statistics/ods/app/uploaddata", msg);
            }
        });

        statistics.getInstance().start();
        // Enabling happens after start. It follows the UserExperiencePlan preference, which
        // defaults to true.
        statistics.getInstance().setEnabled(PreferenceManager.getBoolean("UserExperiencePlan", true));
    }

    public final void handleTokenRenewal(String callback, String data) {
        // Only "/user/token/renewal" with non-empty data acts. The NAT link is dropped and
        // reopened so connectNatServer reads the renewed token from the key store. If the user is
        // not logged in, the reconnect does nothing and the link stays closed.
        if (callback != null && !TextUtils.isEmpty(callback)) {
            if (!callback.equals("/user/token/renewal")) {
                return;
            }
            if (data != null) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                NetClientProtocal.getInstance().DisConnectNatServer();
                connectNatServer();
            }
        }
    }
}
