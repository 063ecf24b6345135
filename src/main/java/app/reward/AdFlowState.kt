package app.reward

import app.account.api.DownloadState
import app.account.api.toDownloadState
import app.dto.MangaDownloadStatusDto
import java.util.UUID

/** The manga that a rewarded-benefit flow is for. */
internal data class LoadRequest(val mangaId: Long, val chapterIndex: Long)

/**
 * One rewarded-benefit flow: its manga, the caller's flow token, the server's session (attempt) id
 * once opened, the sequence number it was opened with and the first ad token handed in.
 */
internal data class AdFlowState(
    val attempt: LoadRequest,
    val flowToken: String,
    val session: String?,
    val seq: Long,
    val ad: String? = null,
)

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
