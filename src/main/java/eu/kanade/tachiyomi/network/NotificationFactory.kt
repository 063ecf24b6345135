/*
 * Posts the session-expired notification on its own channel. The channel is created on every call;
 * creating a channel that already exists does not add a duplicate.
 */
package eu.kanade.tachiyomi.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import eu.kanade.tachiyomi.R

/** The notice shown when the server ends the session. */
object NotificationFactory {
    private const val CHANNEL_ID = "session_channel"
    /**
     * A fixed id, so a later expiry replaces the notice already shown instead of adding another.
     */
    private const val NOTIFICATION_ID = -301

    fun showNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.session_channel_name), NotificationManager.IMPORTANCE_DEFAULT),
        )
        // Auto-cancel removes the notice once the user taps it.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setContentTitle(context.getString(R.string.session_expired_title))
            .setContentText(context.getString(R.string.session_expired_text))
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
