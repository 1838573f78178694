package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import java.io.File;

/** Shares a screen's file through the system's share sheet, shown over the screen's layout. */
public class ShareViewHelper {
    private final Activity activity;

    public ShareViewHelper(Activity activity, ConstraintLayout layout) {
        this.activity = activity;
    }

    /** Hands the file to a share intent, as a content uri of the app's file provider. */
    public void shareFile(String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(activity.getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
