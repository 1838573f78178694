/*
 * Checks typed text against an email pattern.
 */
package unnamed;

import java.util.regex.Pattern;

/** Patterns that typed accounts must match. */
public class RegexUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
