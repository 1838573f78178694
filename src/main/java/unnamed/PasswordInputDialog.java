/*
 * Builds a password dialog around a masked EditText and keeps both so finishInput can act on them
 * later. Confirm does not close it: the listener checks the password, then calls finishInput(true)
 * to close or finishInput(false) to clear the field for another try. showDialog must run before
 * finishInput, and a listener must be set before either button is pressed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/** Asks for a password in a dialog; the listener hears it or the cancel, finishInput closes or asks again. */
public class PasswordInputDialog {
    public interface OnInputListener {
        void onCancel();

        void onCommit(String password);
    }

    private final Activity activity;
    private String title;
    private String hint;
    private String message;
    private boolean cancelable = true;
    private OnInputListener listener;
    private AlertDialog dialog;
    private EditText input;

    public PasswordInputDialog(Activity activity) {
        this.activity = activity;
    }

    public PasswordInputDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public PasswordInputDialog withHint(String hint) {
        this.hint = hint;
        return this;
    }

    public PasswordInputDialog withMessage(String message) {
        this.message = message;
        return this;
    }

    public PasswordInputDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PasswordInputDialog withListener(OnInputListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Each call makes a new field and dialog, replacing the ones finishInput works on.
     */
    public void showDialog() {
        input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(input)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The button exists only once the dialog shows, so its click listener is set here; it
        // calls onCommit without dismissing.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> listener.onCommit(input.getText().toString())));
        dialog.show();
    }

    /** The password was right: the dialog closes; else it stays, emptied, for another try. */
    public void finishInput(boolean success) {
        if (success) {
            dialog.dismiss();
        } else {
            input.setText("");
        }
    }
}
