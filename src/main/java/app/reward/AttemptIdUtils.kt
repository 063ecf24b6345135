/*
 * Picks the ad user identifier: empty without an access token, otherwise the user id, then a
 * positive chapter count, else empty.
 */
package app.reward

import eu.kanade.tachiyomi.data.user.UserSessionStore

object AttemptIdUtils {
    fun resolveAttemptId(preferences: UserSessionStore): String = when {
        preferences.accessToken.isBlank() -> ""
        else -> preferences.authState?.userId?.takeIf { it.isNotBlank() }
            ?: preferences.userProfile?.chapterCount?.takeIf { it > 0 }?.toString()
            ?: ""
    }
}
