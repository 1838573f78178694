package unnamed

import android.os.Handler
import android.os.Looper

/** Runs a check on the main thread once a wait has passed; the check decides whether anything timed out. */
object TimeoutChecker {
    private val handler = Handler(Looper.getMainLooper())

    fun startCheckTimeOut(timeout: Long, check: () -> Unit) {
        handler.postDelayed(check, timeout)
    }
}
