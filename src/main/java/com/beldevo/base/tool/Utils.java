package com.beldevo.base.tool;

import android.content.Context;

import unnamed.StringRes;

/** The base module's tools: the application context they work with. */
public class Utils {
    /** Hears the whole app go to the background and come back (see SplashHelper). */
    public interface AppStatusListener {
        void onBackground();

        void onForeground();
    }

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    /** The message for a request that failed with no message of its own. */
    public static String requestFailedMessage() {
        return context.getString(StringRes.Request_Failed);
    }
}
