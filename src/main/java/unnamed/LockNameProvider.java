package unnamed;

import com.beldevo.base.common.BaseApplication;

/** The tag of the push service's wake lock. */
public class LockNameProvider {
    private static final LockNameProvider instance = new LockNameProvider();

    public static LockNameProvider getInstance() {
        return instance;
    }

    public String getName() {
        return BaseApplication.getContext().getPackageName() + ":push";
    }
}
