package com.beldevo.protocol_sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.RequestPath;

/**
 * Stand-in for the maker's open protocol SDK (a native library): its key chain is kept in a
 * preferences file, and web requests go to no server here; each request is written to the log
 * callback while logging is on. The maker's cloud renewing the login token is renewToken; requests to
 * the SDK at a path go to its request handlers, and the push registrations they ask for are kept.
 */
public class TVTOpenSDK implements BaseRequest.Callback {
    private static final TVTOpenSDK INSTANCE = new TVTOpenSDK();
    private Context context;
    private String appName;
    private TVTProtocolHttpLogCallback logCallback;
    private boolean enableLog;
    private TVTNatCallback natCallback;
    /** By domain: the app id, push token and push type registered for message push. */
    private final Map<String, String[]> pushRegistrations = new HashMap<>();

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

    public void setNatCallback(TVTNatCallback natCallback) {
        this.natCallback = natCallback;
    }

    /** The cloud renews the login: the new p2p token goes into the key chain, and the app is told. */
    public void renewToken(String p2pToken) {
        context.getSharedPreferences("TVTOpenSDK", Context.MODE_PRIVATE).edit().putString("keychain_p2p_token", p2pToken).commit();
        if (natCallback != null) {
            natCallback.notifyEx("/user/token/renewal", "{\"p2pToken\":\"" + p2pToken + "\"}");
        }
    }

    /**
     * A request to the SDK at a path, run by the handler of protocol_sdk.request named after it
     * (/sdk/deviceRegisterMsgPush: DeviceRegisterMsgPushRequest) that carries that RequestPath.
     * False when no handler takes the path.
     */
    public boolean request(String path, String domainId, String json) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        BaseRequest handler;
        try {
            Class<?> type = Class.forName(getClass().getPackage().getName() + ".request."
                    + name.substring(0, 1).toUpperCase() + name.substring(1) + "Request");
            RequestPath at = type.getAnnotation(RequestPath.class);
            if (at == null || !at.path().equals(path)) {
                return false;
            }
            handler = (BaseRequest) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return false;
        }
        handler.mCallback = this;
        handler.execute(domainId, json);
        return true;
    }

    @Override
    public void deviceRegisterMsgPush(String domainId, String appid, String pToken, String type) {
        pushRegistrations.put(domainId, new String[]{appid, pToken, type});
    }

    /** The app id, push token and push type registered for a domain, null when none. */
    public String[] getPushRegistration(String domainId) {
        return pushRegistrations.get(domainId);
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
