package unnamed;

import android.view.View;

/** Told when an overlay's return button is pressed or the overlay shows or hides. */
public interface OnClickReturnListener {
    void onClickReturn(View view);

    void onVisibleChanged(boolean visible);
}
