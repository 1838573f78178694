/*
 * Receives a cloud storage token with the parameter given to the request that fetched it.
 */
package unnamed;

import com.beldevo.cloudstorage.CloudStorageSDK;
import com.beldevo.cloudstorage.bean.CloudStorageTokenBean;

public interface CloudTokenCallback {
    void onTokenReceived(CloudStorageTokenBean tokenInfo, CloudStorageSDK.TokenParam tokenParam);
}
