package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Activity compatibility calls, under their minified names. */
public class c9 {
    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void r(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
