package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** A tip with an OK button over a screen; it may be asked for from any thread. */
public class TipDialogs {
    public static void show(Activity activity, String text) {
        ThreadUtils.runOnUi(() -> {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
