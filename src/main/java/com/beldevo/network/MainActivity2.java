package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppConfig;
import unnamed.StringRes;

/**
 * The first start of this version or on this screen size: keeps the content size MainActivity
 * measured and marks the version as entered, so later starts go straight to the main screen;
 * then opens it with the alarm extras.
 */
public class MainActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(AppConfig.versionName, MODE_PRIVATE).edit()
                .putInt("screenwidth", AppConfig.screenWidth)
                .putInt("screenheight", AppConfig.screenHeight)
                .apply();
        getSharedPreferences(getString(StringRes.app_name) + AppConfig.versionName, MODE_PRIVATE).edit()
                .putString("FirstLoginApp1", "false")
                .putString("FirstEnterApp" + AppConfig.versionName, AppConfig.versionName)
                .apply();
        Intent intent = new Intent(this, MainViewActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
