package unnamed;

import android.app.Service;

import androidx.core.app.NotificationCompat;

/** Puts a service in the foreground under the app's notification channel, as a foreground start needs. */
public class ForegroundHelper {
    public static final int NOTIFICATION_ID = 1;

    public static void startForeground(Service service) {
        service.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(service, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(service.getString(StringRes.app_name))
                .build());
    }
}
