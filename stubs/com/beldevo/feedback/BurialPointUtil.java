package com.beldevo.feedback;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's usage-statistics (event tracking) library: its init, and click events
 * written to the log instead of being sent.
 */
public class BurialPointUtil {
    private static final BurialPointUtil INSTANCE = new BurialPointUtil();
    private Context context;

    public static BurialPointUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private void send(String event) {
        Log.d("BurialPoint", event);
    }

    public void sendClickEventMenuFileSearch() {
        send("MenuFileSearch");
    }

    public void sendClickEventSharingManagement() {
        send("SharingManagement");
    }

    public void sendClickEventMenuDevListPlay() {
        send("MenuDevListPlay");
    }

    public void sendClickEventAccountDeviceShare() {
        send("AccountDeviceShare");
    }
}
