package unnamed;

/** The push server's tokens for devices, kept in the settings by the MD5 of each serial number. */
public class DeviceTokenCache {
    /** "" while the device has none. */
    public static String getToken(String md5Sn) {
        return PreferenceManager.getString("deviceToken_" + md5Sn, "");
    }
}
