/*
 * Shows the profile tab, with one screen for signed-in users and another for guests. Content reads
 * two state streams: the account view model's UI state and the remote config state, which is
 * turned into an AppConfig. It asks the view model to refresh the login state when the tab enters
 * composition. It then picks the signed-in layout or the login prompt and lays an error snackbar
 * over either one. UserProfileContent builds the signed-in list, and remote config flags decide
 * which entries appear.
 */
package eu.kanade.tachiyomi.ui.profile

import account.UserInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.presentation.account.AccountLoginScreen
import eu.kanade.presentation.account.AccountRegisterScreen
import eu.kanade.tachiyomi.DrawableResources
import eu.kanade.tachiyomi.ui.download.DownloadQueueScreen
import eu.kanade.tachiyomi.ui.offline.OfflineLibraryScreen
import eu.kanade.tachiyomi.ui.profile.cache.CacheRecordScreen
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import eu.kanade.tachiyomi.ui.profile.invite.InviteScreen
import eu.kanade.tachiyomi.ui.profile.settings.ProfileSettingsScreen
import eu.kanade.tachiyomi.ui.profile.vip.VipPurchaseScreen
import eu.kanade.tachiyomi.ui.profile.welfare.DailyCheckInScreen
import eu.kanade.tachiyomi.util.DebugLogger
import i18n.stringResource
import app.presentation.util.HomeTab
import remoteconfig.AppConfig
import remoteconfig.ConfigRepository
import remoteconfig.toAppConfig
import resources.AppStrings
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A data object has a single instance, so the tab key and the screen model remembered for it stay
 * the same each time the tab is shown.
 */
data object ProfileTab : HomeTab {

    override val options: TabOptions
        @Composable
        get() {
            // Compares the key of the tab the tab navigator is showing with this tab's key, so the
            // icon changes when the user switches tabs.
            val isSelected = LocalTabNavigator.current.current.key == key

            // Selected and unselected tab use different icons
            val icon = if (isSelected) {
                DrawableResources.profileTabSelected
            } else {
                DrawableResources.profileTab
            }

            // The index and title are given directly to TabOptions, and the icon is painted from
            // the drawable chosen above.
            return TabOptions(
                index = 4u,
                title = stringResource(AppStrings.profileTitle),
                icon = painterResource(icon),
            )
        }

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one view model across recompositions of this tab, and Injekt
        // builds it only the first time.
        val viewModel = rememberScreenModel { Injekt.get<AccountProfileViewModel>() }

        val uiState by viewModel.state.collectAsState()

        // 监听配置变化
        val configState by Injekt.get<ConfigRepository>().state.collectAsState()
        // The result is passed on as a nullable config, and every flag check below counts null as
        // disabled, so features gated by config stay hidden until config is available.
        val config = configState.toAppConfig()

        val navigator = LocalNavigator.currentOrThrow

        // This runs on every recomposition, not just once, so it logs each time the state changes.
        DebugLogger.log("ProfileTab Content - isLoggedIn: ${uiState.isLoggedIn}")

        // 页面显示时刷新登录状态
        DisposableEffect(Unit) {
            DebugLogger.log("ProfileTab - 页面显示，刷新登录状态")
            // With Unit as the key, the effect does not run again on recomposition. It runs again
            // only when the tab leaves composition and comes back.
            viewModel.refreshLoginState()
            // Nothing is released here. Disposal only logs that the page was left.
            onDispose {
                DebugLogger.log("ProfileTab - 页面离开")
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both values must hold. If isLoggedIn is true but user is still null, the login
            // prompt is shown, and the not-null assertion below relies on this check.
            if (uiState.isLoggedIn && uiState.user != null) {
                // 已登录：显示用户头像 + VIP入口 + 快捷功能列表
                val user = uiState.user!!

                // Logout goes straight to the view model. Settings and every other destination are
                // pushed onto the outer navigator taken from LocalNavigator.
                ProfileTab.UserProfileContent(
                    uiState = uiState,
                    user = user,
                    onLogoutClicked = viewModel::logout,
                    onSettingsClicked = {
                        DebugLogger.log("ProfileTab - 点击设置功能，导航到设置页面")
                        navigator.push(ProfileSettingsScreen)
                    },
                    config = config,
                )
            } else {
                // 未登录：显示登录/注册提示卡片
                ProfileLoginPrompt(
                    onLoginClicked = {
                        DebugLogger.log("ProfileTab - 用户点击登录按钮")
                        navigator.push(AccountLoginScreen())
                    },
                    onRegisterClicked = {
                        DebugLogger.log("ProfileTab - 用户点击注册按钮")
                        navigator.push(AccountRegisterScreen())
                    },
                    onSettingsClicked = {
                        DebugLogger.log("ProfileTab - 点击设置功能，导航到设置页面")
                        navigator.push(ProfileSettingsScreen)
                    },
                    onNavigateToLogin = { _ ->
                        DebugLogger.log("ProfileTab - 未登录状态点击功能，跳转登录")
                        navigator.push(AccountLoginScreen())
                    },
                    config = config,
                )
            }

            // Error Snackbar
            val finalError = uiState.error
            // Copying the error into a local val allows the smart cast to a non-null String for
            // Text. The snackbar stays on screen until clearError resets the error in the state.
            if (finalError != null) {
                // This Snackbar is placed directly in the Box, not through a SnackbarHost, so it
                // neither times out nor queues. It shows for as long as the state holds an error.
                Snackbar(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    action = {
                        TextButton(
                            onClick = viewModel::clearError,
                            content = ProfileTabLambdas.dismissButtonContent,
                        )
                    },
                    content = { Text(text = finalError) },
                )
            }
        }
    }

    /**
     * This is called only from the signed-in branch of Content, after user has been checked for
     * null.
     */
    @Composable
    private fun UserProfileContent(
        uiState: ProfileUiState,
        user: UserInfo,
        onLogoutClicked: () -> Unit,
        onSettingsClicked: () -> Unit,
        config: AppConfig?,
    ) {
        // The navigator is read again from composition here, rather than passed in, to push
        // screens from the header, VIP card and quick actions.
        val navigator = LocalNavigator.currentOrThrow
        // The Scaffold's inner padding is applied to the Box so the list starts below the top bar.
        Scaffold(
            topBar = { ProfileTopBar(onSettingsClicked = onSettingsClicked) },
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            ) {
                // The 80dp bottom padding leaves blank space after the footer, so the last item
                // can scroll clear of the bottom edge.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 80.dp),
                ) {
                    // Tapping the avatar pushes a new ProfileHomeScreen instance, while the other
                    // destinations in this list are shared objects.
                    item {
                        ProfileUserHeader(
                            user = user,
                            onAvatarClicked = {
                                DebugLogger.log("👤 ProfileTab - 点击头像，导航到个人主页")
                                navigator.push(ProfileHomeScreen())
                            },
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                        )
                    }

                    // VIP入口（会员中心）
                    if (user.isVip || config != null && config.isEnabled && config.isVipEnabled) {
                        // The && checks bind tighter than ||, so the card shows for any VIP user
                        // whatever the config, or for anyone when config is present and both
                        // isEnabled and isVipEnabled are true. For example, a VIP user with null
                        // config still gets the card, but with isVipVisible false.
                        item {
                            // hasVip and isVipVisible are passed separately, so the card can tell
                            // a member whose purchase entry is off apart from a non-member who can
                            // buy.
                            ProfileVipCard(
                                hasVip = user.isVip,
                                vipLevelName = user.vipLevelName,
                                onVipEnterClicked = {
                                    DebugLogger.log("👑 ProfileTab - VIP 入口")
                                    navigator.push(VipPurchaseScreen)
                                },
                                isVipVisible = config != null && config.isEnabled && config.isVipEnabled,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp),
                            )
                        }
                    }

                    // 快捷功能列表
                    item {
                        // Each visibility flag is false when config is null. Downloaded manga uses
                        // the same isEnabled flag that gates the VIP card, while the download
                        // queue and cache record entries have no flag and always show.
                        ProfileQuickActions(
                            onDownloadedQueueClicked = {
                                DebugLogger.log("⬇️ ProfileTab - 点击下载列表")
                                navigator.push(DownloadQueueScreen)
                            },
                            onDownloadedMangaClicked = {
                                DebugLogger.log("📚 ProfileTab - 点击已下载漫画")
                                navigator.push(OfflineLibraryScreen)
                            },
                            onCacheRecordClicked = {
                                DebugLogger.log("📦 ProfileTab - 点击缓存记录")
                                navigator.push(CacheRecordScreen)
                            },
                            onDailyCheckInClicked = {
                                DebugLogger.log("🎁 ProfileTab - 点击每日签到")
                                navigator.push(DailyCheckInScreen)
                            },
                            onInviteFriendsClicked = {
                                DebugLogger.log("🎟️ ProfileTab - 点击邀请好友")
                                navigator.push(InviteScreen)
                            },
                            isDailyCheckInVisible = config != null && config.isCheckInEnabled,
                            isDownloadedMangaVisible = config != null && config.isEnabled,
                            isInviteFriendsVisible = config != null && config.isInviteEnabled,
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                        )
                    }

                    // Footer
                    item(content = ProfileTabLambdas.footerItem)
                }
            }
        }
    }
}
