/*
 * Three attempt-flow states: creating, which keeps the replaced attempt id; refreshing; or
 * pending.
 */
package app.account.api

internal sealed interface FlowState {
    data class Create(
        val flow: AttemptFlow,
        val oldAttemptId: String?,
    ) : FlowState

    data class Refresh(
        val flow: AttemptFlow,
    ) : FlowState

    data object Pending : FlowState
}
