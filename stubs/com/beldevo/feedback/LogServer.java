package com.beldevo.feedback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's log server, which can't be had here: its /log/addLog address takes an
 * uploaded log (the zipped file with the phone's and the app's details), keeps it, and answers
 * with the id it gave it. An address with another path is not found (null).
 */
public class LogServer {
    public static final String ADD_LOG_PATH = "/log/addLog";

    /** One log the server received. */
    public static class Upload {
        public final String id;
        public final String url;
        public final Map<String, String> fields;
        public final byte[] data;

        Upload(String id, String url, Map<String, String> fields, byte[] data) {
            this.id = id;
            this.url = url;
            this.fields = fields;
            this.data = data;
        }
    }

    private static final List<Upload> uploads = new ArrayList<>();

    /** Keeps the upload posted to url and answers its id, or null when url is not /log/addLog. */
    public static synchronized String addLog(String url, Map<String, String> fields, byte[] data) {
        if (url == null || !url.endsWith(ADD_LOG_PATH)) {
            return null;
        }
        Upload upload = new Upload(UUID.randomUUID().toString(), url, fields, data);
        uploads.add(upload);
        return upload.id;
    }

    public static synchronized List<Upload> getUploads() {
        return Collections.unmodifiableList(new ArrayList<>(uploads));
    }
}
