/*
 * Wraps the platform date picker, which opens on today's date. A chosen day is formatted as
 * zero-padded "yyyy-MM-dd" and sent to the callback's onCommit, and backing out calls onCancel.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/** Picks a day, starting at today; the choice comes back as "yyyy-MM-dd". */
public class DatePickerDialog {
    public interface Callback {
        void onCommit(String selectTime);

        void onCancel();
    }

    private final Context context;
    private Callback callback;

    public DatePickerDialog(Context context) {
        this.context = context;
    }

    public DatePickerDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * setCallback must be called before the user picks or cancels, because both listeners call
     * callback without a null check.
     */
    public void show() {
        Calendar today = Calendar.getInstance();
        // The picker's month starts at 0, so month 0 and day 5 become "-01-05". Locale.CHINA keeps
        // the digits ASCII whatever the phone's language.
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context,
                (view, year, month, day) -> callback.onCommit(
                        String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(d -> callback.onCancel());
        dialog.show();
    }
}
