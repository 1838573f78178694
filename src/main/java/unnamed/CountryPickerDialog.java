/*
 * Reads the country list from a copy stored in the settings, or from a bundled asset when none is
 * stored. It shows the countries as rows of an AlertDialog. A tap hands the chosen CountryBean and
 * its position to the listener, and backing out calls onCancel. The countries method is also used
 * by other code that needs the same list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.beldevo.base.ui.country.CountryBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Lets the user pick a country of the country list; the listener hears which. */
public class CountryPickerDialog {
    public interface Listener<T> {
        void onSelect(View view, T item, int position);

        void onCancel();
    }

    private final Activity activity;
    private Listener<CountryBean> listener;

    public CountryPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public CountryPickerDialog setListener(Listener<CountryBean> listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        List<CountryBean> countries = countries(activity);
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            // Each row reads as the name, a space and "+" before the code, so a code of 86 ends
            // the row with " +86".
            names[i] = countries.get(i).name + " +" + countries.get(i).code;
        }
        // A one-element array lets the item lambda reach the dialog, which is only assigned after
        // the builder that holds the lambda has run.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    // which is the row index, and names was filled in the same order as countries,
                    // so it selects the matching bean.
                    if (listener != null) listener.onSelect(dialog[0].getListView(), countries.get(which), which);
                })
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    /** The country list: the copy kept in the settings ("countryJson"), else the asset countryFile.txt. */
    static List<CountryBean> countries(Context context) {
        String json = PreferenceManager.getString("countryJson", "");
        // The bundled asset is read only when the settings hold no copy. On an IOException the
        // error is logged and json stays empty.
        if (json.isEmpty()) {
            try (InputStream in = context.getAssets().open("countryFile.txt")) {
                byte[] buffer = new byte[in.available()];
                json = new String(buffer, 0, in.read(buffer), StandardCharsets.UTF_8);
            } catch (IOException e) {
                LogUtil.e("country list: %s", e);
            }
        }
        List<CountryBean> list = JsonUtils.fromJsonList(json, CountryBean.class);
        // A null parse result becomes an empty list, so callers never get null, and show() then
        // opens a dialog with no rows.
        return list == null ? new ArrayList<>() : list;
    }
}
