package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, newest last. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<BaseActivity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    void add(BaseActivity activity) {
        activities.add(activity);
    }

    void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    /** The screen on top, null when none is open. */
    public BaseActivity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
