package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The gesture lock's view, laid over a screen (BaseActivity.addGestureView) while the app is locked. */
public class GestureView extends FrameLayout {
    public GestureView(Context context) {
        super(context);
    }
}
