package com.beldevo.network.NVMSAccount.bean;

/** A channel of a device record (DeviceDetailBean.chlInfos): its index and online status (1 online, 2 offline). */
public class ChannelDetailBean {
    public int status;
    public int chlIndex;
}
