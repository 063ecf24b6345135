/*
 * Binds a close target's attempt id through the host's bindEmail; a target with no attempt id
 * succeeds at once without calling the host.
 */
package app.account.api

import kotlinx.coroutines.coroutineScope

internal class AdsBenefitController(
    private val host: AdsBenefitHost,
) {
    suspend fun bindCloseTarget(closeTarget: CloseTarget): Result<Unit> = coroutineScope {
        val attemptIdToClear = closeTarget.attemptId
        if (attemptIdToClear != null) {
            host.bindEmail(attemptIdToClear)
        } else {
            Result.success(Unit)
        }
    }
}
