package eu.kanade.tachiyomi.ui.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.SessionRefresher
import http.HttpException

internal fun isLoggedIn(prefs: UserSessionStore): Boolean {
    // A missing auth state counts as logged out, the same as an invalid one.
    return prefs.getAuthState()?.isValid() == true
}

// On HTTP 403, try to refresh the session; any failure of the refresh is ignored.
internal suspend fun handleForbidden(t: Throwable, prefs: UserSessionStore) {
    if (t is HttpException && t.code() == 403) {
        runCatching { SessionRefresher.refresh(prefs) }
    }
}
