package unnamed;

import java.util.Locale;

/** Serial numbers as the account's device list holds them. */
public class DeviceSnUtils {
    /** Without surrounding blanks, in capitals. */
    public static String normalize(String sn) {
        return sn == null ? "" : sn.trim().toUpperCase(Locale.ROOT);
    }
}
