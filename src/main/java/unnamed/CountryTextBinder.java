package unnamed;

import android.widget.TextView;

import com.beldevo.base.ui.country.CountryBean;

import java.util.List;
import java.util.Locale;

/** Shows the phone's country, its locale and "+code", in the two views; the first of the list when it isn't there. */
public class CountryTextBinder {
    public CountryTextBinder(TextView nameView, TextView codeView) {
        List<CountryBean> countries = CountryPickerDialog.countries(nameView.getContext());
        if (countries.isEmpty()) {
            return;
        }
        CountryBean shown = countries.get(0);
        for (CountryBean country : countries) {
            if (Locale.getDefault().getCountry().equals(country.locale)) {
                shown = country;
            }
        }
        nameView.setText(shown.locale);
        codeView.setText("+" + shown.code);
    }
}
