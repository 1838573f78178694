package com.beldevo.feedback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the maker's feedback library (native, JNI): its single instance, and its log upload.
 * The upload takes the phone's and the app's details set before it, zips the log file when the
 * format asks for it, posts it to the log server (the LogServer stand-in) and tells the registered
 * callback the result with the log's id. Encryption of the upload is the native layer's own and
 * is not done here (the app asks for none).
 */
public class interfaceJNI {
    /** The callback's result codes. */
    public final int LOGGING_MGS_SEND_OK = 0;
    public final int LOGGING_MGS_SEND_FAIL = 1;

    public interface LoggingCallback {
        void onLogging(int message, String loggingId);
    }

    private static final interfaceJNI INSTANCE = new interfaceJNI();
    private final Map<String, String> fields = new LinkedHashMap<>();
    private String serverUrl;
    private LoggingCallback callback;
    private LoggingCallback registeredCallback;
    private boolean compress;
    private String format = "";

    public static interfaceJNI getInstance() {
        return INSTANCE;
    }

    /** Clears the details of the last upload. */
    public synchronized void initParameter() {
        fields.clear();
    }

    public synchronized void setAppVersion(String version) {
        fields.put("appVersion", version);
    }

    public synchronized void setAppID(String appId) {
        fields.put("appId", appId);
    }

    public synchronized void setUUID(String uuid) {
        fields.put("uuid", uuid);
    }

    public synchronized void setPbVersion(String version) {
        fields.put("pbVersion", version);
    }

    public synchronized void setIsRegister(boolean register) {
        fields.put("isRegister", String.valueOf(register));
    }

    public synchronized void setHwModel(String model) {
        fields.put("hwModel", model);
    }

    public synchronized void setMobileDevFwVersion(String version) {
        fields.put("mobileDevFwVersion", version);
    }

    public synchronized void setMemoryNum(long bytes) {
        fields.put("memoryNum", String.valueOf(bytes));
    }

    public synchronized void setCpuCoreNum(int cores) {
        fields.put("cpuCoreNum", String.valueOf(cores));
    }

    public synchronized void setAppLoginTime(String time) {
        fields.put("appLoginTime", time);
    }

    public synchronized void setMobileDevMCC(String mcc) {
        fields.put("mobileDevMCC", mcc);
    }

    public synchronized void setMobileDevNetConnType(String type) {
        fields.put("mobileDevNetConnType", type);
    }

    /** The log server's address and the upload protocol's version. */
    public synchronized void startLoggingServer(String url, String version) {
        serverUrl = url;
        fields.put("version", version);
    }

    public synchronized void setLoggingCallback(LoggingCallback callback) {
        this.callback = callback;
    }

    /** Makes the callback last set the one that hears the results. */
    public synchronized void registerCallBack() {
        registeredCallback = callback;
    }

    public synchronized void setDefaultLogFormat(boolean compress, String format, boolean encrypt, String key) {
        this.compress = compress;
        this.format = format;
    }

    /** Uploads the log file (with the extra files in a zip) and reports the server's id or a failure. */
    public void sendLoggingToServer(String path, String[] extraPaths, String description) {
        String id;
        LoggingCallback listener;
        synchronized (this) {
            listener = registeredCallback;
            Map<String, String> upload = new LinkedHashMap<>(fields);
            upload.put("description", description);
            try {
                id = LogServer.addLog(serverUrl, upload, body(path, extraPaths));
            } catch (IOException e) {
                id = null;
            }
        }
        if (listener != null) {
            listener.onLogging(id != null ? LOGGING_MGS_SEND_OK : LOGGING_MGS_SEND_FAIL, id != null ? id : "");
        }
    }

    private byte[] body(String path, String[] extraPaths) throws IOException {
        if (!(compress && "zip".equals(format))) {
            return read(new File(path));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(new File(path).getName()));
            zip.write(read(new File(path)));
            for (String extra : extraPaths) {
                zip.putNextEntry(new ZipEntry(new File(extra).getName()));
                zip.write(read(new File(extra)));
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
