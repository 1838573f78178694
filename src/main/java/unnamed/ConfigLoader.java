package unnamed;

import android.content.Context;

import java.util.List;

/** Stores the entries of assets/config.json as settings, where AppConfig reads them. */
public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, List<ConfigItem> items) {
        if (items == null) {
            return;
        }
        for (ConfigItem item : items) {
            PreferenceManager.putString(item.key, item.value);
        }
    }
}
