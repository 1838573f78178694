/*
 * Tests the pay web screen by acting as the browser: the test fires the page callbacks, then calls
 * the screen's java_obj bridge with the page's html, as the injected script would. Two tests check
 * the result dialog's text, one for a page from the stubs folder and one for a page that says
 * success, and then check how the screen closes. The third test calls the bridge without any page
 * load, leaves the screen at once, and checks that no alert dialog appears.
 */
package vaspay

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.IdRes
import unnamed.RouterHelper
import userlog.open
import userlog.snapshot
import userlog.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VASPayTest {
    /**
     * The url reaches the screen as the VASPayWebUrl extra; load() then checks that the web view
     * loaded exactly that url.
     */
    private fun payPage(url: String): Activity =
        open(RouterHelper.getInstance().build("/share/VASPayActivity").withString("VASPayWebUrl", url))

    /** Acts as the browser: loads the page, runs the script the screen injects with the page's html. */
    private fun load(screen: Activity, page: File): String {
        val web = screen.findViewById<FrameLayout>(IdRes.fl_web).getChildAt(0) as WebView
        assertEquals(page.toURI().toString(), shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageStarted(web, page.toURI().toString(), null)
        shadowOf(web).webViewClient.onPageFinished(web, page.toURI().toString())
        // Once the page has finished, the screen must load a javascript: url that calls
        // java_obj.showSource; the test then does that call itself.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:window.java_obj.showSource("))
        // Takes what lies between <html> and </html>, across lines because of DOT_MATCHES_ALL; a
        // page without these tags makes the !! throw.
        val html = Regex("<html>(.*)</html>", RegexOption.DOT_MATCHES_ALL).find(page.readText())!!.groupValues[1]
        val bridge = shadowOf(web).getJavascriptInterface("java_obj")
        // Called by reflection because the bridge's class is not known to the test; the wait below
        // runs the main looper until the dialog shows.
        bridge.javaClass.getMethod("showSource", String::class.java).invoke(bridge, html)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        snapshot(screen, "vas-pay")
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun theUnpaidServicePageShowsPaymentFailedAndItsButtonClosesThePage() {
        // A path relative to the directory the tests run in.
        val page = File("stubs/vaspay/unpaid.html").absoluteFile
        val screen = payPage(page.toURI().toString())
        assertEquals("Payment failed", load(screen, page))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPageThatSaysSuccessShowsPaymentSucceededAndBackClosesThePage() {
        val page = File.createTempFile("paid", ".html")
        page.writeText("<html><head></head><body><pre style=\"word-wrap: break-word;\">\"success\"</pre></body></html>")
        val screen = payPage(page.toURI().toString())
        assertEquals("Payment succeeded", load(screen, page))
        ShadowDialog.getLatestDialog().dismiss()
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aResultReadAfterThePageIsLeftShowsNothing() {
        val page = File("stubs/vaspay/unpaid.html").absoluteFile
        val screen = payPage(page.toURI().toString())
        val web = screen.findViewById<FrameLayout>(IdRes.fl_web).getChildAt(0) as WebView
        val bridge = shadowOf(web).getJavascriptInterface("java_obj")
        shadowOf(Looper.getMainLooper()).idle()
        bridge.javaClass.getMethod("showSource", String::class.java).invoke(bridge, page.readText())
        val end = System.currentTimeMillis() + 30_000
        // Waits, for up to 30 seconds, while the main looper has nothing queued, so the back press
        // below comes after the bridge's call has posted its work.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // getLatestDialog may give null, which is not an AlertDialog, so this passes when no
        // dialog at all was shown.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }
}
