package com.beldevo.protocol_sdk;

/** Stand-in for the maker's protocol SDK callback that receives the SDK's HTTP log lines. */
public interface TVTProtocolHttpLogCallback {
    void log(String line);
}
