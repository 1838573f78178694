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
import java.io.File

/** Opens the screen that a route's navigation() started, as Android would. */
fun open(postcard: Postcard): Activity {
    postcard.navigation()
    return open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
}

@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Runs the main looper until done() holds (work on other threads may post to it), or fails. */
fun waitFor(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Draws the screen into target/<name>.png. */
fun snapshot(screen: Activity, name: String) {
    val decor = screen.window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
