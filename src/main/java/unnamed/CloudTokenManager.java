/*
 * Builds a request map from the device's serial number, channel, request id and storage type,
 * sends it as JSON through TVTOpenSDK's web call and parses the reply into a
 * CloudStorageTokenBean. The token reaches the callback given at construction, together with the
 * caller's TokenParam, which is passed through untouched.
 */
package unnamed;

import com.beldevo.cloudstorage.CloudStorageSDK;
import com.beldevo.cloudstorage.bean.CloudStorageTokenBean;
import com.beldevo.protocol_sdk.TVTOpenSDK;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks the maker's cloud for a storage token for a device channel and hands the answer to its callback. */
public class CloudTokenManager {
    private final CloudTokenCallback callback;

    public CloudTokenManager(CloudTokenCallback callback) {
        this.callback = callback;
    }

    public void requestToken(String deviceSn, int channelId, String requestId, int storageType, CloudStorageSDK.TokenParam param) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("deviceSn", deviceSn);
        request.put("channelId", channelId);
        request.put("requestId", requestId);
        request.put("storageType", storageType);
        // The reply is the web call's return value, so requestToken waits for it on the calling
        // thread.
        CloudStorageTokenBean token = JsonUtils.fromJson(
                TVTOpenSDK.getInstance().requestWebWithUrl("cloudStorageToken", "/storage/token/get", JsonUtils.toJson(request)),
                CloudStorageTokenBean.class);
        // With a null token the callback is not called, and the caller receives no answer at all.
        if (token != null) {
            callback.onTokenReceived(token, param);
        }
    }
}
