/*
 * Builds, posts and cancels notifications, each call looking up NotificationManager through the
 * private manager helper. notificationBuilder creates the channel on every call before applying
 * the caller's block to the builder.
 */
package eu.kanade.tachiyomi.util.system

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

object NotificationHelper {
    /** A builder on [channelId]; the channel is created with the string resource of the same name. */
    fun notificationBuilder(context: Context, channelId: String, block: NotificationCompat.Builder.() -> Unit): NotificationCompat.Builder {
        // The channel id must also be the name of a string resource; that string becomes the
        // channel's visible name.
        val name = context.resources.getIdentifier(channelId, "string", context.packageName)
        // Runs on every build with low importance; the system keeps one channel per id.
        manager(context).createNotificationChannel(NotificationChannel(channelId, context.getString(name), NotificationManager.IMPORTANCE_LOW))
        return NotificationCompat.Builder(context, channelId).apply(block)
    }

    fun showNotification(context: Context, id: Int, notification: Notification) = manager(context).notify(id, notification)

    fun cancelNotification(context: Context, id: Int) = manager(context).cancel(id)

    private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
