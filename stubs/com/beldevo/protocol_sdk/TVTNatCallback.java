package com.beldevo.protocol_sdk;

/** Stand-in for the maker's protocol SDK callback for NAT notifications. */
public interface TVTNatCallback {
    void notify(String notifyName, byte[] data, int dataLen);

    void notifyEx(String callback, String data);
}
