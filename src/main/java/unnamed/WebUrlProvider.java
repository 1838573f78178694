package unnamed;

import android.content.Context;

import java.util.Locale;

/** The addresses of the app's web pages, on the server of AppConfig.serverUrl, in the user's language. */
public class WebUrlProvider {
    public static final WebUrlProvider instance = new WebUrlProvider();

    public String getPrivacyUrl(Context context) {
        return AppConfig.serverUrl + "/privacy?lang=" + Locale.getDefault().getLanguage();
    }
}
