/*
 * Shows short toasts. Every toast uses the application context stored by init and the gravity and
 * offsets last given to setGravity. The overloads that take a resource id or text without a
 * context use the stored context, so init must run before them. The overload that takes a resource
 * id also reads the string through that context.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short toasts, placed where init and setGravity say. */
public class ToastUtil {
    /**
     * Kept as the application context, so holding it in a static field does not keep a screen
     * alive.
     */
    private static Context appContext;
    /**
     * Bottom with zero offsets until setGravity changes it, after which every later toast uses the
     * new values.
     */
    private static int gravity = Gravity.BOTTOM;
    private static int xOffset;
    private static int yOffset;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    public static void show(int resId) {
        show(appContext, appContext.getString(resId));
    }

    public static void show(String text) {
        show(appContext, text);
    }

    public static void show(Context context, String text) {
        // A null context, null text or empty text shows nothing; text made only of spaces is still
        // shown.
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
