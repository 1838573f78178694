package unnamed;

/** Whether the gesture lock was passed in this run of the app; a new or cleared gesture resets it. */
public class UnlockStateManager {
    private static final UnlockStateManager INSTANCE = new UnlockStateManager();
    private boolean unlocked;

    public static UnlockStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        unlocked = false;
    }
}
