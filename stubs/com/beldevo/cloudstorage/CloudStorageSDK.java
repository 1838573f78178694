package com.beldevo.cloudstorage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's cloud storage SDK (native): it keeps the storage tokens it is given,
 * by the request they answer; no cloud storage is reached.
 */
public class CloudStorageSDK {
    public interface TokenRequestListener {
        void onCloudStorageToken(String request);
    }

    /** A token request: which device channel and storage it is for. */
    public static class TokenParam {
        public String deviceSn;
        public int channelId;
        public String requestId;
        public int storageType;
    }

    public static class StorageInfo {
        public String storageUrl;
        public String protocol;
        public String port;
        public String bucketName;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String tokenTimeout;
        public String region;
        public String server;
    }

    private static final CloudStorageSDK INSTANCE = new CloudStorageSDK();
    private final Map<String, String> tokens = new HashMap<>();
    private Context context;
    private boolean logDebug;

    public static CloudStorageSDK getInstance() {
        return INSTANCE;
    }

    public void GlobalInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    public void OSSSetTokenInfo(String request, String storageInfo) {
        tokens.put(request, storageInfo);
    }
}
