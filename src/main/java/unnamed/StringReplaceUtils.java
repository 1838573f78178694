package unnamed;

public class StringReplaceUtils {
    /** The text with every target replaced. */
    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
