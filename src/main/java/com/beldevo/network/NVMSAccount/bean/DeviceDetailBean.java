/*
 * Plain data holders describing one device's details: a device-level block (`DevInfoBean`) plus a
 * list of per-channel entries. The nested classes add capabilities, disk interfaces, platform
 * recording modes and basic firmware and hardware identifiers. There is no logic; everything is
 * public fields. Only `DevBasicBean` gives its fields initial values (empty strings and zeros), so
 * reading it before it is filled never yields null strings.
 */
package com.beldevo.network.NVMSAccount.bean;

import java.util.List;

public class DeviceDetailBean {

    public DevInfoBean devInfo;
    /**
     * Not initialised, so it stays null until something assigns it.
     */
    public List<ChannelDetailBean> chlInfos;


    public static class DevInfoBean {

        public int onlineStatus;
        public String model;
        public int type;
        public String lang;
        /**
         * Declared as `Object`, so it can hold whatever value type is assigned.
         */
        public Object userId;
        public String offlineTime;
        public String name;
        public String whitelistVersion;
        public String versionId;
        public String pcui;
        public int maxConnNum;
        public String aiVersion;
        public String packContentFlag;
        public String onlineTime;
        public String sn;
        public int delStatus;
        public String configId;
        public String mac;
        /**
         * Left null unless filled; callers reading `capability.chlNum` and similar must check it
         * first.
         */
        public CapabilityBean capability;
        /**
         * This inner `devInfo` is a `DevBasicBean`, unlike the outer `DeviceDetailBean.devInfo`,
         * which is a `DevInfoBean`.
         */
        public DevBasicBean devInfo;
        public int checkStatus;
        public String version;
        public String workMode;
        public Object checkTime;
        public String customerId;


    }

    public static class CapabilityBean {
        public boolean face;
        public int chlNum;
        public int maxMainstreamNum;
        public int maxConnNum;
        public int alarmOutNum;
        public int posNum;
        public int maxPlaybackNum;
        public boolean talk;
        public List<String> videoForm;
        public List<String> supportFun;
        public boolean raid;
        public int poeChlNum;
        public int alarmInNum;
        public int maxSubstreamNum;
        public PlatformCapsBean platformCaps;
        public List<DiskInterfaceBean> diskInterface;
    }

    public static class DiskInterfaceBean {
        public String name;
        public int num;
    }

    public static class PlatformCapsBean {
        public List<String> recMode;
    }

    /**
     * Several names here repeat `DevInfoBean` fields with a different type: `packContentFlag` and
     * `customerId` are `int` here but `String` there.
     */
    public static class DevBasicBean {
        public String apiVer = "";
        public String kernelVer = "";
        public int packContentFlag = 0;
        public String platformType = "";
        public String hVer = "";
        public String onvifVer = "";
        public int type = 0;
        public String pCBAV = "";
        public String mac = "";
        public String verDate = "";
        public String verID = "";
        public String codeId = "";
        public String pCUI = "";
        public String pluginVer = "";
        public int customerId = 0;
        public String sdkVer = "";
        public String model = "";
        public String aiVer = "";
        public int cfgId = 0;
        public String MCU = "";
        public String pN = "";
        public String name = "";
        public String deviceNumber = "";
    }
}
