package com.beldevo.protocol_sdk;

import android.content.Context;

/**
 * Stand-in for the maker's open protocol SDK (a native library): its key chain is kept in a
 * preferences file, and web requests go to no server here; each request is written to the log
 * callback while logging is on.
 */
public class TVTOpenSDK {
    private static final TVTOpenSDK INSTANCE = new TVTOpenSDK();
    private Context context;
    private String appName;
    private TVTProtocolHttpLogCallback logCallback;
    private boolean enableLog;

    public static TVTOpenSDK getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Context context, String appName) {
        initContext(context);
        this.appName = appName;
    }

    public void setLogCallback(TVTProtocolHttpLogCallback logCallback) {
        this.logCallback = logCallback;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /** A value of the SDK's key chain, "" when it holds none. */
    public String readKeyValue(String key) {
        return context.getSharedPreferences("TVTOpenSDK", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Sends a request to the maker's web API; no server answers here, so the reply is null. */
    public String requestWebWithUrl(String name, String path, String body) {
        if (enableLog && logCallback != null) {
            logCallback.log(appName + " " + name + " " + path + " " + body);
        }
        return null;
    }
}
