package unnamed;

import android.util.Log;

/** The app's log: each line goes to logcat. */
public class LogUtil {
    private static final String TAG = "App";

    public static void e(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
