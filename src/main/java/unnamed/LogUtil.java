package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's log: each line goes to the added printers (ConsoleLogger, FileLogger), to logcat while none is added. */
public class LogUtil {
    private static final String TAG = "App";

    /** Where log lines are written. */
    public interface LogPrinter {
        void print(int priority, String tag, String msg);
    }

    private static final List<LogPrinter> printers = new CopyOnWriteArrayList<>();

    /** Adds a printer in place of one of the same kind. */
    public static void addLogger(LogPrinter printer) {
        for (LogPrinter old : printers) {
            if (old.getClass() == printer.getClass()) {
                printers.remove(old);
            }
        }
        printers.add(printer);
    }

    public static void e(String format, Object... args) {
        write(Log.ERROR, args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag + ": " + msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag + ": " + msg);
    }

    private static void write(int priority, String msg) {
        if (printers.isEmpty()) {
            Log.println(priority, TAG, msg);
        }
        for (LogPrinter printer : printers) {
            printer.print(priority, TAG, msg);
        }
    }
}
