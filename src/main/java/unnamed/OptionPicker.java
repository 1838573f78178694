/*
 * Shows a titled single-choice dialog over a list of strings; setData and setCallback must come
 * before show, and a tap closes the dialog and reports the tapped string and its index.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/** A titled one-choice list; a tap hands the option and its position to the callback and closes. */
public class OptionPicker {
    public interface Callback {
        void onSelect(String item, int position);
    }

    private final Context context;
    private List<String> data;
    private String title;
    /**
     * Index checked when the dialog opens; it starts at 0, the first option, and -1 checks none.
     */
    private int selected;
    private Callback callback;

    public OptionPicker(Context context) {
        this.context = context;
    }

    public OptionPicker setData(List<String> data) {
        this.data = data;
        return this;
    }

    public OptionPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public OptionPicker setSelected(int selected) {
        this.selected = selected;
        return this;
    }

    public OptionPicker setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(data.toArray(new String[0]), selected, (dialog, which) -> {
                    dialog.dismiss();
                    // which indexes the array copied from data, so data.get(which) is the tapped
                    // option while data stays unchanged.
                    callback.onSelect(data.get(which), which);
                }).show();
    }
}
