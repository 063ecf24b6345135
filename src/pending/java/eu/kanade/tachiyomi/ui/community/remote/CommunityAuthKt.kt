/*
 * Auth helpers: only an HTTP 403 starts a re-authentication attempt, and every other error is
 * ignored. A user counts as logged in when the preferences hold a current user.
 */
package eu.kanade.tachiyomi.ui.community.remote

import eu.kanade.tachiyomi.data.user.UserPreferences
import eu.kanade.tachiyomi.network.RemoteAuthClient
import retrofit2.HttpException

// On a 403 response, tries to re-authenticate; any failure is ignored.
suspend fun handleForbidden(
    e: Throwable,
    prefs: UserPreferences,
) {
    if (e is HttpException && e.code() == 403) {
        try {
            RemoteAuthClient.reauthenticate(prefs)
        } catch (ignored: Throwable) {}
    }
}

fun isLoggedIn(prefs: UserPreferences): Boolean = prefs.currentUser() != null
