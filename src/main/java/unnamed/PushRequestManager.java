package unnamed;

import com.beldevo.protocol_sdk.TVTOpenSDK;
import com.beldevo.push.Push2RequestType;

/** Sends the push server what it keeps of the account's devices (their names in push messages), through the SDK. */
public class PushRequestManager {
    private PushRequestCallback<Object> callback;

    public void setCallback(PushRequestCallback<Object> callback) {
        this.callback = callback;
    }

    /** Tells the push server the device's (by the MD5 of its serial number) new name. */
    public void modifyDeviceName(String md5Sn, String token, String name) {
        String body = JsonUtils.toJson(java.util.Map.of("sn", md5Sn, "token", token, "name", name));
        String reply = TVTOpenSDK.getInstance().requestWebWithUrl("push", "/device/modifyName", body);
        if (callback == null) {
            return;
        }
        if (reply == null) {
            callback.onReqError(Push2RequestType.modifyDeviceName, -1, "", md5Sn);
        } else {
            callback.onReqSuccess(Push2RequestType.modifyDeviceName, 0, reply, md5Sn);
        }
    }
}
