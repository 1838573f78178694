/*
 * Shows a two-item list dialog placed by the given gravity and reports the tapped item to an
 * optional listener as a menu code. It is built with create, given a listener, then shown with
 * show.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A menu of a device's two addresses at one edge of the screen: 4096 picks the address, 4097 the alternate one. */
public class MenuDialog {
    public interface OnMenuClickListener {
        void onMenuClick(int which);
    }

    public static final int MENU_ADDRESS = 4096;
    private final Activity activity;
    private final int gravity;
    private OnMenuClickListener listener;

    private MenuDialog(Activity activity, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
    }

    public static MenuDialog create(Activity activity, int gravity) {
        return new MenuDialog(activity, gravity);
    }

    public MenuDialog setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Item order sets the code: position 0 is the address and position 1 the alternate
        // address.
        String[] items = {activity.getString(StringRes.Device_Address), activity.getString(StringRes.Device_Alt_Address)};
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(items, (d, which) -> {
            if (listener != null) {
                // which is 0 or 1, so the listener gets 4096 or 4097; with no listener the tap
                // just closes the dialog.
                listener.onMenuClick(MENU_ADDRESS + which);
            }
        }).create();
        dialog.getWindow().setGravity(gravity);
        dialog.show();
    }
}
