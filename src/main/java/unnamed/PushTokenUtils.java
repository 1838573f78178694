package unnamed;

import android.content.Context;

/** The token of the phone's Firebase push channel. */
public class PushTokenUtils {
    public static void saveToken(Context context, String token) {
        PreferenceManager.putString("PushToken", token);
    }

    public static String getToken() {
        return PreferenceManager.getString("PushToken", "");
    }
}
