package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo for the app: opens the system's image picker, scales the picked image to the
 * config's output size into a file, and hands its path to the attached callback. The outcome is
 * posted on the app's bus as EVENT_PHOTO_SELECTED (eventParam: the path, null when cancelled).
 */
public class PhotoSelectPresenter {
    public static final int EVENT_PHOTO_SELECTED = 65700;
    public static final int REQUEST_PICK = 2;
    private static final PhotoSelectPresenter INSTANCE = new PhotoSelectPresenter();
    private PhotoSelectCallback callback;
    private PhotoSelectConfig config;

    public static PhotoSelectPresenter getInstance() {
        return INSTANCE;
    }

    public void attach(PhotoSelectCallback callback) {
        this.callback = callback;
    }

    public void start(PhotoSelectConfig config) {
        this.config = config;
    }

    /** Opens the picker from the fragment when one is given, else from the activity. */
    public void pick(Activity activity, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } else {
            activity.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.onCancel();
            return;
        }
        callback.onPhotoResult(requestCode, output(activity, data.getData()));
    }

    public void onSuccess(int requestCode, String photoPath) {
        EventBus.getInstance().post(new RxBusEvent().setType(EVENT_PHOTO_SELECTED).setEventParam(photoPath));
    }

    public void cancel() {
        EventBus.getInstance().post(new RxBusEvent().setType(EVENT_PHOTO_SELECTED));
    }

    public void release() {
        callback = null;
    }

    /** The picked image, scaled down to fit the output size, as a JPEG file; "" if it is no image. */
    private String output(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return "";
            }
            if (config != null && config.outputWidth > 0 && config.outputHeight > 0) {
                float scale = Math.min(1f, Math.min((float) config.outputWidth / bitmap.getWidth(),
                        (float) config.outputHeight / bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File file = new File(context.getCacheDir(), "photo_select.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
