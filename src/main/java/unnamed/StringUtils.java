/*
 * Null and the zero-length string count as empty; blank strings do not.
 */
package unnamed;

/** String checks. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
