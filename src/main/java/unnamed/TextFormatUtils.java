package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextFormatUtils {
    /** A time given as milliseconds in text, in the given pattern; text that is no number is returned as it is. */
    public static String convertTime(String timeMs, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timeMs)));
        } catch (NumberFormatException e) {
            return timeMs;
        }
    }

    /** The text as a request field carries it (URL-encoded, UTF-8). */
    public static String transform(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
