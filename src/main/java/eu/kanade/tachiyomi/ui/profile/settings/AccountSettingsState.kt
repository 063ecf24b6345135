/*
 * Holds the account settings screen state as one immutable value: auto-buy, theme, login status,
 * cache size label, and dialog and logout flags.
 */
package eu.kanade.tachiyomi.ui.profile.settings

/**
 * Defaults describe a logged-out, light-theme screen with no dialogs open and the cache size
 * preformatted as text.
 */
data class AccountSettingsState(
    val buyAuto: Boolean = false,
    val isDarkTheme: Boolean = false,
    val isLoggedIn: Boolean = false,
    val cacheSize: String = "0B",
    val showCachePopup: Boolean = false,
    val showLogoutDialog: Boolean = false,
    val isLogoutLoading: Boolean = false,
    val isLoggedOut: Boolean = false,
)
