/*
 * Stand-in for the protocol SDK's share request bean (the SDK is a native library that can't be
 * had): one channel of a device to share, with the permissions ("live", "rec") it gives.
 */
package com.beldevo.protocol_sdk.bean;

import java.util.List;

public class ShareInfo {
    public String sn;
    public int chlIndex;
    public List<String> auth;
}
