/*
 * Shows a QR code for an uploaded log together with its upload time, and lets the user save or
 * share it as an image. onCreate injects qrCodeId and uploadTime, then initView builds the QR
 * bitmap once and keeps it in qrBitmap. The save and share buttons both go through saveQrcode. It
 * copies the bitmap, draws the formatted time centred at the top, and writes the result to a
 * folder under the public Pictures directory. Sharing goes ahead only when a saved path comes
 * back. Both buttons ignore repeat taps within 800 ms.
 */
package com.beldevo.userlog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import java.util.concurrent.TimeUnit
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BitmapFileUtils
import unnamed.ColorCompat
import unnamed.RColor
import unnamed.RId
import unnamed.RLayout
import unnamed.RString
import unnamed.RouterHelper
import unnamed.RxViewClicks
import unnamed.ShareViewHelper
import unnamed.TimeUtils
import unnamed.ToastUtil

@Route(path = "/about/LogQrcodeActivity")
class LogQrcodeActivity : BaseActivity() {
    private val tag = LogQrcodeActivity::class.java.simpleName

    /**
     * Injected by RouterHelper in onCreate before initView turns it into the QR code.
     */
    @JvmField
    @Autowired(name = "LogQRCodeID")
    var qrCodeId = ""

    /**
     * Used both for the displayed time and for the file name, so every save of the same upload
     * writes the same name; an uploadTime of 42 gives "42.jpg".
     */
    @JvmField
    @Autowired(name = "LogQRCodeTime")
    var uploadTime = 0L

    private lateinit var shareView: ShareViewHelper
    /**
     * Null until initView runs, and stays null if the generator returns null; in that case save
     * and share do nothing.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * 在图片顶部居中绘制时间文字
     * */
    private fun drawTimeWatermark(bitmap: Bitmap, timeString: String): Bitmap? {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ColorCompat.getColor(this, RColor.common_text_black)
        // Paint.textSize is in pixels, not scaled by screen density.
        paint.textSize = 12f

        val rect = Rect()
        // The measured bounds are used below to centre the text horizontally and to place its
        // baseline.
        paint.getTextBounds(timeString, 0, timeString.length, rect)
        var newBitmap: Bitmap? = null
        try {
            val bitmapConfig = bitmap.config
            //set default bitmap config if none
            paint.isDither = true
            paint.isFilterBitmap = true
            // The copy is mutable so a Canvas can draw on it, and a null config falls back to
            // ARGB_8888. qrBitmap itself is left untouched, so repeated saves do not stack
            // watermarks.
            newBitmap = bitmap.copy(bitmapConfig ?: Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(newBitmap)
            // x is half the bitmap width minus half the text width. For example, a 200 px wide
            // bitmap with 80 px of text starts the text at x = 60.
            canvas.drawText(
                timeString,
                bitmap.width / 2.0f - rect.width() / 2.0f,
                rect.height().toFloat(),
                paint
            )
        } catch (e: Exception) {
            // If copy throws, newBitmap stays null and the caller saves nothing.
            e.printStackTrace()
        }

        return newBitmap
    }

    /** The saved file's path, null when nothing was saved. */
    private fun saveQrcode(isShare: Boolean, saveDir: String, fileName: String): String? {
        // The time is formatted again here, so the watermark matches the label set in initView.
        val timeString = TimeUtils.formatTime(uploadTime)
        var savePath: String? = null
        qrBitmap?.let {
            drawTimeWatermark(it, timeString)?.let { bitmap ->
                savePath = BitmapFileUtils.saveBitmap(bitmap, saveDir, fileName)
                Log.i("@@-->", "save path:$savePath")

                // The toast appears only for the save button; the share path stays silent.
                if (!isShare) ToastUtil.show(RString.Face_Search_Save_Success)
            }
        }
        return savePath
    }

    private fun shareQrcode(saveDir: String, fileName: String) {
        // Only a file this tap saved is shared.
        saveQrcode(true, saveDir, fileName)?.let { shareView.shareFile(it) }
    }

    private fun initView() {
        shareView = ShareViewHelper(this, findViewById<ConstraintLayout>(RId.cl_log_qrcode))
        val saveDirName = "${AppConfig.appDirName}/logsys/qrcode"
        // The target folder is AppConfig.appDirName/logsys/qrcode inside the shared Pictures
        // directory.
        val saveDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/" + saveDirName

        val fileName = "${uploadTime}.jpg"
        findViewById<CommonTitleBarView>(RId.title_bar_qrcode).setOnBackClickListener {
            finish()
        }

        val timeString = TimeUtils.formatTime(uploadTime)
        findViewById<TextView>(RId.tv_log_time).text = timeString
        // The QR code is built at 200 by 200 from qrCodeId, only once per screen.
        qrBitmap = AppConfig.qrCodeGenerator.createQrCode(qrCodeId, 200, 200, false, null)
        qrBitmap?.let {
            findViewById<ImageView>(RId.tv_log_qrcode).setImageBitmap(it)
        }

        RxViewClicks.clicks(findViewById<Button>(RId.btn_save_qrcode)).throttleFirst(
            800, TimeUnit.MILLISECONDS
        ).subscribe {
            qrBitmap?.let {
                saveQrcode(false, saveDir, fileName)
            }
        }

        RxViewClicks.clicks(findViewById<Button>(RId.btn_share_qrcode)).throttleFirst(
            800, TimeUnit.MILLISECONDS
        ).subscribe {
            // Needs no qrBitmap check: when the bitmap is missing, saveQrcode returns null and
            // nothing is shared.
            shareQrcode(saveDir, fileName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RLayout.activity_log_qrcode)

        // Injection must come before the log line and initView so both see the routed values
        // rather than the defaults.
        RouterHelper.getInstance().inject(this)
        Log.i(tag, "guid:$qrCodeId  uploadtime:$uploadTime")
        initView()
    }
}
