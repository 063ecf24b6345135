/*
 * Drives the welfare screen's state. Each public action checks a feature gate in the current
 * startup snapshot where it needs one, launches a coroutine in screenModelScope, clears old
 * messages, calls the account API and then writes a new WelfareState into mutableState. A
 * successful call rebuilds the state from scratch through CheckInUiMapper with the shared
 * welfareConfig. A failed call copies the current state and only sets errorMessage. Loading starts
 * from init. The multiplier flow runs three steps in order: get an ad session, play a rewarded ad,
 * then report the ad's outcome to the server.
 */
package eu.kanade.tachiyomi.ui.profile.welfare

import android.app.Activity
import android.content.Context
import app.account.api.AccountApi
import app.account.api.ActivityKeyProvider
import app.account.api.getOrCreateAdKey
import app.account.vip.WelfareState
import app.coroutines.launchJob
import app.i18n.formatString
import app.i18n.stringResolver
import app.messages.StringKeys
import app.startup.ProfileStateHolder
import app.startup.isAdEnabled
import app.startup.isCheckInEnabled
import app.startup.isRedeemEnabled
import app.startup.snapshotOf
import app.invite.ui.CheckInUiMapper
import app.invite.ui.createBenefitUi
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.AdLogger
import eu.kanade.tachiyomi.data.ads.AdStateException
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import eu.kanade.tachiyomi.data.ads.RewardedAdRequest
import eu.kanade.tachiyomi.data.ads.AdLogger.AdType
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.flow.update
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal class WelfareViewModel(
    private val benefitRepository: AccountApi = Injekt.get(),
    private val rewardedAdPlayer: RewardAdProvider = Injekt.get(),
    private val preferences: UserSessionStore = Injekt.get(),
    private val context: Context = Injekt.get(),
    private val startupConfigRepository: ProfileStateHolder = Injekt.get(),
) : StateScreenModel<WelfareState>(WelfareState()) {
    /**
     * Built once from the injected context and reused by every mapping call, so all rebuilt states
     * share the same UI configuration.
     */
    private val welfareConfig = createBenefitUi(context)
    init {
        // Runs at construction, so the first benefits request is already in flight before any UI
        // action; calling loadBenefits later simply repeats the request.
        loadBenefits()
    }
    fun checkIn() {
        val startupConfig = startupConfigRepository.state.value.snapshotOf()
        // A null snapshot counts as disabled, so nothing happens until startup config is present
        // and check-in is turned on.
        if (startupConfig?.isCheckInEnabled() != true) return

        screenModelScope.launchJob {
            mutableState.update {
                it.copy(
                    signInMessage = null,
                    errorMessage = null,
                )
            }
            benefitRepository.fetchDownloadQuota()
                .onSuccess { remaining ->
                    val newState = WelfareState(isLoading = false, content = CheckInUiMapper.map(remaining, welfareConfig))
                    mutableState.update {
                        // Success replaces the whole state, so fields not set here go back to
                        // their WelfareState defaults. The dialog then shows the base coin amount
                        // from the returned check-in data.
                        newState.copy(
                            showRewardDialog = true,
                            rewardCoins = remaining.checkIn.baseTaskCoins,
                        )
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        // Failure keeps the shown content and only adds a message; the localized
                        // fallback is used when the exception has no message.
                        it.copy(
                            errorMessage = error.message ?: context.stringResolver(StringKeys.checkInFailed()),
                        )
                    }
                }
        }
    }
    fun clearMessages() {
        mutableState.update {
            // Clears both message fields and leaves content, the loading flags and the reward
            // dialog as they are.
            it.copy(
                signInMessage = null,
                errorMessage = null,
            )
        }
    }
    fun dismissRewardDialog() {
        mutableState.update {
            // The coin amount is reset to 0 along with hiding the dialog.
            it.copy(
                showRewardDialog = false,
                rewardCoins = 0,
            )
        }
    }
    fun redeemBenefit(days: Int) {
        val startupConfig = startupConfigRepository.state.value.snapshotOf()
        // Same gate pattern as checkIn: a missing snapshot or disabled redeem makes this a no-op.
        if (startupConfig?.isRedeemEnabled() != true) return

        screenModelScope.launchJob {
            mutableState.update {
                it.copy(
                    signInMessage = null,
                    errorMessage = null,
                )
            }
            // days is passed straight to the API and reused in the success text; with days = 7,
            // the message is redeemSuccessFormat formatted with 7.
            benefitRepository.fetchVipOptions(days)
                .onSuccess { redeemed ->
                    mutableState.update {
                        WelfareState(isLoading = false, content = CheckInUiMapper.map(redeemed, welfareConfig)).copy(
                            signInMessage = context.formatString(StringKeys.redeemSuccessFormat(), days),
                        )
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            errorMessage = error.message ?: context.stringResolver(StringKeys.redeemFailed()),
                        )
                    }
                }
        }
    }
    fun loadBenefits() {
        screenModelScope.launchJob {
            mutableState.update {
                // Unlike checkIn and redeemBenefit, this sets isLoading, and both outcomes below
                // clear it again.
                it.copy(
                    isLoading = true,
                    signInMessage = null,
                    errorMessage = null,
                )
            }
            benefitRepository.fetchAccountInfo()
                .onSuccess { user ->
                    mutableState.update { WelfareState(isLoading = false, content = CheckInUiMapper.map(user, welfareConfig)) }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: context.stringResolver(StringKeys.loadBenefitsFailed()),
                        )
                    }
                }
        }
    }
    fun requestMultiplierReward(activity: Activity?) {
        AdLogger.logInfo("multiplier reward entry")
        val startupConfig = startupConfigRepository.state.value.snapshotOf()
        // Needs both check-in and ads. A null snapshot already fails the first test, so
        // isAdEnabled is only read on a non-null snapshot.
        if (startupConfig?.isCheckInEnabled() != true || !startupConfig.isAdEnabled) {
            AdLogger.logInfo("multiplier reward skipped: check-in or ads disabled")
            return
        }

        screenModelScope.launchJob {
            // Stops a second request while a reward flow is running. The flag is set just below
            // and cleared on each return path that follows.
            if (state.value.isRewardLoading) {
                AdLogger.logInfo("multiplier reward skipped: already loading")
                return@launchJob
            }
            mutableState.update {
                it.copy(
                    isRewardLoading = true,
                    signInMessage = null,
                    errorMessage = null,
                )
            }
            // The flag was raised before this check, so this branch must clear it again.
            if (activity == null) {
                AdLogger.logError(AdType.REWARDED, "multiplier reward skipped: no activity")
                mutableState.update {
                    it.copy(
                        isRewardLoading = false,
                        errorMessage = context.stringResolver(StringKeys.rewardFailed()),
                    )
                }
                return@launchJob
            }

            AdLogger.logInfo("multiplier reward session requested")
            // The session from this call supplies the ad session id and the load timeout; if the
            // call fails, the flow ends before any ad is shown.
            val ad = benefitRepository.deleteAccount()
                .getOrElse { error ->
                    AdLogger.logError(AdType.REWARDED, "multiplier reward session creation failed", error)
                    mutableState.update {
                        it.copy(
                            isRewardLoading = false,
                            errorMessage = context.stringResolver(StringKeys.rewardFailed()),
                        )
                    }
                    return@launchJob
                }
            // The ad outcome is kept as a Result and not rethrown, so a failed ad still leads to
            // signIn. A failure of type AdStateException is reported as providerDegraded.
            val adResult = rewardedAdPlayer.showInterstitial(
                activity,
                RewardedAdRequest(
                    codeId = AdConfig.rewardUnitId,
                    userId = ActivityKeyProvider.resolve(preferences) { activity.getActivityKey() },
                    mediaExtra = ad.adSessionId,
                    rewardName = context.stringResolver(StringKeys.rewardedAdLabel()),
                    rewardAmount = 1,
                    loadTimeoutSeconds = ad.loadTimeoutSeconds,
                ),
            )
            // The server decides on the reward from the ad outcome, whether it succeeded or not.
            benefitRepository.signIn(
                adSessionId = ad.adSessionId,
                rewardGranted = adResult.isSuccess,
                providerDegraded = adResult.exceptionOrNull() is AdStateException,
            )
                .onSuccess { user ->
                    mutableState.update {
                        // Success rebuilds the state and opens the dialog with the bonus coins.
                        // With bonusTaskCoins = 20, both rewardCoins and the number in the message
                        // are 20.
                        WelfareState(isLoading = false, content = CheckInUiMapper.map(user, welfareConfig)).copy(
                            isRewardLoading = false,
                            showRewardDialog = true,
                            rewardCoins = user.checkIn.bonusTaskCoins,
                            signInMessage = context.formatString(StringKeys.multiplierSuccessFormat(), user.checkIn.bonusTaskCoins),
                        )
                    }
                }
                .onFailure { error ->
                    AdLogger.logError(AdType.REWARDED, "multiplier reward confirmation failed", error)
                    // A confirmation failure shows the generic reward error and not the API
                    // message, unlike the other actions.
                    mutableState.update {
                        it.copy(
                            isRewardLoading = false,
                            errorMessage = context.stringResolver(StringKeys.rewardFailed()),
                        )
                    }
                }
        }
    }
    /**
     * Passed as the lambda to ActivityKeyProvider.resolve; it delegates to the getOrCreateAdKey
     * extension on this activity.
     */
    private fun Activity.getActivityKey(): String {
        return getOrCreateAdKey()
    }
}
