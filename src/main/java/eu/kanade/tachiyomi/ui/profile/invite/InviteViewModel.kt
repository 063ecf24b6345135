/*
 * Loads the invite summary once, when the model is created, and the mapper turns it into UI state.
 * The other methods only change the message, error and rules-dialog fields of that state.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import android.content.Context
import app.account.api.AccountApi
import app.invite.ui.InviteUiMapper
import app.invite.ui.InviteUiState
import app.invite.ui.createBenefitUi
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The invite page: the member's code, link, counts and reward tiers, as the server reports them. */
class InviteViewModel(
    private val repository: AccountApi = Injekt.get(),
    private val context: Context = Injekt.get(),
) : StateScreenModel<InviteUiState>(InviteUiState()) {
    init {
        screenModelScope.launch {
            // On success the mapper's result replaces the whole state. On failure only isLoading
            // and error change, and error is null when the exception has no message.
            repository.fetchInviteCode()
                .onSuccess { summary -> mutableState.update { InviteUiMapper.map(summary, createBenefitUi(context)) } }
                .onFailure { error -> mutableState.update { it.copy(isLoading = false, error = error.message) } }
        }
    }

    fun showMessage(message: String) = mutableState.update { it.copy(message = message) }

    /**
     * Clears error as well as message, so one call after showing either text dismisses both.
     */
    fun consumeMessage() = mutableState.update { it.copy(message = null, error = null) }

    fun showRules() = mutableState.update { it.copy(showRules = true) }

    fun hideRules() = mutableState.update { it.copy(showRules = false) }
}
