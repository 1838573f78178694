package unnamed

/**
 * Usage statistics of the app: a record of each start, handed to the report callback while the
 * user takes part in the experience plan (setEnabled); held back while not.
 */
class StatisticsSdk {
    private val pending = mutableListOf<String>()
    private var identity = mapOf<String, String>()
    private var callback: StatisticsCallback? = null
    private var enabled = false

    fun init(appKey: String, appName: String, platform: String, version: String) {
        identity = mapOf("appKey" to appKey, "appName" to appName, "platform" to platform, "version" to version)
    }

    fun setReportCallback(callback: StatisticsCallback) {
        this.callback = callback
    }

    fun start() {
        pending += JsonUtils.toJson(identity + ("event" to "start") + ("time" to System.currentTimeMillis().toString()))
        flush()
    }

    fun stop() {
        pending.clear()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        flush()
    }

    private fun flush() {
        val callback = callback ?: return
        if (!enabled) return
        pending.forEach { callback.onReport(it) }
        pending.clear()
    }

    companion object {
        private val instance = StatisticsSdk()

        fun getInstance() = instance
    }
}
