/*
 * The setters only store the title, starting text, hint, empty tip and listener. show builds a new
 * dialog from the current values, so a setter called after show doesn't change the dialog already
 * on screen.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/** Asks for one line of text; OK with an empty field shows the empty tip and keeps the dialog open. */
public class InputDialog {
    public interface OnInputListener {
        void onCommit(String inputStr);

        void onCancel();
    }

    private final Activity activity;
    private String title;
    private String inputText;
    private String emptyTip;
    private String hint;
    private OnInputListener listener;

    public InputDialog(Activity activity) {
        this.activity = activity;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialog setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    public InputDialog setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
        return this;
    }

    public InputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputDialog setListener(OnInputListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(inputText);
        input.setHint(hint);
        // The OK button gets a null listener here so that it exists. Its real handler, which can
        // keep the dialog open, is attached after show.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    // onCancel runs only for the Cancel button. Closing the dialog with back or an
                    // outside touch doesn't call it.
                    if (listener != null) listener.onCancel();
                })
                .show();
        // getButton returns the button only once the dialog is shown, so this must come after
        // show(). Replacing the button's click listener means the dialog closes only through the
        // dismiss below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The text is trimmed, so "  " counts as empty and " abc " commits "abc".
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtil.show(activity, emptyTip);
                return;
            }
            // The dialog is dismissed before onCommit runs, so the listener sees it already
            // closed.
            dialog.dismiss();
            if (listener != null) listener.onCommit(text);
        });
        return dialog;
    }
}
