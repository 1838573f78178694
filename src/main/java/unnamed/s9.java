package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Context compatibility calls, under their minified names. */
public class s9 {
    /** Whether the permission is granted (PackageManager.PERMISSION_GRANTED) or not. */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
