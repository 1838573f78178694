package com.beldevo.push.bean;

/** A device's push configuration as the push server keeps it: whether its alarms are pushed. */
public class PushDevCfgBean {
    /** The device's serial number, its topic. */
    public String devId = "";
    public boolean enable = true;
}
