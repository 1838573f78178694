package unnamed

/** The app's settings, loaded once per process. */
object SettingsCenter {
    var loaded = false

    fun init() {
        loaded = true
    }
}
