/*
 * Keeps an in-memory map from serial number to remark, loaded from the settings on first use.
 * putRemark changes only that map, and nothing reaches the settings until save writes the whole
 * map back as one JSON string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** This account's names (remarks) for the devices shared with it, kept in the settings. */
public class DeviceRemarkCache {
    private static Map<String, String> remarks;

    private static Map<String, String> remarks() {
        if (remarks == null) {
            @SuppressWarnings("unchecked")
            Map<String, String> saved = JsonUtils.fromJson(PreferenceManager.getString("deviceRemarks", "{}"), HashMap.class);
            // Unreadable saved JSON makes fromJson return null, and then the cache starts from an
            // empty map.
            remarks = saved == null ? new HashMap<>() : saved;
        }
        return remarks;
    }

    public static void putRemark(String sn, String remark) {
        remarks().put(sn, remark);
    }

    public static void save() {
        PreferenceManager.putString("deviceRemarks", JsonUtils.toJson(remarks()));
    }
}
