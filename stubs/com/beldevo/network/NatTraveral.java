package com.beldevo.network;

import com.beldevo.standin.Cloud;

/**
 * Stand-in for the maker's NAT traversal library (native): global init, its log switch, and the
 * echo client that asks the NAT server (the cloud stand-in) about a device.
 */
public class NatTraveral {
    private static final NatTraveral INSTANCE = new NatTraveral();
    private boolean inited;
    private boolean printLog;

    public static NatTraveral getInstance() {
        return INSTANCE;
    }

    public void InitNatGlobal() {
        inited = true;
    }

    public void Nat2EnablePrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    /** Opens an echo client to the NAT servers; false until the library is initialised. */
    public boolean InitEchoClient() {
        return inited;
    }

    /**
     * Asks the NAT servers (host:port, host2:port2) about a device: its JSON (sn, devType,
     * devVersion, natType, isOnline), or null when the client is not open or no device has this sn.
     */
    public String QueryDevInfo(boolean client, String sn, String host, int port, String host2, int port2,
                               String workDir, String os, String appVersion, String appType, String clientId) {
        return client ? Cloud.INSTANCE.natQuery(sn) : null;
    }

    public void DestroyEchoClient(boolean client) {
    }
}
