package backup

import android.content.Context
import preference.Preference

/** The backup and notification settings that the downloader reads. */
class BackupService(context: Context) {
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun hideNotificationContent() = Preference(prefs, "hide_notification_content", false)
}
