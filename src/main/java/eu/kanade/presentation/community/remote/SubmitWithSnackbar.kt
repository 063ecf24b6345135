/*
 * Holds everything one submit needs and runs it as a single suspending call. The isSubmitting
 * state belongs to the caller, so whatever reads it sees the flag for the whole call.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import app.model.MangaBookmark
import repository.MangaRepository
import repository.MangaRepository as RemoteResultB

/**
 * 提交操作：解析关联漫画，成功则跳转，失败则用 Snackbar 显示提示。
 */
internal class SubmitWithSnackbar(
    private val bookmark: MangaBookmark,
    private val remote: RemoteResultB,
    private val repository: MangaRepository,
    private val action: LinkedMangaResolveMessages,
    private val navigator: Navigator,
    private val snackbarHostState: SnackbarHostState,
    private val isSubmitting: MutableState<Boolean>,
) {
    // 提交期间标记为提交中；成功时跳转到关联漫画，失败时显示错误信息
    suspend fun submit() {
        isSubmitting.value = true
        try {
            // showSnackbar suspends until the message is dismissed, so on failure the flag stays
            // true until then.
            when (val result = resolveLinkedManga(bookmark, remote, repository, action)) {
                is LinkedMangaResolveResult.Found -> navigator.pushMangaScreen(result.mangaId)
                is LinkedMangaResolveResult.Failed -> snackbarHostState.showSnackbar(result.message)
            }
        } finally {
            // Runs even if resolving throws or the coroutine is cancelled, so the flag cannot stay
            // stuck at true.
            isSubmitting.value = false
        }
    }
}
