/*
 * Static getters and setters over one private SharedPreferences file named app_settings, opened
 * through the application context on each call. Writes use apply, so the in-memory value changes
 * at once and the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldevo.base.common.BaseApplication;

/** The app's settings, kept in one preferences file. */
public class PreferenceManager {
    private static final String FILE = "app_settings";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Same as putBoolean; the overload picks the int or boolean store by the value's type.
     */
    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The logged-in account's name; "" when none. */
    public static void setAccount(String account) {
        // Stored under the key "account" and read back with getString("account", ...).
        putString("account", account);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
