/*
 * Keeps an editable copy of the signed-in user's profile in a state flow and sends changes to the
 * community service. load() fills the form from the service's current user. Each update function
 * changes one field and clears any earlier error. save() and uploadAvatar() set isSaving, run the
 * service call in a coroutine on the main dispatcher, and then clear isSaving. On success they
 * record the result; on failure they record the exception's message. The screen leaves once
 * isSaved turns true.
 */
package eu.kanade.tachiyomi.ui.profile.edit

import android.content.Context
import android.net.Uri
import jb.CommunityThreadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * sex is the chip index chosen on the edit screen (0, 1 or 2). isSaved is set only by a successful
 * save(). error holds the message of the last failed call until the next edit clears it.
 */
data class ProfileEditState(
    val nickname: String = "",
    val sex: Int = 0,
    val signature: String = "",
    val avatar: String = "",
    val isSaving: Boolean = false,
    val isSaved: Boolean = false,
    val error: String? = null,
)

/** Edits the own profile (nickname, sex, signature) and uploads a picked avatar. */
class ProfileEditPresenter(
    private val context: Context,
    private val users: CommunityThreadService,
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope for later calls.
     * Main.immediate makes the state updates run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutableState = MutableStateFlow(ProfileEditState())
    val state: StateFlow<ProfileEditState> = mutableState

    /** Starts the form from the signed-in user. */
    fun load() {
        // With no signed-in user, every field keeps its empty or zero default (sex 0).
        val user = users.currentUser.value
        mutableState.value = ProfileEditState(
            nickname = user?.userName.orEmpty(),
            sex = user?.sex ?: 0,
            signature = user?.signature.orEmpty(),
            avatar = user?.avatar.orEmpty(),
        )
    }

    /**
     * Clearing error on every edit removes a stale failure message as soon as the user types.
     */
    fun updateNickname(value: String) = mutableState.update { it.copy(nickname = value, error = null) }

    fun updateSex(value: Int) = mutableState.update { it.copy(sex = value, error = null) }

    fun updateSignature(value: String) = mutableState.update { it.copy(signature = value, error = null) }

    fun save() {
        // The form is captured before launching, so the request sends the values as they were when
        // save was pressed, with surrounding spaces trimmed from nickname and signature.
        val current = state.value
        // isSaving disables the screen's save button until the call finishes.
        mutableState.update { it.copy(isSaving = true, error = null) }
        scope.launch {
            runCatching { users.updateProfile(current.nickname.trim(), current.sex, current.signature.trim()) }
                .onSuccess { mutableState.update { it.copy(isSaving = false, isSaved = true) } }
                .onFailure { e -> mutableState.update { it.copy(isSaving = false, error = e.message ?: e.toString()) } }
        }
    }

    /** Uploads the picture at [uri] as the new avatar (multipart). */
    fun uploadAvatar(uri: Uri) {
        mutableState.update { it.copy(isSaving = true, error = null) }
        scope.launch {
            runCatching {
                val resolver = context.contentResolver
                // The stream is read on the IO dispatcher into one in-memory byte array. A null
                // stream throws inside runCatching and ends as an error message.
                val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)!!.use { it.readBytes() } }
                users.uploadAvatar(bytes, resolver.getType(uri) ?: "image/*")
            }
                .onSuccess { user -> mutableState.update { it.copy(isSaving = false, avatar = user.avatar) } }
                .onFailure { e -> mutableState.update { it.copy(isSaving = false, error = e.message ?: e.toString()) } }
        }
    }
}
