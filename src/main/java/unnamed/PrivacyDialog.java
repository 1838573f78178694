package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The privacy consent asked on the first start: a title, a text and an agreement line whose named
 * statement is a link, Cancel and Agree. It stays until one of the two is chosen.
 */
public class PrivacyDialog {
    public interface Callback {
        void onServiceClick();

        void onPrivacyClick();

        void onCancel();

        void onCommit();
    }

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView agreementView;
    private Callback callback;

    public PrivacyDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.dialog_privacy);
        dialog.setCancelable(false);
        titleView = dialog.findViewById(IdRes.tv_privacy_title);
        contentView = dialog.findViewById(IdRes.tv_privacy_content);
        agreementView = dialog.findViewById(IdRes.tv_privacy_agreement);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(IdRes.tv_privacy_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
        dialog.findViewById(IdRes.tv_privacy_agree).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCommit();
        });
    }

    public PrivacyDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /** The text, with its first mention of link as the link to the service agreement. */
    public PrivacyDialog setContent(String text, String link) {
        contentView.setText(linked(text, link, () -> callback.onServiceClick()));
        return this;
    }

    /** The agreement line, with its first mention of link as the link to the privacy statement. */
    public PrivacyDialog setAgreement(String text, String link) {
        agreementView.setText(linked(text, link, () -> callback.onPrivacyClick()));
        return this;
    }

    public PrivacyDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private static CharSequence linked(String text, String link, Runnable onClick) {
        SpannableString spannable = new SpannableString(text);
        int at = text.indexOf(link);
        if (at >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClick.run();
                }
            }, at, at + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
