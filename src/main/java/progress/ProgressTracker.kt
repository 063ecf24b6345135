/*
 * Stores a seen flag per user and announcement in a private SharedPreferences file under keys of
 * the form "userId:id", such as "7:42"; pairs never marked read as not shown.
 */
package progress

import android.content.Context
import androidx.core.content.edit

/** Remembers which announcements each user has already seen. */
class ProgressTracker(context: Context) {
    private val prefs = context.getSharedPreferences("announcements_shown", Context.MODE_PRIVATE)

    fun isShown(id: Long, userId: Long): Boolean = prefs.getBoolean("$userId:$id", false)

    fun markShown(id: Long, userId: Long) {
        prefs.edit { putBoolean("$userId:$id", true) }
    }
}
