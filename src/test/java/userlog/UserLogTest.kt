package userlog

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldevo.feedback.LogServer
import com.beldevo.userlog.LogAnalysisActivity
import com.beldevo.userlog.LogQrcodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.IdRes
import unnamed.RouterHelper
import java.io.File
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserLogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so the folder is emptied and made again before
     * every test and no test sees another's files.
     */
    private val logDir = File(app.filesDir, "logsys/logger").apply { deleteRecursively(); mkdirs() }

    private fun send(screen: android.app.Activity, expectToast: String) {
        // Cleared so that the wait below can only see the toast from this tap.
        ShadowToast.reset()
        screen.findViewById<TextView>(IdRes.tv_send_log).performClick()
        // waitFor runs the main looper until a toast appears, since the result may come back late.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(expectToast, ShadowToast.getTextOfLatestToast())
        Thread.sleep(850) // Send takes one tap in 800 ms
    }

    @Test
    fun sendUploadsTheLogListsItAndOpensItsQrCodeAndTheAnalysisSwitch() {
        File(logDir, "20260101.log").writeText("older")
        File(logDir, "logs_0.csv").writeText("time,level,message\n1,E,camera lost\n")
        val screen = open(RouterHelper.getInstance().build("/about/UserLogActivity"))
        // LogServer keeps its uploads in a static list shared by all tests, so this test's upload
        // is the one at this index.
        val uploads = LogServer.getUploads().size

        send(screen, "Log uploaded successfully")
        val upload = LogServer.getUploads()[uploads]
        assertTrue(upload.url.endsWith("/log/addLog"))
        ZipInputStream(upload.data.inputStream()).use {
            assertEquals("logs_0.csv", it.nextEntry!!.name)
            assertEquals("time,level,message\n1,E,camera lost\n", it.readBytes().decodeToString())
        }
        val list = screen.findViewById<RecyclerView>(IdRes.rv_log)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertTrue(row.text.endsWith(upload.id))
        snapshot(screen, "user-log")

        row.performClick()
        val qr = shadowOf(app).nextStartedActivity
        assertEquals(LogQrcodeActivity::class.java.name, qr.component!!.className)
        assertEquals(upload.id, qr.getStringExtra("LogQRCodeID"))
        assertTrue(qr.getLongExtra("LogQRCodeTime", 0) > 0)

        screen.findViewById<com.beldevo.view.CommonTitleBarView>(IdRes.title_bar_log).rightView.performClick()
        assertEquals(LogAnalysisActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun sendWorksAgainAfterAnEmptyLogFolderOrAFailedUpload() {
        val screen = open(RouterHelper.getInstance().build("/about/UserLogActivity"))
        // With no log files the tap is only checked not to block; the sleep outlasts the 800 ms
        // limit between taps, so the next Send is taken.
        logDir.listFiles()!!.forEach { it.delete() }
        screen.findViewById<TextView>(IdRes.tv_send_log).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(850)

        // A folder at the log file's path can't be read as a file, so this upload is expected to
        // fail.
        File(logDir, "logs_0.csv").mkdirs() // a log that can't be read
        send(screen, "Log upload failed")

        File(logDir, "logs_0.csv").delete()
        File(logDir, "logs_0.csv").writeText("line\n")
        send(screen, "Log uploaded successfully")
    }
}
