package unnamed

import android.content.Context

/** The account's devices (the data layer's; this holds what the start needs). */
object DeviceRepository {
    private var context: Context? = null
    private var woken = 0L

    fun init() {
        woken = 0L
    }

    fun register(context: Context) {
        this.context = context.applicationContext
    }

    /** Wakes the devices when the app comes back to the foreground. */
    fun wakeUpDevices(context: Context?, listener: Any?) {
        woken = System.currentTimeMillis()
    }
}
