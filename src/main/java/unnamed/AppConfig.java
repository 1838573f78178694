package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.beldevo.base.common.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/** The app's global settings and state, read and written across screens. */
public class AppConfig {
    public static boolean background;
    public static boolean front;
    public static boolean connNATSvr;
    public static boolean playVideo;
    public static boolean landscape;
    public static String rootPath;
    public static String filesPath;
    public static String versionName = "";
    public static int versionCode;
    public static String osRelease;
    public static int sdkVersion;
    /** 5 while the log analysis mode is on, else 1. */
    public static int logLevel = 1;
    public static long launchTime;
    public static int screenLevel;
    public static int largeScreen;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    /** How the user signs in: 2 by e-mail only (no phone accounts). */
    public static int loginMode;
    /** The web server of the app's pages (privacy statement, ...). */
    public static String serverUrl = "http://localhost:8080";
    /** The app's push server (this machine) and its push path. */
    public static String serverAddress = "localhost:8090";
    public static String pushPath = "/push";
    public static final ServerInfo serverInfo = new ServerInfo();
    public static boolean debugMode;
    public static boolean initDone;

    public static class ServerInfo {
        public String getAddress(boolean secure) {
            return (secure ? "https://" : "http://") + serverAddress;
        }
    }

    /** The text of a string resource, the default for id 0. */
    public static String getString(String defaultValue, int resId) {
        return resId == 0 ? defaultValue : BaseApplication.getContext().getString(resId);
    }

    /** "fcm" once Firebase gave the phone a push token, else "" (the app's own push service). */
    public static String getPushChannel() {
        return PushTokenUtils.getToken().isEmpty() ? "" : "fcm";
    }

    /** The phone's id for the push server: this install's id. */
    public static String getDeviceId(Context context) {
        return getUuid(context);
    }
    public static final DataManager dataManager = new DataManager();

    /** The app's data folder. */
    public static class DataManager {
        public void init() {
            new File(rootPath).mkdirs();
        }
    }

    /** The app name as the SDKs take it: style 0 drops the spaces. */
    public static String formatAppName(String name, int style) {
        return style == 0 ? name.replace(" ", "") : name;
    }

    public static int getBuildNumber() {
        return versionCode;
    }

    /** The display size, until the first layout measures the content. */
    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The screen size class, 1 (small) to 4 (extra large). */
    public static int getScreenLevel(Activity activity) {
        return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** Lays the screen out under a transparent status bar. */
    public static void initActivity(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** The settings kept in this version's settings file. */
    public static void loadSettings(SharedPreferences preferences) {
        landscape = preferences.getBoolean("landscape", false);
    }

    /** The splash shows its picture on the loading colour (true) or fills the screen with it. */
    public static boolean isImageSplash() {
        return Boolean.parseBoolean(PreferenceManager.getString("imageSplash", "true"));
    }

    public static boolean hasLogo() {
        return Boolean.parseBoolean(PreferenceManager.getString("logo", "false"));
    }

    public static boolean hasBrandLogo() {
        return Boolean.parseBoolean(PreferenceManager.getString("brandLogo", "false"));
    }

    /** A gesture password is set and guards the app. */
    public static boolean gestureEnabled;
    public static final GlobalItem globalItem = new GlobalItem();

    /** The app's stored settings: a change is kept from save until commit writes it. */
    public static class GlobalItem {
        /** The encoded gesture password, one stored value under this key. */
        private static final String GESTURE_PASS = "GesturePass";
        private String gesturePsw;

        public void saveGesturePsw(String psw) {
            gesturePsw = psw;
        }

        /** The stored encoded gesture password; empty when none is set. */
        public String restoreGesturePsw() {
            return PreferenceManager.getString(GESTURE_PASS, "");
        }

        public void commit() {
            if (gesturePsw != null) {
                PreferenceManager.putString(GESTURE_PASS, gesturePsw);
                gesturePsw = null;
            }
        }

        /** Ends the app: its process goes, and every screen with it. */
        public void exitApp() {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** The serial number of the device just bound, until the device list confirms it. */
    public static String addedDeviceSn = "";
    /** Connections the app keeps at most while it connects to devices by itself. */
    public static int maxClientCount = 32;
    public static boolean isAutoConnect = true;
    public static final VasRemindState vasRemindState = new VasRemindState();
    /** The channels the main screen previews next. */
    public static ArrayList<PlayChannel> previewChannels = new ArrayList<>();

    public static void setPreviewChannels(ArrayList<PlayChannel> channels) {
        previewChannels = channels;
    }

    /** Whether to remind the user about value-added services. */
    public static class VasRemindState {
        public boolean needRemind = true;

        public void reset() {
            needRemind = true;
        }
    }
    /** The device configuration flags a face list is shown for. */
    public static int configValue;

    /** The app's folder under the shared Pictures folder. */
    public static String appDirName = "SecurityCameras";
    public static final QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
    /** The mobile country code of the phone's network, "" without one. */
    public static String mobileMcc = readMobileMcc();

    /** The NAT traversal servers, "host:port" (a bare host takes the default port): this machine. */
    public static String m_strTraversalAddress = "localhost:8989";
    public static String m_strNat2TraversalAddress = "localhost:9998";
    /** The text of the QR code just scanned, until the scan screen has dealt with it. */
    public static String scanResult = "";

    /** Whether the scan screen hides its manual input (the "manualInputHidden" entry of config.json). */
    public static boolean isManualInputHidden() {
        return Boolean.parseBoolean(PreferenceManager.getString("manualInputHidden", "false"));
    }

    /** A device serial number: letters and digits only. */
    public static boolean isValidSn(String sn) {
        return sn != null && sn.matches("[A-Za-z0-9]+");
    }

    /** A version as compareVersion takes it: "1.4.6" gives "1_4_6". */
    public static String formatVersion(String version) {
        return version.replace(".", "_");
    }

    /** Compares two versions part by part (parts split by separator, read as numbers): below 0 when a is older. */
    public static int compareVersion(String a, String b, String separator) {
        String[] x = a.split(java.util.regex.Pattern.quote(separator));
        String[] y = b.split(java.util.regex.Pattern.quote(separator));
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = versionPart(x, i) - versionPart(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** This install's id, made once and kept in the settings. */
    public static String getUuid(Context context) {
        String uuid = PreferenceManager.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.putString("uuid", uuid);
        }
        return uuid;
    }

    /** The phone's memory in bytes. */
    public static long getMemorySize() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The kind of the network in use: "WIFI", "MOBILE", ..., or "NONE". */
    public static String getNetConnType() {
        NetworkInfo info = ((ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    private static String readMobileMcc() {
        Context context = BaseApplication.getContext();
        String operator = context == null ? null
                : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** Where a local search asks the devices on the network to answer (this machine). */
    public static String searchHost = "localhost";
    public static int searchPort = 8990;

    /** Whether the process named packageName is the one in the foreground. */
    public static boolean isAppForeground(Context context, String packageName) {
        return ActivityUtils.isTopActivity(context, packageName);
    }
}
