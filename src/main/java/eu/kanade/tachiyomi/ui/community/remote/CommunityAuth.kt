package eu.kanade.tachiyomi.ui.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.SessionRefresher
import eu.kanade.tachiyomi.network.ApiException

internal fun isLoggedIn(prefs: UserSessionStore): Boolean {
    // A missing auth state counts as logged out, the same as an invalid one.
    return prefs.getAuthState()?.userId?.isNotBlank() == true
}

/** The session's staff flag: the community's moderation rights. */
internal fun isStaff(prefs: UserSessionStore): Boolean = prefs.getAuthState()?.isStaff == true

// On HTTP 403, try to refresh the session; any failure of the refresh is ignored.
internal suspend fun handleForbidden(t: Throwable, prefs: UserSessionStore) {
    if (ApiException.fromThrowable(t)?.httpCode == 403) {
        runCatching { SessionRefresher.refresh(prefs) }
    }
}
