/*
 * Provides one shared instance. register lets an activity's window extend into the display cutout
 * on the short edges. requestCutout reports how far the cutout reaches from the top once the
 * window's insets can be read. Callers would normally call register before the window is laid out,
 * then requestCutout to learn the cutout's size.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Lets a screen draw into the display cutout and tells it the cutout's size once the window is attached. */
public class CutoutManager {
    private static final CutoutManager INSTANCE = new CutoutManager();

    public static CutoutManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // layoutInDisplayCutoutMode only exists from API 28, so older devices keep their default
        // layout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public void requestCutout(Activity activity, CutoutHelper.Callback callback) {
        View decor = activity.getWindow().getDecorView();
        // Posting to the decor view defers the read until the view is attached, because
        // getRootWindowInsets returns null before that.
        decor.post(() -> {
            WindowInsets insets = decor.getRootWindowInsets();
            // Below API 28, or with no insets yet, cutout is null, and the callback is told the
            // same as for a screen without a cutout.
            DisplayCutout cutout = Build.VERSION.SDK_INT >= 28 && insets != null ? insets.getDisplayCutout() : null;
            // Only the top safe inset is passed on.
            callback.onCutoutReady(cutout == null ? null : new CutoutHelper.Info(cutout.getSafeInsetTop()));
        });
    }
}
