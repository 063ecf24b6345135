package app.reward

import eu.kanade.tachiyomi.data.user.UserPreferences

object AttemptIdUtils {
    /**
     * A blank session gives an empty id. Otherwise use the user id, then a positive coin amount,
     * then empty.
     */
    fun resolveAttemptId(preferences: UserPreferences): String = when {
        preferences.getSessionToken().isBlank() -> ""
        else -> preferences.getCommunitySession()?.userId?.takeIf { it.isNotBlank() }
            ?: preferences.getCoinBalance()?.amount?.takeIf { it > 0 }?.toString()
            ?: ""
    }
}
