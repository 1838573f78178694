/*
 * Reads the status bar height from the system resources, so no app context is needed.
 */
package unnamed;

import android.content.res.Resources;

public class StatusBarUtil {
    /** The system's status bar height in pixels. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means no such dimension exists, so the height is 0.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
