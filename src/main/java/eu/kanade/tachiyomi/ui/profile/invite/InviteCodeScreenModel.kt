/*
 * Sends a normalized invite code to the account API and reports the outcome through a state flow.
 * The flow shows loading while the call runs, then either a success message with
 * shouldNavigateBack set, or an error. onMessageShown clears the message and error once the UI has
 * shown them.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import android.content.Context
import app.account.api.AccountApi
import app.invite.ui.InviteCodeUiState
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Binds an inviter's code to this account; the server decides whether it may be used. */
class InviteCodeScreenModel(
    private val repository: AccountApi = Injekt.get(),
    private val context: Context = Injekt.get(),
) : ScreenModel {
    private val state = MutableStateFlow(InviteCodeUiState())
    val uiState: StateFlow<InviteCodeUiState> = state

    fun submit(code: String) {
        // For example, "ab-12 cd" becomes "AB12CD".
        val normalized = InviteCodeFormatter.normalize(code)
        // Input that is blank after filtering, or a submit while a request runs, is ignored.
        if (normalized.isBlank() || state.value.isLoading) return
        state.update { it.copy(isLoading = true, message = null, error = null) }
        screenModelScope.launch {
            // A failure without its own message falls back to the generic failure string.
            repository.bindInvite(normalized)
                .onSuccess { state.update { it.copy(isLoading = false, message = context.getString(R.string.invite_code_bound), shouldNavigateBack = true) } }
                .onFailure { e -> state.update { it.copy(isLoading = false, error = e.message ?: context.getString(R.string.invite_code_failed)) } }
        }
    }

    /**
     * shouldNavigateBack is left as it is; only message and error are cleared.
     */
    fun onMessageShown() = state.update { it.copy(message = null, error = null) }
}

/** Invite codes are letters and digits, read without case. */
object InviteCodeFormatter {
    /**
     * Filtering runs first, then uppercasing, then the cut to 16 characters. A 20-character code
     * keeps its first 16 letters or digits.
     */
    fun normalize(input: String): String = input.filter(Char::isLetterOrDigit).uppercase().take(MAX_LENGTH)

    /**
     * Display formatting is the same as normalization.
     */
    fun format(code: String): String = normalize(code)

    private const val MAX_LENGTH = 16
}
