/*
 * Sets busyState, resolves the bookmark to a linked manga with resolveLinkedManga, then passes the
 * found id to navigator.pushMangaScreen or shows the failure message in a snackbar.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.model.MangaBookmark
import cafe.adriel.voyager.navigator.Navigator
import repository.MangaRepository
import repository.MangaRepository as RemoteResultB

/**
 * RemoteResultB is an import alias of MangaRepository, so remoteResult and mangaRepository have
 * the same type.
 */
private class RemoteActionSuspendLambda(
    private val bookmark: MangaBookmark,
    private val remoteResult: RemoteResultB,
    private val mangaRepository: MangaRepository,
    private val remoteAction: LinkedMangaResolveMessages,
    private val navigator: Navigator,
    private val snackbarHostState: SnackbarHostState,
    private val busyState: MutableState<Boolean>,
) {
    suspend fun invoke() {
        busyState.value = true
        try {
            when (val resolution = resolveLinkedManga(bookmark, remoteResult, mangaRepository, remoteAction)) {
                is LinkedMangaResolveResult.Found -> {
                    navigator.pushMangaScreen(resolution.mangaId)
                }
                is LinkedMangaResolveResult.Failed -> {
                    snackbarHostState.showSnackbar(resolution.message)
                }
            }
        } finally {
            // Runs even when resolution throws or the coroutine is cancelled. On failure it runs
            // only after the snackbar is dismissed, because showSnackbar suspends until then.
            busyState.value = false
        }
    }
}
