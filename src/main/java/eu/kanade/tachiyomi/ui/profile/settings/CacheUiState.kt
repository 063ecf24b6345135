/*
 * Draws the profile settings list and its confirmation and loading dialogs as stateless
 * composables. Every value comes in through ProfileSettingsState or plain arguments, and every
 * action goes out through callbacks, so the caller decides what is shown and when dialogs appear.
 * Rows come from two private helpers, one for links and one for switches. Both confirmation
 * dialogs share one private AlertDialog.
 */
package eu.kanade.tachiyomi.ui.profile.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.nav.Route
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import reading.ReadingService

/** The settings page's content and its dialogs. */
object CacheUiState {

    @Composable
    fun SettingsContent(
        uiState: ProfileSettingsState,
        readerPreferences: ReaderPreferences,
        readingService: ReadingService,
        onBuyAuto: (Boolean) -> Unit,
        onThemeChange: (Boolean) -> Unit,
        onNavigate: (Route) -> Unit,
        onClearCache: () -> Unit,
        onLogout: () -> Unit,
        onSettings: () -> Unit,
        onLogin: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        Column(modifier.verticalScroll(rememberScrollState())) {
            LinkRow(stringResource(R.string.settings_edit_profile)) { onNavigate(Route.Profile) }
            LinkRow(stringResource(R.string.settings_security)) { onNavigate(Route.Security) }
            LinkRow(stringResource(R.string.settings_push)) { onNavigate(Route.Push) }
            SwitchRow(stringResource(R.string.settings_buy_auto), uiState.buyAuto, onBuyAuto)
            SwitchRow(stringResource(R.string.settings_dark_theme), uiState.isDarkTheme, onThemeChange)
            // The cache size arrives already formatted by the presenter and is shown as the row's
            // summary line.
            LinkRow(stringResource(R.string.settings_clear_cache), uiState.cacheSize, onClearCache)
            LinkRow(stringResource(R.string.settings_general), onClick = onSettings)
            // Exactly one of logout or login is shown, chosen by isLoggedIn.
            if (uiState.isLoggedIn) {
                LinkRow(stringResource(R.string.settings_logout), onClick = onLogout)
            } else {
                LinkRow(stringResource(R.string.profile_login), onClick = onLogin)
            }
        }
    }

    @Composable
    fun CacheClearDialog(cacheString: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
        // cacheString fills the placeholder in the confirmation text, for example the same
        // formatted size the clear-cache row shows.
        ConfirmDialog(stringResource(R.string.settings_clear_cache_confirm, cacheString), onDismiss, onConfirm)
    }

    @Composable
    fun LogoutConfirmDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
        ConfirmDialog(stringResource(R.string.settings_logout_confirm), onDismiss, onConfirm)
    }

    @Composable
    fun LoadingDialog() {
        // The empty onDismissRequest means back presses and outside taps do not close the dialog.
        // It stays until the caller stops composing it.
        Dialog(onDismissRequest = {}) { CircularProgressIndicator() }
    }

    @Composable
    private fun ConfirmDialog(text: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
        // Tapping outside and pressing Cancel both call onDismiss, so the caller handles a single
        // dismissal path.
        AlertDialog(
            onDismissRequest = onDismiss,
            text = { Text(text) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.action_ok)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } },
        )
    }

    @Composable
    private fun LinkRow(title: String, summary: String? = null, onClick: () -> Unit) {
        // clickable comes before padding, so the whole padded row reacts to taps.
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            summary?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }

    @Composable
    private fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        // Tapping anywhere on the row calls onChange with the opposite of checked, as the switch
        // itself does. The switch only shows the checked value it is given, so nothing moves until
        // the caller passes back the new value.
        Row(
            Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted box takes the remaining width and pushes the switch to the row's end.
            Box(Modifier.weight(1f)) { Text(title, style = MaterialTheme.typography.bodyLarge) }
            Switch(checked = checked, onCheckedChange = onChange)
        }
    }
}
