/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler it
 * replaced. On a crash it writes the stack trace to a new file under the app's files/crash
 * directory and then passes the exception on to that earlier handler.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/** Writes each uncaught exception to files/crash/ before the previous handler ends the process. */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final File dir;
    private final Thread.UncaughtExceptionHandler next;

    private CrashReporter(File dir, Thread.UncaughtExceptionHandler next) {
        this.dir = dir;
        this.next = next;
    }

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When init runs again, the old reporter is unwrapped, so reporters never chain onto each
        // other and each crash writes only one file.
        if (current instanceof CrashReporter) {
            current = ((CrashReporter) current).next;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(new File(context.getFilesDir(), "crash"), current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The directory is created at crash time, so a directory deleted after init does not stop
        // the write.
        dir.mkdirs();
        // The file is named after the current time in milliseconds, so each crash gets its own
        // file.
        try (PrintWriter writer = new PrintWriter(new File(dir, System.currentTimeMillis() + ".txt"))) {
            e.printStackTrace(writer);
        } catch (IOException ignored) {
        }
        // Without an earlier handler, nothing runs after the file is written.
        if (next != null) {
            next.uncaughtException(thread, e);
        }
    }
}
