/*
 * Gives typed Preference handles for downloaded-only and incognito mode, both false until set.
 */
package base

import android.content.Context
import preference.Preference

/** The app's default settings file. */
class BasePreferences(context: Context) {
    /**
     * This is the same file name that BackupPreferences and BackupService open, so all three share
     * one settings file.
     */
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun downloadedOnly() = Preference(prefs, "pref_downloaded_only", false)

    fun incognitoMode() = Preference(prefs, "incognito_mode", false)
}
