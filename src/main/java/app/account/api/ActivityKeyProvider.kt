package app.account.api

import eu.kanade.tachiyomi.data.user.UserSessionStore

/** The user that a rewarded ad is credited to: the community user id, else the device's ad key. */
object ActivityKeyProvider {
    fun resolve(session: UserSessionStore, fallback: () -> String): String =
        session.authState?.userId?.takeIf { it.isNotBlank() } ?: fallback()
}
