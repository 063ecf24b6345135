/*
 * State of the invite code entry screen, including a navigate-back flag.
 */
package app.invite.ui

data class InviteCodeUiState(
    val isLoading: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val shouldNavigateBack: Boolean = false
)
