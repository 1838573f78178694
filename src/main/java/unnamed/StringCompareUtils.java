package unnamed;

import android.text.TextUtils;

public class StringCompareUtils {
    /** Both null or equal. */
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
