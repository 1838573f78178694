package userlog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Opens the screen that a route's navigation() started, as Android would. */
fun open(postcard: Postcard): Activity {
    // ARouter keeps the context of its first init, an earlier test's app: it starts screens on this one.
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    postcard.navigation()
    return open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
}

@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Runs the main looper until done() holds (work on other threads may post to it), or fails. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000 // generous: a loaded machine runs the other threads late
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Draws the screen, with the dialog showing over it, into target/<name>.png. */
fun snapshot(screen: Activity, name: String) {
    val decor = screen.window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    decor.jumpDrawablesToCurrentState()
    decor.draw(canvas)
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
        canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
        it.draw(canvas)
    }
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
