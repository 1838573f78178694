package unnamed;

/** Checks of typed text. */
public class TextValidator {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
