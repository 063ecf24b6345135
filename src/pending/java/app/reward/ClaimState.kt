package app.reward

/**
 * File-private, so only code in this file can create these states.
 */
private sealed interface ClaimState {
    data class Create(val flow: AdFlowState, val oldAttemptId: String?) : ClaimState
    data class Refresh(val flow: AdFlowState) : ClaimState
    data object Pending : ClaimState
}
