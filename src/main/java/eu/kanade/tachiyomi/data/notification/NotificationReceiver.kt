package eu.kanade.tachiyomi.data.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Handles the app's notification actions. */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        dismissNotification(context, intent.getIntExtra("notificationId", -1), intent.getIntExtra("groupId", 0))
    }

    companion object {
        /** Cancels the notification, and its group's summary once nothing else is left. */
        fun dismissNotification(context: Context, notificationId: Int, groupId: Int) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notificationId)
            if (groupId != 0 && manager.activeNotifications.all { it.id == groupId }) {
                manager.cancel(groupId)
            }
        }
    }
}
