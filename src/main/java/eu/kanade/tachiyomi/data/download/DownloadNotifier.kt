/*
 * Posts the downloader's Android notifications using two lazily built builders: one for progress
 * and completion, posted under id -201, and one for warnings and errors, posted under id -202.
 * Both builders are reused across calls, so each show method resets the title, text, actions,
 * progress bar and intent before posting. The isProgressStarted flag makes
 * showProgressNotification set up its icon, intent and actions only on the first update of a run.
 * The completion, warning, error and reset paths all clear that flag again. Progress text leaves
 * out manga and chapter names when the hideNotificationContent preference is set.
 */
package eu.kanade.tachiyomi.data.download

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import backup.BackupService
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.download.model.Download
import eu.kanade.tachiyomi.data.notification.NotificationIntents
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.util.system.NotificationHelper
import i18n.StringResolver
import java.util.regex.Pattern
import strings.StringKeys
import text.StringTruncator
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.fullType

/**
 * DownloadNotifier is used to show notifications for downloads, including command notifications
 */
class DownloadNotifier(private val context: Context) {

    /**
     * Resolved from Injekt on first use; only hideNotificationContent is read from it.
     */
    private val preferences: BackupService by lazy {
        Injekt.getInstance<BackupService>(fullType<BackupService>().type)
    }

    /**
     * Builder for the main progress notification.
     */
    private val progressBuilder by lazy {
        // Lazy, so the large icon is decoded once; setOnlyAlertOnce keeps the frequent progress
        // reposts from alerting again.
        NotificationHelper.notificationBuilder(context, "downloader_progress_channel") {
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_tachi_book))
            setAutoCancel(false)
            setOnlyAlertOnce(true)
        }
    }

    /**
     * Builder for the warning/error notification.
     */
    private val errorBuilder by lazy {
        // showErrorNotification switches this shared builder to auto-cancel, and
        // showWarningNotification does not set it back, so warnings posted after an error keep
        // that setting.
        NotificationHelper.notificationBuilder(context, "downloader_error_channel") { setAutoCancel(false) }
    }

    /**
     * Status of download. Used for correct notification icon and actions.
     */
    private var isProgressStarted = false

    /**
     * Builds the notification and posts it under the given id.
     */
    private fun postNotification(builder: NotificationCompat.Builder, id: Int) {
        val notification = builder.build()
        NotificationHelper.showNotification(context, id, notification)
    }

    /**
     * Dismiss the downloader's progress notification.
     */
    fun cancelNotification() {
        // Only the -201 progress/completion notification is dismissed; -202 warnings and errors
        // stay.
        NotificationHelper.cancelNotification(context, -201)
    }

    /**
     * Clearing the flag makes the next progress update rebuild its icon, intent and actions.
     */
    fun resetState() {
        cancelNotification()
        isProgressStarted = false
    }

    /**
     * Shows a warning notification, optionally with an action for the given manga.
     */
    fun showWarningNotification(
        message: String? = null,
        providerName: String? = null,
        title: String? = null,
        mangaId: Long? = null,
    ) {
        with(errorBuilder) {
            val notificationTitle = title?.let { "$it: $providerName" }
                ?: StringResolver.getString(context, StringKeys.downloaderTitle())
            setContentTitle(notificationTitle)

            val notificationMessage =
                message ?: StringResolver.getString(context, StringKeys.downloadWarningText())
            setContentText(notificationMessage)
            // Removes any BigTextStyle left on the shared builder by showErrorNotification, so the
            // plain content text is shown.
            setStyle(null)

            setSmallIcon(R.drawable.ic_tachi_book)
            // Drops a refresh action from an earlier call, so at most the one for this mangaId is
            // shown.
            clearActions()
            setContentIntent(NotificationIntents.contentIntent(context))

            mangaId?.let {
                addAction(
                    R.drawable.ic_refresh_24dp,
                    StringResolver.getString(context, StringKeys.actionRefresh()),
                    NotificationReceiver.refreshMangaPendingBroadcast(context, it),
                )
            }
            // Zero max with determinate mode removes any progress bar.
            setProgress(0, 0, false)

            postNotification(this, -202)
            isProgressStarted = false
        }
    }

    /**
     * Shows the download completed notification.
     */
    fun showCompletionNotification() {
        with(progressBuilder) {
            setContentTitle(StringResolver.getString(context, StringKeys.downloadCompleteTitle()))
            setContentText(StringResolver.getString(context, StringKeys.downloadCompleteText()))
            setSmallIcon(R.drawable.ic_tachi_book)
            setProgress(0, 0, false)
            // Progress posts mark the notification ongoing; this makes the finished one
            // dismissable.
            setOngoing(false)
            // Removes the cancel and refresh actions added by showProgressNotification.
            clearActions()

            setContentIntent(NotificationIntents.contentIntent(context))
            addAction(
                R.drawable.ic_library_books_24dp,
                StringResolver.getString(context, StringKeys.actionOpenLibrary()),
                NotificationReceiver.openLibraryPendingBroadcast(context),
            )
            addAction(
                R.drawable.ic_close_24dp,
                StringResolver.getString(context, StringKeys.actionDismiss()),
                NotificationReceiver.dismissNotificationPendingBroadcast(context),
            )

            // Same id as progress, so the progress notification is replaced rather than stacked.
            postNotification(this, -201)
            isProgressStarted = false
        }
    }

    /**
     * Show/update the progress of a given [download].
     */
    fun showProgressNotification(download: Download) {
        val builder = progressBuilder
        // Runs once per run; the refresh action keeps the manga id of the download that started
        // it, even while later downloads of other manga update the text.
        if (!isProgressStarted) {
            with(builder) {
                setSmallIcon(R.drawable.ic_tachi_book)
                clearActions()
                setContentIntent(NotificationIntents.contentIntent(context))
            }
            isProgressStarted = true
            with(builder) {
                addAction(
                    R.drawable.ic_cancel_24dp,
                    StringResolver.getString(context, StringKeys.actionCancel()),
                    NotificationReceiver.cancelDownloadsPendingBroadcast(context),
                )
                addAction(
                    R.drawable.ic_refresh_24dp,
                    StringResolver.getString(context, StringKeys.actionRefresh()),
                    NotificationReceiver.refreshMangaPendingBroadcast(
                        context,
                        download.manga.id,
                    ),
                )
            }
        }

        // Create the current chapter being downloaded text
        val chapterSize =
            StringResolver.getFormattedString(
                context,
                StringKeys.chapterDownloadProgress(),
                download.downloadedImages,
                download.pages!!.size,
            )

        // Read on every update, so toggling the preference takes effect on the next page.
        if (preferences.hideNotificationContent().get()) {
            // Only show the page progress, without manga or chapter names
            builder.setContentTitle(chapterSize)
            builder.setContentText(null)
        } else {
            // Create the shortened manga name
            var mangaTitle = download.manga.title
            mangaTitle = StringTruncator.truncate(mangaTitle, 15)
            // Quoting makes regex characters in the title, such as '?' or '(', match literally.
            val quotedTitle = Pattern.quote(mangaTitle)
            // Matches the title followed by optional spaces, dashes and spaces, ignoring case; it
            // is built from the truncated title, so it only matches chapter names containing that
            // exact text.
            val titleRegex = Regex("$quotedTitle[\\s]*[-]*[\\s]*", RegexOption.IGNORE_CASE)
            // Strip the manga title from the start of the chapter name
            val chapter = download.chapter.name
            // The regex is not anchored, so the first match anywhere in the name is removed; e.g.
            // title "One Piece" and chapter "One Piece - Ch. 5" give "Ch. 5" and the title "One
            // Piece - Ch. 5".
            val chapterName = titleRegex.replaceFirst(chapter, "")
            // Build the title and content of the notification
            val title = "$mangaTitle - $chapterName"
            // Show the filtered manga title and the current chapter downloading as title
            builder.setContentTitle(StringTruncator.truncate(title, 30))
            builder.setContentText(chapterSize)
        }

        // Notify progress with current amount of pages downloaded
        builder.setProgress(download.pages!!.size, download.downloadedImages, false)

        // Ongoing keeps the user from swiping away the notification while pages are still
        // downloading.
        builder.setOngoing(true)
        postNotification(builder, -201)
    }

    /**
     * Shows an error as expandable big text on the -202 notification, optionally with a refresh
     * action, an auto-dismiss timeout and a custom tap intent.
     */
    fun showErrorNotification(
        message: String,
        timeout: Long? = null,
        errorIntent: PendingIntent? = null,
        mangaId: Long? = null,
    ) {
        with(errorBuilder) {
            setContentTitle(StringResolver.getString(context, StringKeys.downloaderTitle()))
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setSmallIcon(R.drawable.ic_tachi_book)
            // This stays set on the shared errorBuilder for later warnings as well.
            setAutoCancel(true)
            clearActions()
            setContentIntent(NotificationIntents.contentIntent(context))
            mangaId?.let {
                addAction(
                    R.drawable.ic_refresh_24dp,
                    StringResolver.getString(context, StringKeys.actionRefresh()),
                    NotificationReceiver.refreshMangaPendingBroadcast(context, it),
                )
            }
            setProgress(0, 0, false)
            // The notification is cancelled after this many milliseconds.
            timeout?.let {
                setTimeoutAfter(it)
            }
            // Set after the default content intent, so a given errorIntent replaces it.
            errorIntent?.let {
                setContentIntent(it)
            }
            postNotification(this, -202)
            isProgressStarted = false
        }
    }
}
