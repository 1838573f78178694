package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.beldevo.push.Push2RequestType;
import com.beldevo.standin.PushServer;

/**
 * Asks the push server (AppConfig.serverAddress + pushPath) for a device's push configuration and
 * sends it changes; each answer reaches the callback later, on the main thread, with the request's
 * type and the caller's own value.
 */
public class Push2Requester {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PushRequestCallback<Object> callback;

    public void setCallback(PushRequestCallback<Object> callback) {
        this.callback = callback;
    }

    private PushServer server() {
        return PushServer.at(AppConfig.serverAddress + AppConfig.pushPath);
    }

    /** The device's configuration (JSON) goes to onReqSuccess as its result. */
    public void getConfig(String devId) {
        try {
            answer(Push2RequestType.getDevPush2Cfg, server().getConfig(devId), null, null);
        } catch (PushServer.Refused e) {
            answer(Push2RequestType.getDevPush2Cfg, null, e, null);
        }
    }

    /** Replaces the device's configuration with json. */
    public void modifyConfig(String devId, String json, Object userParam) {
        try {
            server().modifyConfig(devId, json);
            answer(Push2RequestType.modifyDevPush2Cfg, json, null, userParam);
        } catch (PushServer.Refused e) {
            answer(Push2RequestType.modifyDevPush2Cfg, null, e, userParam);
        }
    }

    private void answer(Push2RequestType type, Object result, PushServer.Refused error, Object userParam) {
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (error != null) {
                callback.onReqError(type, error.code, error.getMessage(), userParam);
            } else {
                callback.onReqSuccess(type, 0, result, userParam);
            }
        });
    }
}
