/*
 * Shows the reader's settings as an alert dialog of switch rows, each bound to one boolean
 * preference from the screen model. Each row reads its preference as Compose state and writes it
 * back when the row or its switch is tapped, so the dialog itself holds no state and every change
 * is stored at once. Opening the dialog hides the reader menus, and leaving the composition shows
 * them again.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import preference.Preference
import preference.collectAsState

/** The reader's settings sheet; the menu hides while it is open, so the page shows each change. */
@Composable
fun ReaderSettingsDialog(
    onDismissRequest: () -> Unit,
    onShowMenus: () -> Unit,
    onHideMenus: () -> Unit,
    screenModel: ReaderSettingsScreenModel,
) {
    // Keyed on Unit, the effect runs once each time the dialog enters composition, and onDispose
    // restores the menus however the dialog leaves, by the close button, by dismissal or by its
    // caller removing it.
    DisposableEffect(Unit) {
        onHideMenus()
        onDispose(onShowMenus)
    }
    val prefs = screenModel.preferences
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.action_close)) } },
        title = { Text(stringResource(R.string.reader_settings)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                SwitchRow(R.string.reader_fullscreen, prefs.fullscreen())
                SwitchRow(R.string.reader_keep_screen_on, prefs.keepScreenOn())
                SwitchRow(R.string.reader_show_page_number, prefs.showPageNumber())
                SwitchRow(R.string.reader_flash_on_page_change, prefs.flashOnPageChange())
                SwitchRow(R.string.reader_crop_borders, prefs.cropBorders())
                SwitchRow(R.string.reader_custom_brightness, prefs.customBrightness())
                SwitchRow(R.string.reader_color_filter, prefs.colorFilter())
                SwitchRow(R.string.reader_grayscale, prefs.grayscale())
                SwitchRow(R.string.reader_inverted_colors, prefs.invertedColors())
            }
        },
    )
}

@Composable
private fun SwitchRow(title: Int, preference: Preference<Boolean>) {
    // Collected as state, so the row recomposes when the preference changes, whether from the row,
    // the switch or elsewhere.
    val checked by preference.collectAsState()
    // A tap anywhere on the row stores the opposite of the shown value, e.g. false becomes true,
    // while the switch stores the value it is handed.
    Row(Modifier.fillMaxWidth().clickable { preference.set(!checked) }, verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(title), Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = preference::set)
    }
}
