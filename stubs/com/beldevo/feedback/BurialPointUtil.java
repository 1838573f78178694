package com.beldevo.feedback;

import android.content.Context;

/** Stand-in for the maker's usage-statistics (event tracking) library: its init. */
public class BurialPointUtil {
    private static final BurialPointUtil INSTANCE = new BurialPointUtil();
    private Context context;

    public static BurialPointUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
