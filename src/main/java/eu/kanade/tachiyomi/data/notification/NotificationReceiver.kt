package eu.kanade.tachiyomi.data.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/** Handles the app's notification actions. */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A saved page's "clear" action deletes its file before the notification goes.
        intent.getStringExtra(EXTRA_DELETE_URI)?.let { Uri.parse(it).path?.let(::File)?.delete() }
        dismissNotification(context, intent.getIntExtra("notificationId", -1), intent.getIntExtra("groupId", 0))
    }

    companion object {
        private const val EXTRA_DELETE_URI = "deleteUri"

        /** Deletes the file at [uri] and dismisses the reader's notification (id 2). */
        fun deleteUriPendingIntent(context: Context, uri: Uri): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
                .putExtra(EXTRA_DELETE_URI, uri.toString())
                .putExtra("notificationId", 2)
            return PendingIntent.getBroadcast(context, uri.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
        }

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
