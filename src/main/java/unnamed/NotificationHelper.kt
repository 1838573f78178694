package unnamed

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build

/** The app's notifications: their channel, and clearing them when an alarm is opened. */
object NotificationHelper {
    const val CHANNEL_ID = "push"
    private lateinit var manager: NotificationManager

    fun init(context: Context) {
        manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(StringRes.app_name), NotificationManager.IMPORTANCE_HIGH))
        }
    }

    fun cancelNotification() {
        manager.cancelAll()
    }

    /** Closes the notification shade; apps may do so only before Android 12. */
    fun collapseStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT < 31) {
            activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }
}
