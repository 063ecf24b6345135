package app.reward

/**
 * What opening a flow finds: a new flow beside the old server session (Create), the same flow to
 * resume (Refresh), or the same flow still opening (Pending).
 */
internal sealed interface ClaimState {
    data class Create(val flow: AdFlowState, val oldAttemptId: String?) : ClaimState
    data class Refresh(val flow: AdFlowState) : ClaimState
    data object Pending : ClaimState
}
