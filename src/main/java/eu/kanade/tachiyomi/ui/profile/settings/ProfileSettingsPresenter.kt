/*
 * Holds the settings page's state in a StateFlow and carries out its actions: two flags stored in
 * the app's default shared preferences, measuring and clearing the app's cache directories on the
 * IO dispatcher, and logout through the user service. Slow actions set isLoading before their
 * coroutine starts and clear it when it ends. Dialog visibility lives in the same state.
 */
package eu.kanade.tachiyomi.ui.profile.settings

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.text.format.Formatter
import androidx.core.content.edit
import jb.CommunityThreadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

data class ProfileSettingsState(
    val buyAuto: Boolean = false,
    val isDarkTheme: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isLoggedOut: Boolean = false,
    val cacheSize: String = "0 B",
    val isCachePopupVisible: Boolean = false,
    val isLogoutDialogVisible: Boolean = false,
    val isLoading: Boolean = false,
)

/**
 * The profile settings: auto-buy and theme (stored in the default preferences), the size of the
 * app's cache directories and their clearing, and logout. One presenter per visit of the page.
 */
class ProfileSettingsPresenter(
    private val context: Context,
    private val users: CommunityThreadService,
) {
    /**
     * packageName + "_preferences" is the file Android's default shared preferences use, so both
     * keys live in the same file as the app's default preferences.
     */
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutableState = MutableStateFlow(
        ProfileSettingsState(
            buyAuto = prefs.getBoolean(BUY_AUTO, false),
            isDarkTheme = prefs.getBoolean(DARK_THEME, false),
            isLoggedIn = users.currentUser.value != null,
        ),
    )
    val state: StateFlow<ProfileSettingsState> = mutableState

    init {
        // The size is measured in the background, so the state starts at "0 B" and changes once
        // the walk ends.
        updateCacheSize()
    }

    fun setBuyAuto(enabled: Boolean) {
        prefs.edit { putBoolean(BUY_AUTO, enabled) }
        mutableState.update { it.copy(buyAuto = enabled) }
    }

    fun setTheme(dark: Boolean) {
        prefs.edit { putBoolean(DARK_THEME, dark) }
        // setApplicationNightMode exists only from Android 12 (S). On older versions only the
        // stored flag and the state change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(UiModeManager::class.java)
                ?.setApplicationNightMode(if (dark) UiModeManager.MODE_NIGHT_YES else UiModeManager.MODE_NIGHT_NO)
        }
        mutableState.update { it.copy(isDarkTheme = dark) }
    }

    fun showCachePopup() = mutableState.update { it.copy(isCachePopupVisible = true) }

    fun hideCachePopup() = mutableState.update { it.copy(isCachePopupVisible = false) }

    fun clearCache() {
        mutableState.update { it.copy(isLoading = true) }
        scope.launch {
            // Only each directory's contents are deleted, not the directories themselves.
            // listFiles returns null for a directory it cannot read, and that directory is then
            // skipped.
            withContext(Dispatchers.IO) { cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } } }
            mutableState.update { it.copy(isLoading = false) }
            // The size is measured again in its own coroutine, so isLoading is already false while
            // the new size is still being computed.
            updateCacheSize()
        }
    }

    fun showLogoutDialog() = mutableState.update { it.copy(isLogoutDialogVisible = true) }

    fun hideLogoutDialog() = mutableState.update { it.copy(isLogoutDialogVisible = false) }

    fun confirmLogout() {
        // The dialog flag is cleared and the loading flag is set before logout starts.
        mutableState.update { it.copy(isLogoutDialogVisible = false, isLoading = true) }
        scope.launch {
            users.logout()
            mutableState.update { it.copy(isLoading = false, isLoggedIn = false, isLoggedOut = true) }
        }
    }

    private fun updateCacheSize() {
        scope.launch {
            // walk visits every file under both directories recursively. For example, a 1,500-byte
            // file and a 2,596-byte file add up to 4,096 bytes before formatting.
            val bytes = withContext(Dispatchers.IO) { cacheDirs().sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } } }
            mutableState.update { it.copy(cacheSize = Formatter.formatFileSize(context, bytes)) }
        }
    }

    /**
     * externalCacheDir can be null, and listOfNotNull then drops it, leaving only the internal
     * cache.
     */
    private fun cacheDirs(): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private companion object {
        const val BUY_AUTO = "buy_auto"
        const val DARK_THEME = "dark_theme"
    }
}
