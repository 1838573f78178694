package com.beldevo.network;

import com.beldevo.standin.Cloud;

import kotlin.Unit;

/**
 * Stand-in for the maker's NAT client (a native library). It keeps its parameters, its data
 * callback and whether it is started and connected (with which peer token); no NAT server is reached.
 * What the NAT server passes through to the app (its pushes, such as the cloud's bind results) comes
 * in through receiveTransData.
 */
public class NetClientProtocal {
    public interface NatDataCallback {
        void onNatTransData(byte[] data, int len);
    }

    public static class InitParam {
        public String natServer;
        public int natPort;
        public String p2pToken;
        public String extraInfo;
        public String vendorId;
        public String appType;
        public int clientType;
        public String version;
    }

    private static final NetClientProtocal INSTANCE = new NetClientProtocal();
    private InitParam param;
    private NatDataCallback callback;
    private boolean started;
    private boolean connected;
    private String peerId;
    private boolean logDebug;

    private NetClientProtocal() {
        Cloud.INSTANCE.getPushListeners().add(json -> {
            receiveTransData(json.getBytes());
            return Unit.INSTANCE;
        });
    }

    public static NetClientProtocal getInstance() {
        return INSTANCE;
    }

    public void GlobalInit(InitParam param, NatDataCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    public void Start() {
        started = param != null;
    }

    /** Connects a started client for the given peer token; an empty token does not connect. */
    public void ConnectNatServer(String peerId) {
        connected = started && peerId != null && !peerId.isEmpty();
        this.peerId = connected ? peerId : null;
    }

    /** The peer token of the connection, null while not connected. */
    public String getPeerId() {
        return peerId;
    }

    /** Data the NAT server passes through to this client: it reaches the data callback while connected. */
    public void receiveTransData(byte[] data) {
        if (connected && callback != null) {
            callback.onNatTransData(data, data.length);
        }
    }

    public void DisConnectNatServer() {
        connected = false;
        peerId = null;
    }

    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }
}
