/*
 * Pure functions that map flags, counts and events of the manga download flow to result values.
 * Login functions move a MangaDownloadLoginIntentState through started, succeeded and cancelled
 * events, and resolveLoginNavigation reuses the started transition. Identity checks let callers
 * apply a result only while it belongs to the current request.
 */
package eu.kanade.tachiyomi.ui.manga

import eu.kanade.tachiyomi.data.download.DownloadDecision

internal fun resolveLoginNavigation(
    state: MangaDownloadLoginIntentState,
    trigger: MangaClickAction,
): MangaDownloadLoginNavigationTransition =
    if (state.pending) {
        MangaDownloadLoginNavigationTransition(
            state = state,
            shouldNavigate = false,
            trigger = trigger,
        )
    } else {
        // Marks the state pending before navigation is reported.
        val transition = resolveLoginIntentTransition(
            state = state,
            event = AuthenticationEvent.AuthenticationStarted,
        )
        MangaDownloadLoginNavigationTransition(
            state = transition.state,
            shouldNavigate = true,
            trigger = trigger,
        )
    }

/**
 * Success when anything downloaded or nothing failed: count 0 with errors 2 gives Failed, count 3
 * with errors 2 gives Success.
 */
internal fun resolveDownloadResult(
    count: Int,
    errors: Int,
): AdResult =
    if (count > 0 || errors == 0) AdResult.Success else AdResult.Failed

internal fun resolveDownloadSource(
    downloadedCount: Int,
    decision: DownloadDecision,
    isLoggedIn: Boolean,
    isVipAllowed: Boolean,
): MangaAccessType = when {
    // Checked top to bottom: a zero downloadedCount yields Downloaded before any flag is read, and
    // Rewarded remains only with VIP allowed and a logged-in user.
    downloadedCount == 0 -> MangaAccessType.Downloaded
    decision == DownloadDecision.Allowed.instance -> MangaAccessType.Direct
    !isVipAllowed -> MangaAccessType.VipRequired
    !isLoggedIn -> MangaAccessType.Login
    else -> MangaAccessType.Rewarded
}

internal fun resolveDownloadAction(
    isAlreadyQueued: Boolean,
    adsWatched: Int,
    adsRequired: Int,
    isDirectDownload: Boolean,
): MangaUnlockAction =
    when {
        // Direct wins even when queued; with adsRequired 0 and neither flag set, zero ads already
        // gives Authorize.
        isDirectDownload -> MangaUnlockAction.Direct
        isAlreadyQueued -> MangaUnlockAction.Enqueue
        adsWatched >= adsRequired -> MangaUnlockAction.Authorize
        else -> MangaUnlockAction.WatchAd
    }

internal fun resolvePurchaseOrLogin(isPurchase: Boolean): LoginOrPurchase =
    if (isPurchase) LoginOrPurchase.Purchase else LoginOrPurchase.Login

internal fun selectDownloadText(
    isAvailable: Boolean,
    isDirect: Boolean,
    isRewardEligible: Boolean,
    downloadedText: String,
    directDownloadText: String,
    rewardedDownloadText: String,
): String =
    when {
        // Rewarded text needs reward eligibility and a non-direct download; otherwise direct text.
        !isAvailable -> downloadedText
        isRewardEligible && !isDirect -> rewardedDownloadText
        else -> directDownloadText
    }

internal fun isAuthorized(outcome: AuthStatus): Boolean =
    outcome == AuthStatus.Authorized

internal fun buildAuthorizationState(
    isAuthorized: Boolean,
    completedAds: Int,
    adsRequired: Int,
): MangaDownloadDialogPresentation {
    val status = when {
        // Authorization outranks the ad count: unauthorized with 3 of 3 ads gives CanAuthorize, 2
        // of 3 gives a null status.
        isAuthorized -> DownloadDialogStatus.Authorized
        completedAds >= adsRequired -> DownloadDialogStatus.CanAuthorize
        else -> null
    }
    return MangaDownloadDialogPresentation(completedAds, adsRequired, status)
}

internal fun resolveDialogTransition(
    state: MangaDownloadDialogLifecycleState,
    event: VipAdEvent,
): MangaDownloadDialogLifecycleTransition = when (event) {
    // Every event but RequestFailed clears the identity; all except Consumed and RequestFailed
    // also ask to close the previous dialog.
    VipAdEvent.Dismissed -> MangaDownloadDialogLifecycleTransition(
        state = MangaDownloadDialogLifecycleState(null),
        closeRequest = state.identity,
    )
    VipAdEvent.RequestFailed -> MangaDownloadDialogLifecycleTransition(
        state = state,
    )
    VipAdEvent.Consumed -> MangaDownloadDialogLifecycleTransition(
        state = MangaDownloadDialogLifecycleState(null),
    )
    VipAdEvent.VipNavigation,
    VipAdEvent.Replaced,
    VipAdEvent.ScreenDisposed,
    -> MangaDownloadDialogLifecycleTransition(
        state = MangaDownloadDialogLifecycleState(null),
        closeRequest = state.identity,
    )
}

internal fun resolveLoginIntentTransition(
    state: MangaDownloadLoginIntentState,
    event: AuthenticationEvent,
): MangaDownloadLoginIntentTransition =
    when (event) {
        AuthenticationEvent.AuthenticationStarted -> {
            MangaDownloadLoginIntentTransition(
                state = MangaDownloadLoginIntentState(pending = true),
            )
        }
        // Resumes only if a login was started; pending is cleared either way.
        AuthenticationEvent.AuthenticationSucceeded -> {
            MangaDownloadLoginIntentTransition(
                state = MangaDownloadLoginIntentState(),
                shouldResume = state.pending,
            )
        }
        AuthenticationEvent.AuthenticationCancelled -> {
            MangaDownloadLoginIntentTransition(
                state = MangaDownloadLoginIntentState(),
            )
        }
    }

/**
 * Keeps items neither downloaded nor queued, in original order.
 */
internal fun <T> filterUndownloaded(
    items: List<T>,
    isDownloaded: (T) -> Boolean,
    isQueued: (T) -> Boolean,
): List<T> =
    items.filter { !isDownloaded(it) && !isQueued(it) }

/**
 * A null current never matches.
 */
internal fun isSameResult(current: MangaDownloadRequestIdentity?, request: MangaDownloadRequestIdentity): Boolean =
    current == request

internal fun isNeitherSet(current: Boolean, request: Boolean): Boolean =
    !current && !request

internal fun isSameRequest(current: MangaDownloadRequestIdentity?, request: MangaDownloadRequestIdentity): Boolean =
    current == request

internal fun isNeitherFlagged(current: Boolean, request: Boolean): Boolean =
    !current && !request

/**
 * Returns null when the request no longer equals the current one, indistinguishable from a
 * transform that returns null.
 */
internal fun <T : Any, R> applyIfSameRequest(
    current: MangaDownloadRequestIdentity?,
    request: MangaDownloadRequestIdentity,
    requestValue: T,
    transform: (T) -> R,
): R? =
    if (isSameRequest(current, request)) {
        transform(requestValue)
    } else {
        null
    }
