package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as Android would: LaunchApplication, then the launcher activity and every screen
 * it starts; writes target/screen.png and prints the texts on screen. -Dtap=TEXT taps the view
 * with that text first (e.g. Agree), then follows the screens again and writes target/screen-after.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        screen = follow(screen)
        show(screen, "target/screen.png")
        val tap = System.getProperty("tap") ?: return
        windows(screen).flatMap { views(it) }.first { it.isShown && (it as? TextView)?.text?.toString() == tap }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        show(follow(screen), "target/screen-after.png")
    }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Opens the screens the current one starts, until one stays. */
    private fun follow(first: Activity): Activity {
        var screen = first
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(screen).nextStartedActivity ?: return screen
            screen = open(next)
        }
    }

    private fun windows(screen: Activity): List<View> =
        listOf(screen.window.decorView) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun show(screen: Activity, png: String) {
        val decor = screen.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows(screen).forEach { w ->
            canvas.save()
            canvas.translate((decor.width - w.width) / 2f, (decor.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${screen.javaClass.name}${if (screen.isFinishing) " (finishing)" else ""} -> $png")
        windows(screen).flatMap { views(it) }.filter { it is TextView && it.isShown && it.text.isNotEmpty() }
            .forEach { println("  " + (it as TextView).text) }
    }
}
