package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A message with Confirm and Cancel, shown in the middle of the screen at the size asked. */
public class ConfirmPopupView {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private PopupWindow popup;

    /** mainView is the main screen that will show once the popup's choice is made; it is not used here. */
    public ConfirmPopupView(Activity activity, Context mainView) {
        this.activity = activity;
    }

    public void show(Listener listener, int width, int height, String message) {
        View content = activity.getLayoutInflater().inflate(LayoutRes.confirm_popup_view, null);
        ((TextView) content.findViewById(IdRes.tv_confirm_message)).setText(message);
        popup = new PopupWindow(content, width, height, true);
        content.findViewById(IdRes.tv_confirm_ok).setOnClickListener(v -> {
            popup.dismiss();
            listener.onConfirm();
        });
        content.findViewById(IdRes.tv_confirm_cancel).setOnClickListener(v -> {
            popup.dismiss();
            listener.onCancel();
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
