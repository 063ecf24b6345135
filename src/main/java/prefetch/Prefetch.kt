/*
 * Runs two fetches in the background at startup and parks each outcome in a single-slot holder
 * that the next consume call empties. Pending means no result yet, and Ready carries the fetched
 * items, with null where there is none.
 */
package prefetch

import api.AnnouncementRepository
import api.InteractiveAnnouncement
import app.dto.ContentApi
import app.model.Announcement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import promotion.Promotion
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

sealed interface PromotionPrefetchResult {
    class Ready(private val promotion: Promotion?) : PromotionPrefetchResult {
        fun promotion(): Promotion? = promotion
    }

    data object Pending : PromotionPrefetchResult
}

/** Loads the promotion while the splash shows; the main screen takes the result once. */
object PromotionPrefetch {
    /**
     * Volatile, so the write from the IO coroutine is seen by consume on another thread.
     */
    @Volatile private var result: PromotionPrefetchResult = PromotionPrefetchResult.Pending

    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            // A failure or a missing announcement still gives Ready with null, so a caller can
            // tell a finished load from Pending.
            result = PromotionPrefetchResult.Ready(runCatching { load() }.getOrNull())
        }
    }

    /**
     * Hands back the result and resets it to Pending, so a second call gets Pending; a call made
     * before the load ends also gets Pending.
     */
    fun consume(): PromotionPrefetchResult = result.also { result = PromotionPrefetchResult.Pending }

    /** The backend's pop-up announcement; an id of zero or below means none. */
    suspend fun load(): Promotion? =
        Injekt.get<ContentApi>().getAnnouncementPopup().announcement?.takeIf { it.id > 0L }
}

sealed interface AnnouncementPrefetchResult {
    class Ready(
        private val announcement: Announcement?,
        private val interactiveAnnouncement: InteractiveAnnouncement?,
    ) : AnnouncementPrefetchResult {
        fun announcement(): Announcement? = announcement

        fun interactiveAnnouncement(): InteractiveAnnouncement? = interactiveAnnouncement
    }

    data object Pending : AnnouncementPrefetchResult
}

object AnnouncementPrefetch {
    @Volatile private var result: AnnouncementPrefetchResult = AnnouncementPrefetchResult.Pending

    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            val response = runCatching { Injekt.get<AnnouncementRepository>().fetchAnnouncements() }.getOrNull()
                ?: return@launch
            result = AnnouncementPrefetchResult.Ready(
                response.announcement()?.takeIf { it.id > 0L },
                response.interactiveAnnouncement()?.takeIf { it.id > 0L },
            )
        }
    }

    fun consume(): AnnouncementPrefetchResult = result.also { result = AnnouncementPrefetchResult.Pending }
}
