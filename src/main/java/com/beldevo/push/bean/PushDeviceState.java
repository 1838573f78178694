package com.beldevo.push.bean;

/** A device's state on the push server: whether the app takes its pushes. */
public class PushDeviceState {
    /** The device's serial number, its topic. */
    public String devId;
    public boolean subscribed;

    public PushDeviceState(String devId, boolean subscribed) {
        this.devId = devId;
        this.subscribed = subscribed;
    }
}
