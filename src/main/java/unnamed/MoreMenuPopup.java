package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The device list's "+" menu: user manager (8200), add device (8201) and share manager (8202),
 * with a dot on the share manager while a received share is new.
 */
public class MoreMenuPopup {
    public interface OnMenuClickListener {
        void onMenuClick(int actionCode);
    }

    private final Activity activity;
    private final int gravity;
    private final PopupWindow popup;
    private OnMenuClickListener listener;

    private MoreMenuPopup(Activity activity, int gravity, boolean hasNotice) {
        this.activity = activity;
        this.gravity = gravity;
        View content = activity.getLayoutInflater().inflate(LayoutRes.more_menu_popup, null);
        content.findViewById(IdRes.v_menu_share_notice).setVisibility(hasNotice ? View.VISIBLE : View.GONE);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int[][] entries = {{IdRes.tv_menu_user_manager, 8200}, {IdRes.tv_menu_add_device, 8201},
                {IdRes.tv_menu_share_manager, 8202}};
        for (int[] entry : entries) {
            content.findViewById(entry[0]).setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onMenuClick(entry[1]);
                }
            });
        }
    }

    /** localOnly is a flag its callers pass; the menu is the same either way. */
    public static MoreMenuPopup create(Activity activity, int gravity, boolean localOnly, boolean hasNotice) {
        return new MoreMenuPopup(activity, gravity, hasNotice);
    }

    public MoreMenuPopup setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        popup.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }
}
