package unnamed;

import android.content.Context;
import android.app.Dialog;
import android.view.Window;

/** A plain dialog without a title, whose owner sets its content and window. */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            return new CustomDialog(context);
        }
    }
}
