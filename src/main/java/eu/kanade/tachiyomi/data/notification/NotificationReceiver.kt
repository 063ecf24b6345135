package eu.kanade.tachiyomi.data.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import android.net.Uri
import java.io.File

/** Handles the app's notification actions. */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A saved page's "clear" action deletes its file before the notification goes.
        intent.getStringExtra(EXTRA_DELETE_URI)?.let { Uri.parse(it).path?.let(::File)?.delete() }
        when (intent.action) {
            ACTION_CANCEL_DOWNLOADS -> Injekt.get<DownloadManager>().clearQueue()
            ACTION_OPEN_LIBRARY -> openMain(context, Intent(context, MainActivity::class.java).setAction("eu.kanade.tachiyomi.SHOW_LIBRARY"))
            ACTION_REFRESH_MANGA -> openMain(
                context,
                Intent(context, MainActivity::class.java).setAction("eu.kanade.tachiyomi.SHOW_MANGA").putExtra("manga", intent.getLongExtra("manga", 0)),
            )
        }
        dismissNotification(context, intent.getIntExtra("notificationId", -1), intent.getIntExtra("groupId", 0))
    }

    private fun openMain(context: Context, intent: Intent) =
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))

    companion object {
        private const val ACTION_CANCEL_DOWNLOADS = "eu.kanade.tachiyomi.CANCEL_DOWNLOADS"
        private const val ACTION_OPEN_LIBRARY = "eu.kanade.tachiyomi.OPEN_LIBRARY"
        private const val ACTION_REFRESH_MANGA = "eu.kanade.tachiyomi.REFRESH_MANGA"
        private const val ACTION_DISMISS = "eu.kanade.tachiyomi.DISMISS_NOTIFICATION"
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

        private fun broadcast(context: Context, action: String, notificationId: Int, mangaId: Long = 0): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java).setAction(action)
                .putExtra("notificationId", notificationId).putExtra("manga", mangaId)
            return PendingIntent.getBroadcast(context, mangaId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        /** Opens the manga [mangaId], whose screen reads it again from its source. */
        fun refreshMangaPendingBroadcast(context: Context, mangaId: Long) = broadcast(context, ACTION_REFRESH_MANGA, -201, mangaId)

        fun openLibraryPendingBroadcast(context: Context) = broadcast(context, ACTION_OPEN_LIBRARY, -201)

        fun dismissNotificationPendingBroadcast(context: Context) = broadcast(context, ACTION_DISMISS, -201)

        fun cancelDownloadsPendingBroadcast(context: Context) = broadcast(context, ACTION_CANCEL_DOWNLOADS, -201)
    }
}
