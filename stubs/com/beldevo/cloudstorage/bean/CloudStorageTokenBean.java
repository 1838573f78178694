/*
 * Holds a storage token's fields behind getters alone; with no setters or constructor arguments,
 * only reflective filling such as JSON parsing can set them.
 */
package com.beldevo.cloudstorage.bean;

/** Stand-in for the maker's cloud storage SDK token bean: the storage info travels as JSON text. */
public class CloudStorageTokenBean {
    private String storageInfo;
    private Long tokenTimeout;

    public String getStorageInfo() {
        return storageInfo;
    }

    public Long getTokenTimeout() {
        return tokenTimeout;
    }

    public static class StorageInfoBean {
        private String storageUrl;
        private String protocol;
        private Integer port;
        private String bucketName;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String region;
        private String server;

        public String getStorageUrl() {
            return storageUrl;
        }

        public String getProtocol() {
            return protocol;
        }

        public Integer getPort() {
            return port;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getRegion() {
            return region;
        }

        public String getServer() {
            return server;
        }
    }
}
