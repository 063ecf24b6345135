package eu.kanade.presentation.community.remote

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import domain.Manga
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import library.LibraryManga as CommunityMedia
import logging.LogLevel
import logging.LogTag
import logging.Logger
import app.model.MangaBookmark
import repository.MangaRepository

@Composable
fun LinkedMangaLoadingDialog() {
    // Dismiss requests are ignored and there is no button, so the dialog stays until the caller
    // stops composing it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {},
        title = { Text(text = "Loading") },
        text = { CircularProgressIndicator() },
    )
}

/**
 * Whether [this] library entry refers to the same manga as [linked] (by source + url).
 */
fun CommunityMedia.isLinkedTo(linked: MangaBookmark): Boolean {
    // An entry whose source id has no key never matches. The comparison is exact, so untrimmed
    // bookmark values do not match.
    val key = sourceKeyOf(this) ?: return false
    return key == linked.sourceKey && manga.url == linked.mangaUrl
}

/** Push a [MangaScreen] for [mangaId], routing through the parent navigator when available. */
fun Navigator.pushMangaScreen(mangaId: Long) {
    (parent ?: this).push(MangaScreen(mangaId))
}

/**
 * Find or create a local [Manga] placeholder for [linked].
 *
 * Resolution order:
 * 1. Reject a missing / blank `sourceKey` or `mangaUrl`.
 * 2. Look up the source via [ProxySourceManager]; if there is none, return a failure too.
 * 3. Look up an existing local entry by url and source id.
 * 4. Otherwise insert a placeholder via [MangaRepository]. Insertion failures are not
 *    propagated but logged through [Logger] and reported as a failure.
 */
suspend fun resolveLinkedManga(
    linked: MangaBookmark,
    mangaLookup: MangaRepository,
    mangaRepository: MangaRepository,
    messages: LinkedMangaResolveMessages,
): LinkedMangaResolveResult {
    // Both values are trimmed before use, so whitespace around a key or url still resolves. A
    // value that trims to empty fails with its own message.
    val sourceKey = linked.sourceKey?.trim()?.takeIf { it.isNotEmpty() }
        ?: return LinkedMangaResolveResult.Failed(messages.missingSourceKey)
    val url = linked.mangaUrl?.trim()?.takeIf { it.isNotEmpty() }
        ?: return LinkedMangaResolveResult.Failed(messages.missingMangaUrl)

    // If several sources share the key, the first one listed is used.
    val proxySource = ProxySourceManager.getSources().firstOrNull {
        it.sourceKey == sourceKey
    } ?: return LinkedMangaResolveResult.Failed(messages.sourceNotFound)
    val sourceId = proxySource.id

    // Reusing an existing entry means repeated taps never insert a second placeholder for the same
    // url and source.
    val existing = mangaLookup.findMangaByUrl(url, sourceId)
    if (existing != null) {
        return LinkedMangaResolveResult.Found(existing.id)
    }

    val pseudoManga = Manga.create().copy(
        source = sourceId,
        url = url,
        title = linked.title?.trim().orEmpty(),
    )
    // Any exception thrown by insert becomes a Failed(loadFailed) result rather than reaching the
    // caller.
    val insertedId = runCatching { mangaRepository.insert(pseudoManga).id }
        .onFailure { e ->
            val priority = LogLevel.WARN
            val logger = Logger.instance()
            if (logger.isEnabled(priority)) {
                logger.log(priority, LogTag.from(e), "resolveLinkedManga: insert placeholder failed")
            }
        }
        .getOrNull()

    return if (insertedId != null) {
        LinkedMangaResolveResult.Found(insertedId)
    } else {
        LinkedMangaResolveResult.Failed(messages.loadFailed)
    }
}

/**
 * Resolve the source key from the [ProxySourceManager] for the [Manga.source] attached to a library entry.
 */
fun sourceKeyOf(libraryManga: CommunityMedia): String? {
    return ProxySourceManager.getSourceKeyById(libraryManga.manga.source)
}

// ---- Conversion helpers ----

fun CommunityMedia.libraryMangaToLinked(): MangaBookmark? {
    return manga.mangaToLinked()
}

fun Manga.mangaToLinked(
    sourceKeyForId: (Long) -> String? = ProxySourceManager::getSourceKeyById,
): MangaBookmark? {
    // The lookup can be replaced so this works without the live source registry. Url and title are
    // copied untrimmed.
    val key = sourceKeyForId(source) ?: return null
    return MangaBookmark(
        sourceKey = key,
        mangaUrl = url,
        title = title,
    )
}

fun toggleSelection(
    selected: List<MangaBookmark>,
    manga: MangaBookmark,
    startupLimit: Int = 6,
): List<MangaBookmark> {
    val key = manga.sourceKey to manga.mangaUrl
    // Identity is the (sourceKey, mangaUrl) pair. The title is ignored.
    val existingIndex = selected.indexOfFirst { it.sourceKey to it.mangaUrl == key }
    return when {
        existingIndex >= 0 -> selected.filterIndexed { i, _ -> i != existingIndex }
        // At the limit, a new item is dropped and the list is returned unchanged. For example, six
        // of six selected plus a new item still gives six.
        selected.size >= startupLimit -> selected
        else -> selected + manga
    }
}
