package com.beldevo.network;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.beldevo.push.PushBusListener;
import com.beldevo.push.PushMessageService;

import unnamed.BaseActivity;

/** The app's main screen; the screens it opens for a result answer with resultCode. */
public class MainViewActivity extends BaseActivity {
    public static MainViewActivity instance;
    public static final int resultCode = 100;
    /** Set when a screen it opened (the device list) has started a device to play. */
    public boolean needPlay;
    /** The push service while bound; its messages go on the bus. */
    public PushMessageService pushService;
    private final ServiceConnection pushConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            pushService = ((PushMessageService.LocalBinder) binder).getService();
            pushService.setListener(new PushBusListener());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pushService = null;
        }
    };
    /** The gesture lock was passed by logging in to a device instead of drawing the gesture. */
    public boolean isGestureLoginSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent push = new Intent(this, PushMessageService.class).putExtra("isStartFromFroeground", true);
        startService(push);
        bindService(push, pushConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pushService != null) {
            pushService.setListener(null);
        }
        unbindService(pushConnection);
        if (instance == this) {
            instance = null;
        }
    }

    /** The device list closed: devId is the device it started ("" for none), from how it closed. */
    public void onDeviceManagerResult(String devId, int from) {
    }
}
