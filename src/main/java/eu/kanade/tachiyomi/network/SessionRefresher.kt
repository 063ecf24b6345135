/*
 * Merges concurrent session refreshes into one shared job. refresh takes the mutex only long
 * enough to reuse an active Deferred or start a new one on an IO scope, then awaits the job
 * outside the lock. doRefresh fetches the session from CommunityApi2 and stores it as a
 * CommunitySessionCache in authState. It clears the session instead when there is no token or the
 * server answers 401.
 */
package eu.kanade.tachiyomi.network

import eu.kanade.tachiyomi.data.user.CommunitySessionCache
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.dto.CommunityApi2
import retrofit2.HttpException

object SessionRefresher {
    private val mutex = Mutex()
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later refreshes can
     * still start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var refreshDeferred: Deferred<Unit>? = null

    suspend fun refresh(store: UserSessionStore) {
        // The lock must be released before the await at the end of refresh, because the job's
        // finally block needs the same lock to clear itself.
        val deferred = mutex.withLock {
            val current = refreshDeferred
            // A finished job is not reused, so a call made after completion fetches again. A
            // caller that joins a running job gets the refresh for the store passed by the caller
            // that started it.
            if (current?.isActive == true) {
                current
            } else {
                // lateinit lets the async block refer to its own Deferred for the identity check
                // in finally.
                lateinit var newDeferred: Deferred<Unit>
                newDeferred = scope.async {
                    try {
                        doRefresh(store)
                    } finally {
                        // Only clear the shared job if it is still the one started here
                        mutex.withLock {
                            if (refreshDeferred === newDeferred) {
                                refreshDeferred = null
                            }
                        }
                    }
                }
                refreshDeferred = newDeferred
                newDeferred
            }
        }
        // Any exception from doRefresh other than a caught HttpException is rethrown to every
        // caller awaiting this job.
        deferred.await()
    }

    private suspend fun doRefresh(store: UserSessionStore) {
        // A blank token clears the session without making a network call.
        if (store.accessToken.isBlank()) {
            store.clearSession()
            return
        }
        val client = Injekt.get<CommunityApi2>()
        try {
            val dto = client.getSession()
            // A missing or blank userId returns early and leaves authState unchanged.
            val userId = dto.userId?.takeIf { it.isNotBlank() } ?: return
            // Missing inbox counts default to 0, and missing staff or VIP flags default to false.
            val updated = CommunitySessionCache(
                userId = userId,
                nickname = dto.nickname ?: "",
                isStaff = dto.isStaff == true,
                isVip = dto.vip?.isVip == true,
                vipExpiresAt = dto.vip?.vipExpiresAt,
                inboxTotal = dto.inbox?.total ?: 0,
                inboxUnreadTotal = dto.inbox?.unreadTotal ?: 0,
                replyInboxTotal = dto.inbox?.replyTotal ?: 0,
                replyInboxUnreadTotal = dto.inbox?.replyUnreadTotal ?: 0,
                likeInboxTotal = dto.inbox?.likeTotal ?: 0,
                likeInboxUnreadTotal = dto.inbox?.likeUnreadTotal ?: 0,
                systemInboxTotal = dto.inbox?.systemTotal ?: 0,
                systemInboxUnreadTotal = dto.inbox?.systemUnreadTotal ?: 0,
                cachedAtMillis = System.currentTimeMillis(),
            )
            store.authState = updated
        } catch (error: HttpException) {
            // An unauthorized response means the stored session is no longer valid
            if (error.code() == 401) {
                store.clearSession()
            }
        }
    }
}
