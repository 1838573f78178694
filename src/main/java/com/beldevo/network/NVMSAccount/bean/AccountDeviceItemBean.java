package com.beldevo.network.NVMSAccount.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfo;

/** A device of the share selection with its channels, each with the permissions chosen for it. */
public class AccountDeviceItemBean {
    public DeviceInfo deviceItem;
    public boolean isExpanded;
    public List<ChlItemBean> chls = new ArrayList<>();

    public static class ChlItemBean {
        public int chlIndex;
        public String chlName;
        public boolean isExpanded;
        /** "live", "rec": preview and playback; null or empty while none is chosen. */
        public List<String> selectAuthList;

        public int getChlIndex() {
            return chlIndex;
        }
    }
}
