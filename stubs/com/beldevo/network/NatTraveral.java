package com.beldevo.network;

/** Stand-in for the maker's NAT traversal library (native): global init and its log switch. */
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
}
