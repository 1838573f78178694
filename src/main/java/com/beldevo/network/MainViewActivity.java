package com.beldevo.network;

import android.os.Bundle;

import unnamed.BaseActivity;

/** The app's main screen; the screens it opens for a result answer with resultCode. */
public class MainViewActivity extends BaseActivity {
    public static MainViewActivity instance;
    public static final int resultCode = 100;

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
}
