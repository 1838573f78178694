package unnamed

import android.util.Log

/** Tagged trace lines of the app's start and services. */
object Logger2 {
    fun writeLog(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
