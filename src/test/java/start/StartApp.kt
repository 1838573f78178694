package start

import android.app.Activity
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldevo.push.PushMessageService
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.RouterHelper
import java.io.File

/**
 * Starts the app as Android would: LaunchApplication, then the launcher activity and every screen
 * it starts; writes target/screen.png and prints the texts on screen. -Dtap=TEXT taps the view
 * with that text first (e.g. Agree), then follows the screens again and writes target/screen-after.png.
 * -Droute=PATH then navigates PATH from the screen showing and writes target/screen-route.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The system's part for a bound service: it is created and its binder handed to whoever binds it.
        val push = Robolectric.buildService(PushMessageService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PushMessageService::class.java), push.onBind(null))
        var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        screen = follow(screen)
        show(screen, "target/screen.png")
        System.getProperty("tap")?.let { tap ->
            windows(screen).flatMap { views(it) }.first { it.isShown && (it as? TextView)?.text?.toString() == tap }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            screen = follow(screen)
            show(screen, "target/screen-after.png")
        }
        val route = System.getProperty("route") ?: return
        RouterHelper.getInstance().build(route).navigation(screen)
        show(follow(screen), "target/screen-route.png")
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
        listOf(screen.window.decorView) + listOfNotNull(ShadowDialog.getLatestDialog()
            ?.takeIf { it.isShowing && generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.contains(screen) }?.window?.decorView)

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
