/*
 * Each print opens the current day's file in append mode, writes one line of time, tag and
 * message, and closes the file. The method is synchronized so that lines from several threads
 * don't interleave. priority is not written, and a failed write is dropped silently.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends log lines to one file a day (yyyyMMdd.log) in its folder. */
public class FileLogger implements LogUtil.LogPrinter {
    private final File dir;

    public FileLogger(String dir) {
        this.dir = new File(dir);
    }

    @Override
    public synchronized void print(int priority, String tag, String msg) {
        Date now = new Date();
        // The folder is created again on every call, so logging continues if the folder is deleted
        // in between.
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
