/*
 * Keeps the image URLs attached to a community reply and uploads picked images one at a time,
 * adding each returned URL to the state. The uploading flag blocks reset, removal and new uploads
 * while a batch runs, and it is cleared in finally whatever the outcome. Failures become an error
 * message in state, while cancellation is rethrown.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.app.Application as Context
import android.net.Uri
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class CommunityReplyImagesScreenModel(
    private val context: Context = Injekt.get(),
    private val prefs: UserSessionStore = Injekt.get(),
) : StateScreenModel<CommunityReplyImagesState>(CommunityReplyImagesState()) {

    private val repository = getCommunityService()

    fun reset() {
        if (!state.value.uploading) {
            mutableState.value = CommunityReplyImagesState()
        }
    }

    fun removeImage(url: String) {
        if (!state.value.uploading) {
            mutableState.update { it.copy(imageUrls = it.imageUrls - url) }
        }
    }

    fun uploadImages(threadId: String, uris: List<Uri>) {
        if (!prefs.isLoggedIn() || state.value.uploading) return
        // A reply holds at most 10 images in total
        val selected = uris.take((10 - state.value.imageUrls.size).coerceAtLeast(0))
        if (selected.isEmpty()) return
        // Set before the coroutine starts, so a second call made meanwhile returns early.
        mutableState.update { it.copy(uploading = true, error = null) }
        screenModelScope.launch {
            try {
                // Images go to the thread's board.
                val threadIdInt = requireNotNull(repository.getThread(threadId).boardId)
                selected.forEach { uri ->
                    val part = withContext(Dispatchers.IO) {
                        context.createImagePart(uri, state.value.imageUrls.size)
                    }
                    val url = repository.uploadBoardImage(threadIdInt, part)
                        .url
                        ?.trim()
                        .orEmpty()
                    // A missing or blank URL fails the rest of the batch, but images already
                    // uploaded stay in the list.
                    if (url.isEmpty()) {
                        throw IllegalArgumentException(context.getString(R.string.community_upload_failed))
                    }
                    // distinct drops a URL the server returns twice.
                    mutableState.update { current ->
                        current.copy(imageUrls = (current.imageUrls + url).distinct())
                    }
                }
            } catch (error: CancellationException) {
                // Rethrown so that cancelling the scope is not shown as an error.
                throw error
            } catch (error: Exception) {
                mutableState.update { it.copy(error = error.getErrorMessage()) }
            } finally {
                mutableState.update { it.copy(uploading = false) }
            }
        }
    }
}
