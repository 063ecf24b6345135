/*
 * Keeps the local library and a remote favorites service in step, using the account access token
 * as the gate for most calls. The push path builds one FavoriteSyncCloudItem per manga from its
 * source key, trimmed URL and most recently read chapter, then uploads the whole library, upserts
 * one entry or removes one. The pull path normalizes and de-duplicates remote items, matches or
 * imports each manga locally, and applies reading progress that is ahead of the local state.
 * Writes collected during a pull are batched and sent only after every remote item has been
 * processed.
 */
package eu.kanade.tachiyomi.data.sync

import android.content.Context
import chapterinteractor.GetChapter
import chapterinteractor.UpdateChapter
import chaptermodel.ChapterUpdate
import coroutines.CoroutineHelper
import eu.kanade.domain.manga.interactor.UpdateManga
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import app.dto.FavoriteSyncCloudItem
import app.dto.FavoriteSyncUploadRequest
import app.dto.FavoritesSyncApi
import historyinteractor.GetHistory
import library.LibraryPreferences
import mangainteractor.GetLibraryManga
import mangainteractor.GetMangaByUrlAndSourceId
import mangainteractor.NetworkToLocalManga
import domain.Manga
import mangamodel.MangaUpdate
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Only the session store and library preferences must be passed in; every other dependency
 * defaults to the instance that Injekt resolves.
 */
class LibrarySyncManager(
    private val accountUserPreferences: UserSessionStore,
    private val libraryPreferences: LibraryPreferences,
    private val getLibraryManga: GetLibraryManga = Injekt.get(),
    private val getHistory: GetHistory = Injekt.get(),
    private val getChapter: GetChapter = Injekt.get(),
    private val updateChapter: UpdateChapter = Injekt.get(),
    private val getMangaByUrlAndSourceId: GetMangaByUrlAndSourceId = Injekt.get(),
    private val networkToLocalManga: NetworkToLocalManga = Injekt.get(),
    private val updateManga: UpdateManga = Injekt.get(),
    private val favoriteSyncApiService: FavoritesSyncApi = Injekt.get(),
    private val context: Context = Injekt.get(),
) {

    /**
     * Returns null when the manga is null or its trimmed source key or URL is empty, so callers
     * drop it. History entries without a date sort lowest. The newest entry's chapter is kept only
     * if it belongs to this manga and has a non-blank URL. Blank title, thumbnail and chapter URL
     * are sent as null instead of empty strings.
     */
    private suspend fun preparePayloadItem(manga: Manga?): FavoriteSyncCloudItem? {
        if (manga == null) return null
        val sourceKey = ProxySourceManager.getSourceKeyById(manga.source)?.trim().orEmpty()
        val mangaUrl = manga.url.trim()
        if (sourceKey.isEmpty() || mangaUrl.isEmpty()) return null

        // Most recently read chapter of this manga, taken from its history
        val chapter = getHistory.getByMangaId(manga.id)
            .maxByOrNull { it.date?.time ?: Long.MIN_VALUE }
            ?.let { getChapter.getById(it.chapterId) }
            ?.takeIf { chapter ->
                chapter.mangaId == manga.id && chapter.url.isNotBlank()
            }

        return FavoriteSyncCloudItem(
            sourceKey = sourceKey,
            mangaUrl = mangaUrl,
            title = manga.title.takeIf { it.isNotBlank() },
            thumbnailUrl = manga.thumbnailUrl?.takeIf { it.isNotBlank() },
            progressChapterUrl = chapter?.url?.takeIf { it.isNotBlank() },
            progressLastPageRead = chapter?.lastPageRead,
            progressChapterRead = chapter?.read,
        )
    }

    // Prefers the id parsed from the source key, falls back to a positive source id
    private fun resolveSourceId(sourceKey: String?, sourceId: Long?): Long? {
        val key = sourceKey?.trim().orEmpty()
        if (key.isNotEmpty()) {
            val id = BenefitRepository.parseId(key)
            if (id != null) return id
        }
        // A zero or negative id counts as absent, for example a blank key with sourceId 0 gives
        // null, and normalizeCloudItem then drops the item.
        return sourceId?.takeIf { it > 0 }
    }

    /**
     * The URL comes from mangaUrl, or from url when mangaUrl is blank. An item with no usable URL
     * or no resolvable source id gives null. The copy fills in both fields so later code can read
     * mangaUrl and sourceId directly.
     */
    private fun normalizeCloudItem(item: FavoriteSyncCloudItem): FavoriteSyncCloudItem? {
        val mangaUrl = item.mangaUrl?.trim()?.takeIf { it.isNotEmpty() }
            ?: item.url?.trim()?.takeIf { it.isNotEmpty() }
            ?: return null
        val sourceId = resolveSourceId(item.sourceKey, item.sourceId) ?: return null
        return item.copy(mangaUrl = mangaUrl, sourceId = sourceId)
    }

    /**
     * A blank remote title falls back to the URL, so the local entry always has a title. The manga
     * is created as a favorite with dateAdded set to the shared pull timestamp, and is left
     * uninitialized.
     */
    private suspend fun importRemoteManga(item: FavoriteSyncCloudItem, now: Long): Manga? {
        val mangaUrl = item.mangaUrl.orEmpty()
        val sourceId = item.sourceId ?: return null
        val title = item.title?.takeIf { it.isNotBlank() } ?: mangaUrl
        return networkToLocalManga.await(
            Manga.create().copy(
                source = sourceId,
                url = mangaUrl,
                title = title,
                thumbnailUrl = item.thumbnailUrl?.takeIf { it.isNotBlank() },
                dateAdded = now,
                favorite = true,
                initialized = false,
            ),
        )
    }

    /**
     * Library entries that reduce to the same source key and URL are sent once, keeping the first.
     * The list is uploaded even when it is empty, and the result is the number of items sent.
     */
    private suspend fun syncLibraryChapters(): Result<Int> {
        return BenefitRepository.unwrap(
            runCatching {
                val items = getLibraryManga.await()
                    .map { it.manga }
                    .mapNotNull { manga -> preparePayloadItem(manga) }
                    .distinctBy { it.sourceKey to it.mangaUrl }

                val request = FavoriteSyncUploadRequest(items = items)

                favoriteSyncApiService.uploadFavorites(request)
                items.size
            },
            context,
        )
    }

    /**
     * Loads the whole library to find one id. A manga outside the library, or one with no usable
     * key or URL, yields 0 and makes no network call. Otherwise the single item is upserted and 1
     * is returned.
     */
    private suspend fun syncHistoryEntry(mangaId: Long): Result<Int> {
        return BenefitRepository.unwrap(
            runCatching {
                val manga = getLibraryManga.await()
                    .map { it.manga }
                    .firstOrNull { it.id == mangaId }

                val item = preparePayloadItem(manga) ?: return@runCatching 0
                val request = FavoriteSyncUploadRequest(items = listOf(item))
                favoriteSyncApiService.upsertFavorites(request)
                1
            },
            context,
        )
    }

    /**
     * Checks only for a token and ignores the syncEnabled preference, unlike syncHistoryIfAllowed.
     */
    suspend fun syncChapterHistoryById(mangaId: Long): Result<Int> {
        return CoroutineHelper.runScoped {
            val token = accountUserPreferences.accessToken.takeIf { !it.isNullOrBlank() }
            if (token == null) return@runScoped Result.success(0)
            syncHistoryEntry(mangaId)
        }
    }

    /**
     * A missing or blank token, or a disabled preference when checkUserPreference is true, ends
     * the call as a success with 0 instead of an error.
     */
    suspend fun syncHistoryIfAllowed(mangaId: Long, checkUserPreference: Boolean): Result<Int> {
        return CoroutineHelper.runScoped {
            val token = accountUserPreferences.accessToken.takeIf { !it.isNullOrBlank() }
            if (token == null) return@runScoped Result.success(0)

            if (checkUserPreference && !libraryPreferences.syncEnabled.get()) return@runScoped Result.success(0)
            syncHistoryEntry(mangaId)
        }
    }

    /**
     * Passing false skips the syncEnabled check, so only the token is required.
     */
    suspend fun syncLibraryIfEnabled(checkUserPreference: Boolean): Result<Int> {
        return CoroutineHelper.runScoped {
            val token = accountUserPreferences.accessToken.takeIf { !it.isNullOrBlank() }
            if (token == null) return@runScoped Result.success(0)

            if (checkUserPreference && !libraryPreferences.syncEnabled.get()) return@runScoped Result.success(0)
            syncLibraryChapters()
        }
    }

    /**
     * Manual trigger: it bypasses the user's sync preference but still needs a token.
     */
    suspend fun syncNow(): Result<Int> {
        return syncLibraryIfEnabled(false)
    }

    suspend fun removeFavorite(manga: Manga): Result<Int> {
        return CoroutineHelper.runScoped {
            // Without a token, nothing is sent and the call reports success with 0.
            if (accountUserPreferences.accessToken.isNullOrBlank()) return@runScoped Result.success(0)

            BenefitRepository.unwrap(
                runCatching {
                    val sourceKey = ProxySourceManager.getSourceKeyById(manga.source)?.trim().orEmpty()
                    val mangaUrl = manga.url.trim()
                    if (sourceKey.isEmpty() || mangaUrl.isEmpty()) return@runCatching 0

                    // Removal needs only the identity pair, so no progress or title is attached.
                    val item = FavoriteSyncCloudItem(
                        sourceKey = sourceKey,
                        mangaUrl = mangaUrl,
                    )
                    val request = FavoriteSyncUploadRequest(items = listOf(item))
                    favoriteSyncApiService.removeFavorites(request)
                    1
                },
                context,
            )
        }
    }

    /**
     * Unlike the push methods, this performs no token check before calling the service. Remote
     * duplicates are collapsed on the pair of source id and URL, keeping the first.
     */
    suspend fun pullFavorites(): Result<FavoriteDownloadResult> {
        return CoroutineHelper.runScoped {
            BenefitRepository.unwrap(
                runCatching {
                    val remoteItems = favoriteSyncApiService.pullFavorites()
                        .items
                        .mapNotNull { normalizeCloudItem(it) }
                        .distinctBy { it.sourceId to it.mangaUrl }

                    if (remoteItems.isEmpty()) return@runCatching FavoriteDownloadResult(0, 0, 0)

                    val now = System.currentTimeMillis()
                    var addedCount = 0
                    var failedCount = 0
                    var updatedChapterCount = 0
                    val mangaUpdates = mutableListOf<MangaUpdate>()
                    val chapterUpdates = mutableListOf<ChapterUpdate>()

                    remoteItems.forEach { item ->
                        val existingManga = getMangaByUrlAndSourceId.await(
                            item.mangaUrl.orEmpty(),
                            item.sourceId ?: 0L,
                        )
                        // An existing local manga is reused. Otherwise the manga is imported, and
                        // the result counts as added or failed. A failed import skips the item.
                        val mangaId = when {
                            existingManga != null -> existingManga.id
                            else -> importRemoteManga(item, now)?.id.also {
                                if (it == null) {
                                    failedCount += 1
                                } else {
                                    addedCount += 1
                                }
                            }
                        } ?: return@forEach

                        // Manga already stored locally but not in the library gets favorited
                        if (existingManga != null && !existingManga.favorite) {
                            mangaUpdates += MangaUpdate(
                                id = mangaId,
                                favorite = true,
                                dateAdded = now,
                            )
                        }

                        // Progress is applied only when the remote chapter URL matches a chapter
                        // stored for this manga and the page index is not negative.
                        val chapterUrl = item.progressChapterUrl?.takeIf { it.isNotBlank() } ?: return@forEach
                        val chapter = getChapter.getByUrlAndMangaId(chapterUrl, mangaId) ?: return@forEach
                        val remoteLastPageRead = item.progressLastPageRead?.takeIf { it >= 0 } ?: return@forEach
                        val shouldMarkRead = item.progressChapterRead == true
                        // Progress never moves backwards. With 5 pages read locally and 3
                        // remotely, nothing changes unless the remote item is marked read. In that
                        // case the update keeps page 5 and sets read. read is passed as null
                        // rather than false when not marking.
                        if (remoteLastPageRead > chapter.lastPageRead || shouldMarkRead) {
                            chapterUpdates += ChapterUpdate(
                                id = chapter.id,
                                read = if (shouldMarkRead) true else null,
                                lastPageRead = maxOf(chapter.lastPageRead, remoteLastPageRead),
                            )
                            updatedChapterCount += 1
                        }
                    }

                    // The collected updates are written only here. An exception earlier in the
                    // loop is caught by runCatching before these writes happen.
                    if (mangaUpdates.isNotEmpty()) {
                        updateManga.updateAll(mangaUpdates)
                    }
                    if (chapterUpdates.isNotEmpty()) {
                        updateChapter.updateAll(chapterUpdates)
                    }

                    // The added total counts imported manga plus existing ones that were
                    // re-favorited, so 2 imports and 3 re-favorites report 5.
                    FavoriteDownloadResult(
                        addedCount + mangaUpdates.size,
                        failedCount,
                        updatedChapterCount,
                    )
                },
                context,
            )
        }
    }
}
