/*
 * Opens the log QR code screen with a log id and a time, then checks what the screen shows and
 * what its buttons do. The time label must equal the TimeUtils format of the time, and the QR
 * image, decoded with ZXing, must give back the id. Save writes a JPEG named after the time under
 * the app's folder in shared Pictures and shows a success toast. Share starts a chooser whose send
 * intent streams a uri that the content resolver reports with that file's name and size.
 */
package userlog

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.IdRes
import unnamed.RouterHelper
import unnamed.TimeUtils
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogQrcodeTest {
    @Test
    fun showsTheLogIdAsQrCodeWithItsTimeAndSavesAndSharesIt() {
        // Epoch milliseconds that also name the saved file, 1767268800000.jpg, so the expected
        // paths below must use this same value.
        val time = 1767268800000L
        // storage laid out as on a phone: the shared Pictures folder in the external storage
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        val screen = open(RouterHelper.getInstance().build("/about/LogQrcodeActivity")
            .withString("LogQRCodeID", "5f0c9a1e-log").withLong("LogQRCodeTime", time))
        snapshot(screen, "log-qrcode")
        assertEquals(TimeUtils.formatTime(time), screen.findViewById<TextView>(IdRes.tv_log_time).text.toString())
        val qr = (screen.findViewById<ImageView>(IdRes.tv_log_qrcode).drawable as BitmapDrawable).bitmap
        assertEquals("5f0c9a1e-log", decode(qr))

        screen.findViewById<Button>(IdRes.btn_save_qrcode).performClick()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "${AppConfig.appDirName}/logsys/qrcode/$time.jpg")
        // length() gives 0 for a file that does not exist, so this proves the file was written and
        // is not empty.
        assertTrue(saved.length() > 0)
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())

        screen.findViewById<Button>(IdRes.btn_share_qrcode).performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The chooser wraps the real send intent in EXTRA_INTENT; this typed getParcelableExtra
        // overload needs API 33 or later.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        screen.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("$time.jpg", it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(saved.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }

    /**
     * Copies the bitmap's ARGB pixels row by row into one array, which RGBLuminanceSource turns
     * into luminance. HybridBinarizer turns that into black and white for QRCodeReader to decode.
     * An image with no readable code makes decode throw, which fails the test.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
