package com.beldevo.device.model.bean;

import unnamed.DeviceInfo;
import unnamed.RxBusEvent;

/** Bus event 65621: a device's login has finished; code is its result (0 passed). */
public class DeviceLoginStateEvent extends RxBusEvent {
    public DeviceItem deviceItem;
    public int code;

    /** The device whose login state changed. */
    public static class DeviceItem {
        public DeviceInfo deviceInfo;
    }
}
