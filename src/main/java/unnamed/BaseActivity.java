package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The app's base screen: receives bus events in onRxBusEvent while it lives, shows a loading
 * dialog, routes back through onKeyReturn and colours the status bar.
 */
public class BaseActivity extends AppCompatActivity {
    public ViewGroup clParent;
    public Activity mActivity;
    /** When set, a tap outside the focused text field hides the soft keyboard. */
    public boolean hideSoftInput;
    private Dialog loadingDialog;
    private Disposable busSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().add(this);
        mActivity = this;
        busSubscription = EventBus.getInstance().toObservable(RxBusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRxBusEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().remove(this);
        busSubscription.dispose();
        dismissLoadingDialog();
    }

    public void onRxBusEvent(RxBusEvent event) {
    }

    /** Stops following the device's orientation; no screen here follows it. */
    public void DisableOrientationListener() {
    }

    /** Lays the gesture lock over the screen. */
    public void addGestureView(GestureView gestureView) {
        addContentView(gestureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeGestureView(GestureView gestureView) {
        ((ViewGroup) gestureView.getParent()).removeView(gestureView);
    }

    /** Back pressed: true when the screen handled it, false to close the screen. */
    public boolean onKeyReturn() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onKeyReturn()) {
            super.onBackPressed();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Colours the status bar; darkText asks for dark icons on a light bar. */
    public void setStatusBar(int colorRes, boolean darkText) {
        getWindow().setStatusBarColor(ColorCompat.getColor(this, colorRes));
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focused = getCurrentFocus();
        if (hideSoftInput && ev.getAction() == MotionEvent.ACTION_DOWN && focused instanceof EditText) {
            int[] at = new int[2];
            focused.getLocationOnScreen(at);
            boolean inside = ev.getRawX() >= at[0] && ev.getRawX() <= at[0] + focused.getWidth()
                    && ev.getRawY() >= at[1] && ev.getRawY() <= at[1] + focused.getHeight();
            if (!inside) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
