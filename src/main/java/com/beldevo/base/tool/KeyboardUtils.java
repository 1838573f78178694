/*
 * Checks and hides the soft keyboard through the platform's window insets and input method
 * service. Hiding acts on whichever activity AppManager reports as current.
 */
package com.beldevo.base.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import unnamed.AppManager;

/** The soft keyboard of the screen in front. */
public class KeyboardUtils {
    public static boolean isKeyboardVisible(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null while the decor view is not attached, and that case counts as no
        // keyboard.
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }

    /** Hides the keyboard of the screen now in front. */
    public static void hideKeyboard() {
        Activity activity = AppManager.getInstance().currentActivity();
        // With no current activity there is no window token, so nothing is hidden.
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
    }
}
