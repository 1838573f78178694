package com.beldevo.network;

import android.os.Bundle;

import unnamed.BaseActivity;

/** The app's main screen; the screens it opens for a result answer with resultCode. */
public class MainViewActivity extends BaseActivity {
    public static MainViewActivity instance;
    public static final int resultCode = 100;
    /** Set when a screen it opened (the device list) has started a device to play. */
    public boolean needPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /** The device list closed: devId is the device it started ("" for none), from how it closed. */
    public void onDeviceManagerResult(String devId, int from) {
    }
}
