package unnamed;

import com.google.gson.Gson;

/** Gson in one place; fromJson gives null for input it can't read. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
