/*
 * Holds one scheduled executor, made by init the first time it runs, on a single daemon thread
 * named TaskCenter. Callers must call init before reading executor.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** The app's background thread for scheduled work (TaskScheduler). */
object TaskCenter {
    lateinit var executor: ScheduledExecutorService

    fun init() {
        if (!::executor.isInitialized) {
            executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "TaskCenter").apply { isDaemon = true } }
        }
    }
}
