/*
 * Converts a bitmap into one brightness byte per pixel, row by row, and passes the width, height
 * and those bytes to ZXing's GrayscaleLuminanceSource so a barcode reader can scan the picture.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.GrayscaleLuminanceSource;

/** A picture's brightness, pixel by pixel, for ZXing to read a code from. */
public class BitmapLuminanceSource extends GrayscaleLuminanceSource {
    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight(), luminances(bitmap));
    }

    private static byte[] luminances(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] result = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Green counts twice, red and blue once, and alpha is ignored; 0xFF102030 gives (16 +
            // 64 + 48) / 4 = 32, and the maximum sum of 1020 keeps the result within 0..255.
            result[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4);
        }
        return result;
    }
}
