/*
 * Resolves a linked manga bookmark through resolveLinkedManga, then opens the manga screen for the
 * returned id or shows the failure message in a snackbar, with the busy flag raised meanwhile.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import cafe.adriel.voyager.navigator.Navigator

import repository.MangaRepository
import repository.MangaRepository as RemoteResultB

import kotlinx.coroutines.CoroutineScope

import app.model.MangaBookmark

private class NavigatorSnackbarLauncher(
    private val manga: MangaBookmark,
    private val remoteResult: RemoteResultB,
    private val repository: MangaRepository,
    private val messages: LinkedMangaResolveMessages,
    private val navigator: Navigator,
    private val snackbarHostState: SnackbarHostState,
    private val busy: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        busy.value = true
        try {
            when (
                val resolved = resolveLinkedManga(
                    linked = manga,
                    mangaLookup = remoteResult,
                    mangaRepository = repository,
                    messages = messages,
                )
            ) {
                is LinkedMangaResolveResult.Found -> navigator.pushMangaScreen(resolved.mangaId)
                is LinkedMangaResolveResult.Failed -> snackbarHostState.showSnackbar(resolved.message)
            }
        } finally {
            // Placed in finally so the flag clears even if resolution throws or the coroutine is
            // cancelled; a Failed result keeps it set until the snackbar is dismissed.
            busy.value = false
        }
    }
}
