package com.beldevo.base.common;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * The app's base Application: keeps the application context for the app's helpers and starts
 * ARouter with its route tables.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerRoutes();
        ARouter.init(this);
        onAppInit();
    }

    /**
     * ARouter finds its tables by scanning dex files, which a JVM host has not got; the tables are
     * registered by name here, before init, as ARouter's build plugin would.
     */
    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("route tables", e);
        }
    }

    public abstract void onAppInit();

    public abstract void onNetworkChanged(boolean isNetWorkConnected);
}
