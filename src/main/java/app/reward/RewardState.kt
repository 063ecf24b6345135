package app.reward

import app.account.api.DownloadState
import app.account.api.toDownloadState
import app.dto.MangaDownloadStatusDto
import java.util.UUID

/** A flow taken back by its caller, with the server session to cancel. */
internal class ClaimToken(val sessionId: String?)

/** Where a flow stands: signed out, or the server's entitlement. */
internal sealed interface RewardState {
    data object SignedOut : RewardState

    data class Entitlement(val state: DownloadState) : RewardState
}

internal fun toRewardState(status: MangaDownloadStatusDto): RewardState = RewardState.Entitlement(status.toDownloadState())

/** A fresh idempotency key for one request. */
internal fun newRequestKey(kind: String): String = "android-$kind-${UUID.randomUUID()}"
