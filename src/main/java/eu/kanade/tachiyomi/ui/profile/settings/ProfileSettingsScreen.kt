/*
 * Renders the profile settings page as a Voyager screen. It gets a presenter from
 * PresenterProvider, collects its state flow, and draws a scaffold whose body and dialogs follow
 * flags in that state. User actions go back either as presenter calls or as navigator pushes and
 * pops. Route requests go through a RouteNavigator built with the current login flag, and a
 * LaunchedEffect closes the screen once the state reports a logout.
 */
package eu.kanade.tachiyomi.ui.profile.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow

import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.screen.SettingsScreen
import eu.kanade.tachiyomi.ui.core.PresenterProvider
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.util.AppLogger

import strings.StringKeys
import app.nav.Route
import app.nav.RouteNavigator

import login.LoginScreen

import reading.ReadingService

import components.Scaffold

import resources.StringResources

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * As an object, the screen holds no per-instance fields; all changing data lives in the presenter
 * or in values remembered inside Content.
 */
@OptIn(ExperimentalMaterial3Api::class)
object ProfileSettingsScreen : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws when no Navigator is provided, so this screen must be shown inside
        // a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow

        // 获取 ViewModel
        val viewModel = remember { PresenterProvider.profileSettings() }
        // Each new state emission recomposes Content, and every dialog flag below is read from
        // this one snapshot.
        val uiState by viewModel.state.collectAsState()

        // 创建带登录状态的路由导航器
        val routeNavigator = remember(uiState.isLoggedIn) {
            // Keyed on isLoggedIn, so a login change rebuilds the navigator with the new flag
            // instead of keeping the one it was first built with.
            RouteNavigator(navigator, isLoggedIn = uiState.isLoggedIn)
        }

        // 阅读器偏好设置
        val readerPreferences = remember { Injekt.get<ReaderPreferences>() }
        // 阅读服务
        val readingService = remember { Injekt.get<ReadingService>() }

        // 页面加载日志
        AppLogger.log("📱 设置页面 - 加载中")

        // 监听登出事件，自动返回上级页面
        LaunchedEffect(uiState.isLoggedOut) {
            // The effect restarts whenever isLoggedOut changes and pops only when it is true,
            // including when it is already true on first composition.
            if (uiState.isLoggedOut) {
                AppLogger.log("🚪 用户已登出，返回上级页面")
                navigator.pop()
            }
        }

        // The inner pinnedScrollBehavior call is used only to get its remembered app bar state,
        // which is then handed to the outer call.
        val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(TopAppBarDefaults.pinnedScrollBehavior().state)

        Scaffold(
            topBarScrollBehavior = scrollBehavior,
            topBar = { TopAppBarContent(navigator, it) },
            containerColor = MaterialTheme.colorScheme.surface,
        ) { paddingValues ->
            ScreenBody(
                readerPreferences,
                readingService,
                viewModel,
                uiState,
                routeNavigator,
                navigator,
                paddingValues,
            )
        }

        // 缓存清理弹窗
        if (uiState.isCachePopupVisible) {
            // Confirming clears the cache and hides the popup; dismissing only hides it.
            CacheUiState.CacheClearDialog(
                cacheString = uiState.cacheSize,
                onDismiss = viewModel::hideCachePopup,
                onConfirm = { clearCacheAndHide(viewModel) },
            )
        }

        // 登出确认对话框
        if (uiState.isLogoutDialogVisible) {
            // Logout happens only through this confirmation; the settings list merely asks the
            // presenter to show it.
            CacheUiState.LogoutConfirmDialog(
                onDismiss = viewModel::hideLogoutDialog,
                onConfirm = viewModel::confirmLogout,
            )
        }

        // The loading dialog depends on isLoading alone, so it can appear alongside either
        // confirmation dialog.
        if (uiState.isLoading) {
            CacheUiState.LoadingDialog()
        }
    }

    private fun openLoginScreen(navigator: Navigator) {
        navigator.push(LoginScreen())
    }

    private fun clearCacheAndHide(
        viewModel: ProfileSettingsPresenter,
    ) {
        // The popup is hidden right after the clear is requested, in that order.
        viewModel.clearCache()
        viewModel.hideCachePopup()
    }

    private fun navigateRoute(
        routeNavigator: RouteNavigator,
        uiState: ProfileSettingsState,
        route: Route,
    ) {
        // uiState is the snapshot captured when ScreenBody last composed, so the logged login flag
        // is from that recomposition.
        AppLogger.log("🔗 导航请求: $route, 登录状态: ${uiState.isLoggedIn}")
        routeNavigator.navigate(route)
    }

    @Composable
    private fun TopAppBarContent(
        navigator: Navigator,
        scrollBehavior: TopAppBarScrollBehavior,
    ) {
        // Back navigation pops the current screen, the same call the logout effect uses.
        AppBar(
            title = StringResources.get(StringKeys.settingsTitle()),
            navigateUp = navigator::pop,
            scrollBehavior = scrollBehavior,
        )
    }

    @Composable
    private fun ScreenBody(
        readerPreferences: ReaderPreferences,
        readingService: ReadingService,
        viewModel: ProfileSettingsPresenter,
        uiState: ProfileSettingsState,
        routeNavigator: RouteNavigator,
        navigator: Navigator,
        paddingValues: PaddingValues,
    ) {
        // Toggles go straight to the presenter, clear cache and logout only open confirmation
        // dialogs, and settings and login push screens directly without going through
        // RouteNavigator.
        CacheUiState.SettingsContent(
            uiState = uiState,
            readerPreferences = readerPreferences,
            readingService = readingService,
            onBuyAuto = viewModel::setBuyAuto,
            onThemeChange = viewModel::setTheme,
            onNavigate = { route -> navigateRoute(routeNavigator, uiState, route) },
            onClearCache = viewModel::showCachePopup,
            onLogout = viewModel::showLogoutDialog,
            onSettings = { openSettings(navigator) },
            onLogin = { openLoginScreen(navigator) },
            modifier = Modifier.padding(paddingValues),
        )
    }

    private fun openSettings(navigator: Navigator) {
        // Pushes the shared SettingsScreen object rather than a new instance.
        navigator.push(SettingsScreen)
    }
}
