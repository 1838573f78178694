package com.beldevo.push;

/** The requests the app sends to the push server. */
public enum Push2RequestType {
    modifyDeviceName,
    getDevPush2Cfg,
    modifyDevPush2Cfg
}
