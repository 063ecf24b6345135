/*
 * Resolves a linked manga bookmark, then opens the manga screen for the found id or shows the
 * failure message in a snackbar, with a caller-owned loading flag held true for the whole run.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import repository.MangaRepository
import repository.MangaRepository as RemoteSource
import app.model.MangaBookmark

suspend fun RemoteActionEffect(
    bookmark: MangaBookmark,
    remoteSource: RemoteSource,
    mangaRepository: MangaRepository,
    messages: LinkedMangaResolveMessages,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    loading: MutableState<Boolean>,
) {
    loading.value = true
    try {
        // showSnackbar suspends until the snackbar is dismissed, so loading stays true until then.
        when (
            val result = resolveLinkedManga(
                linked = bookmark,
                mangaLookup = remoteSource,
                mangaRepository = mangaRepository,
                messages = messages,
            )
        ) {
            is LinkedMangaResolveResult.Found -> navigator.pushMangaScreen(result.mangaId)
            is LinkedMangaResolveResult.Failed -> snackbarHostState.showSnackbar(result.message)
        }
    } finally {
        // Runs in finally, so the flag resets on failure or cancellation too.
        loading.value = false
    }
}
