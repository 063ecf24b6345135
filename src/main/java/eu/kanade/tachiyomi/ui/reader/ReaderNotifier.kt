/*
 * Uses one notification slot to show either a loaded image, with a view intent and a clear action,
 * or an error message. loadCover starts an asynchronous Coil request. Its success callback turns
 * the result into a bitmap and posts the image notification, while a load error posts the error
 * notification without a message. Both paths share one builder and one id, so each post replaces
 * the previous one, and cancelNotification removes whichever is showing.
 */
package eu.kanade.tachiyomi.ui.reader

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.notification.NotificationIntents
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.util.system.dismissNotification
import eu.kanade.tachiyomi.util.system.getBitmapOrNull
import eu.kanade.tachiyomi.util.system.newNotificationBuilder
import eu.kanade.tachiyomi.util.system.showNotification
import i18n.StringKeys
import localization.resolveString

internal class ReaderNotifier(private val context: Context) {

    /**
     * One builder is reused for every post, so each post resets the style, large icon, action,
     * content text and content intent that it does not use.
     */
    private val notificationBuilder = context.newNotificationBuilder("common_channel")
    /**
     * This fixed id is shared by every post and by cancelNotification, so posting again updates
     * the notification instead of stacking a new one.
     */
    private val notificationId: Int = 2

    /**
     * cover may be null when the drawable could not be turned into a bitmap; the notification is
     * still posted, only without a picture or large icon.
     */
    private fun showCoverNotification(uri: Uri, cover: Bitmap?) {
        notificationBuilder.setContentTitle(context.resolveString(StringKeys.new_chapter))
        notificationBuilder.setContentText(null)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        // The big picture style is set only when a bitmap was obtained, and cleared otherwise.
        if (cover != null) {
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(cover),
            )
        } else {
            notificationBuilder.setStyle(null)
        }
        // Passing a null cover here also clears any large icon left by an earlier post.
        notificationBuilder.setLargeIcon(cover)
        notificationBuilder.setAutoCancel(true)
        // Actions build up on a reused builder, so they are cleared before the single clear action
        // is added.
        notificationBuilder.clearActions()
        notificationBuilder.setContentIntent(
            NotificationIntents.viewUri(
                context,
                uri,
            ),
        )
        notificationBuilder.addAction(
            R.drawable.ic_clear,
            context.resolveString(StringKeys.settings_clear_data),
            NotificationReceiver.deleteUriPendingIntent(context, uri),
        )
        postNotification()
    }

    private fun postNotification() {
        val notification = notificationBuilder.build()
        context.showNotification(notificationId, notification)
    }

    fun cancelNotification() {
        context.dismissNotification(notificationId)
    }

    fun loadCover(uri: Uri) {
        // With the memory cache disabled, no in-memory copy of the image is reused. The request is
        // sized to 720 by 1280, and the callbacks run when the loader finishes, after loadCover
        // has returned.
        val request = ImageRequest.Builder(context)
            .data(uri)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .size(720, 1280)
            .target(
                onSuccess = { result ->
                    val drawable = result.asDrawable(context.resources)
                    val cover = drawable.getBitmapOrNull()
                    this@ReaderNotifier.showCoverNotification(uri, cover)
                },
                onError = {
                    this@ReaderNotifier.showErrorNotification(error = null)
                },
            )
            .build()
        SingletonImageLoader.get(context).enqueue(request)
    }

    /**
     * A null error falls back to the generic unknown-error text. The style, large icon, actions
     * and tap intent are reset so that nothing from an earlier image notification remains.
     */
    fun showErrorNotification(error: String?) {
        notificationBuilder.setContentTitle(context.resolveString(StringKeys.webmax_loading_not_closed))
        notificationBuilder.setContentText(error ?: context.resolveString(StringKeys.error_unknown))
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder.setStyle(null)
        // The cast selects the Bitmap overload of setLargeIcon, because a bare null would be
        // ambiguous between the overloads.
        notificationBuilder.setLargeIcon(null as Bitmap?)
        notificationBuilder.clearActions()
        notificationBuilder.setContentIntent(null)
        postNotification()
    }
}
