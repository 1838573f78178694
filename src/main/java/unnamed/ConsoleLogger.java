package unnamed;

import android.util.Log;

/** Writes log lines to logcat. */
public class ConsoleLogger implements LogUtil.LogPrinter {
    @Override
    public void print(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
