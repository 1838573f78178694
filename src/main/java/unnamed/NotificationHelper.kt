package unnamed

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.beldevo.network.MainActivity
import com.beldevo.push.bean.PushMessageInfo

/** The app's notifications: their channel, push messages shown, and clearing them when an alarm is opened. */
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

    /** Shows a push message: its device (or title) and text; a tap opens the app with it (AlarmType, AlarmData). */
    fun ShowNotification(context: Context, info: PushMessageInfo) {
        val open = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("AlarmType", info.PushMsgType.ifEmpty { info.PushMsgSubType })
            .putExtra("AlarmData", JsonUtils.toJson(info))
        val id = info.MsgID.hashCode()
        manager.notify(id, NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(info.DevName.ifEmpty { context.getString(StringRes.app_name) })
            .setContentText(info.PushMsgDes.ifEmpty { info.PushMsgSubType })
            .setContentIntent(PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build())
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
