/*
 * Answers whether a package's process is in the foreground, using the running processes that the
 * activity manager lists.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtils {
    /** Whether the package's process shows a screen in front of the user. */
    public static boolean isTopActivity(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the first process with a matching name counts; any importance other than
                // foreground gives false.
                if (process.processName.equals(packageName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when the list is null or no process has that name.
        return false;
    }
}
