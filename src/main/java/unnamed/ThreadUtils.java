/*
 * Gives a handler bound to the main looper for UI work, and one cached thread pool that all
 * background callers share. runOnUi runs the task at once when called on the main thread and
 * otherwise posts it there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The main thread and one pool for background work. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runOnUi(Runnable runnable) {
        // Comparing loopers keeps calls made on the main thread synchronous, so they are not
        // deferred to a later turn of the loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
