package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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

    /** A JSON array as a list of the type; null for input it can't read. */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
