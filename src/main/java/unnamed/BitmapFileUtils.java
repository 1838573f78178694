package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {
    /** Writes the bitmap as a JPEG file name in dir (made when missing); its path, or null when it can't be written. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("saveBitmap %s: %s", file, e);
            return null;
        }
    }
}
