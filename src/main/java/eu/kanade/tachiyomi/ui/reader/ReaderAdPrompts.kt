package eu.kanade.tachiyomi.ui.reader

import android.os.SystemClock
import app.dto.ReadingAdTrigger
import app.reward.TokenPool
import eu.kanade.tachiyomi.data.download.DownloadDecision
import eu.kanade.tachiyomi.data.user.UserSessionStore
import model.ReaderPage
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** What a reader opened from the offline library may not do: reach the server or the main screen. */
class Restrictions(private val restrictedOffline: Boolean) {
    fun isOnline(): Boolean = !restrictedOffline

    fun isLoggedIn(): Boolean = Injekt.get<UserSessionStore>().isLoggedIn

    fun canNavigateToMain(): Boolean = !restrictedOffline
}

/**
 * The reading clock: the seconds read since the last report. A pause takes them and stops the
 * clock until [release]; a chapter change only peeks, which takes them without stopping it.
 */
class CacheUiState {
    private var since = SystemClock.elapsedRealtime()
    private var stopped = false

    @Synchronized
    fun getPageIndex(): Int = peekPageIndex().also { stopped = true }

    @Synchronized
    fun peekPageIndex(): Int {
        if (stopped) return 0
        val now = SystemClock.elapsedRealtime()
        return ((now - since) / 1000).toInt().also { since = now - (now - since) % 1000 }
    }

    @Synchronized
    fun release() {
        if (stopped) since = SystemClock.elapsedRealtime()
        stopped = false
    }
}

/** The seconds read go to the pool that the page requests carry to the server, while online. */
internal fun reportReadPages(pool: TokenPool, seconds: Int, online: Boolean) {
    if (online) pool.put(seconds)
}

/** A chapter read to its last page counts as reading for the invite. */
fun isAdEligiblePage(page: ReaderPage): Boolean = page.index == page.chapter.pages?.lastIndex

/** The invite reading confirmation: asked for once at a time, and no more once the server took it. */
class Announcement {
    private var confirmed = false
    private var sending = false

    fun shouldConfirmOnRead(page: ReaderPage): Boolean = take()

    fun shouldConfirmOnChange(page: ReaderPage): Boolean = take()

    @Synchronized
    private fun take(): Boolean = (!confirmed && !sending).also { if (it) sending = true }

    @Synchronized
    fun update(success: Boolean) {
        sending = false
        confirmed = success
    }

    @Synchronized
    fun clear() {
        sending = false
    }
}

enum class ReadDownloadedResult { Success, OtherFailure }

/** Lets reading from downloads be tried while it is allowed and until one try has ended. */
class DownloadChecker {
    private var result: ReadDownloadedResult? = null

    @Synchronized
    fun check(access: DownloadDecision): Boolean = access == DownloadDecision.Allowed.instance && result == null

    @Synchronized
    fun report(result: ReadDownloadedResult) {
        this.result = result
    }
}

/** The server's trigger, or the reader's own texts when it sent none. */
fun resolveReadingAdTrigger(reason: ReadingAdTrigger?, default: ReadingAdTrigger): ReadingAdTrigger = reason ?: default

class AdPromptQueueResult<T>(val replaced: T?, val prompt: T?, val shown: Boolean)

/** A new reading-ad prompt shows unless the VIP dialog is up; then it is turned away at once. */
fun <T> enqueueAdPrompt(dialogVisible: Boolean, prompt: T): AdPromptQueueResult<T> =
    if (dialogVisible) AdPromptQueueResult(prompt, null, false) else AdPromptQueueResult(null, prompt, true)

class AdPromptResolution<T>(val dismissed: T?, val prompt: T?, val showVipDialog: Boolean)

/** A chapter kept for VIP members outranks the ad: the pending prompt goes and the VIP dialog shows. */
fun <T> resolvePendingAdPrompt(prompt: T?): AdPromptResolution<T> = AdPromptResolution(prompt, null, true)
