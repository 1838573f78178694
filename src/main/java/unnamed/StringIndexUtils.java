/*
 * A substring test; a null text or part throws NullPointerException.
 */
package unnamed;

public class StringIndexUtils {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
