/*
 * register adds one lifecycle callback per distinct listener, and each callback keeps its own set
 * of started activities. Foreground is reported when that set goes from empty to one activity, and
 * background when its last activity stops. A switch where the next screen starts before the
 * previous one stops keeps the set non-empty and reports nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beldevo.base.tool.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells a listener when the app's last started screen stops (background) and when a screen starts
 * again (foreground). A listener registered twice is told once.
 */
public class SplashHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * This set is static, so passing the same listener to register again adds no second callback.
     */
    private static final Set<Utils.AppStatusListener> registered = new HashSet<>();
    private final Utils.AppStatusListener listener;
    private final Set<Activity> started = new HashSet<>();

    private SplashHelper(Utils.AppStatusListener listener) {
        this.listener = listener;
    }

    public static void register(Application app, Utils.AppStatusListener listener) {
        if (registered.add(listener)) {
            app.registerActivityLifecycleCallbacks(new SplashHelper(listener));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add returns false for an activity already in the set, so a repeated start cannot report
        // foreground twice.
        if (started.add(activity) && started.size() == 1) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
