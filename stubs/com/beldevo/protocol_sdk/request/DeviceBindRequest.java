package com.beldevo.protocol_sdk.request;

/** Stand-in for the protocol SDK's device bind request: what a bind sends (serial number, security code, name). */
public class DeviceBindRequest {
    public static class DeviceBind {
        public String sn = "";
        public String code = "";
        public String devName = "";
    }
}
