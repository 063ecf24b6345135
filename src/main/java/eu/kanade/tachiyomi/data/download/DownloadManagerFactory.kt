package eu.kanade.tachiyomi.data.download

import android.content.Context
import eu.kanade.tachiyomi.data.user.UserSessionStore
import jb.CommunityThreadService

/** Creates the download decisions: a VIP (from the server's answer or the account) downloads and reads offline freely. */
object DownloadManagerFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(
        context: Context,
        session: UserSessionStore,
        downloadPreferences: CommunityThreadService,
        isPremiumUser: () -> Boolean,
    ): DownloadDecider = object : DownloadDecider {
        override fun decide(action: DownloadAction, isVip: Boolean): DownloadDecision {
            val premium = isVip || (session.isLoggedIn() && isPremiumUser())
            return DownloadStatusResolver().resolveStatus(
                operation = action,
                isAuthorized = premium,
                isPremium = premium,
                isDownloaded = false,
                isRestricted = !premium,
            )
        }
    }
}
