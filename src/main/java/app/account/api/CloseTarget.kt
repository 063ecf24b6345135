/*
 * Carries the optional attempt id that bindCloseTarget passes to the host.
 */
package app.account.api

internal data class CloseTarget(
    val attemptId: String?,
)
