/*
 * Collects a message, button labels, cancelability and a listener, then builds and shows an
 * AlertDialog in show. The listener hears onCommit from the confirm button and onCancel from
 * either the cancel button or a back press or outside tap.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** A message with a confirm and a cancel button; the listener hears which one ended it. */
public class MessageDialogBuilder {
    public interface Listener {
        void onCommit();

        void onCancel();
    }

    private final Context context;
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean cancelable = true;
    private Listener listener;

    public MessageDialogBuilder(Context context) {
        this.context = context;
        // Labels start as the platform's OK and Cancel, so the button setters are needed only for
        // other text.
        this.positiveText = context.getString(android.R.string.ok);
        this.negativeText = context.getString(android.R.string.cancel);
    }

    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialogBuilder setPositiveButton(String text) {
        this.positiveText = text;
        return this;
    }

    public MessageDialogBuilder setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    public MessageDialogBuilder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (listener != null) listener.onCommit();
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
        // The dialog is returned so the caller can dismiss it itself.
        return dialog;
    }
}
