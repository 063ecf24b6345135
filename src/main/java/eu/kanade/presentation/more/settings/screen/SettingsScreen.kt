/*
 * Shows the general settings page: a scaffold whose back action pops the navigator, holding three
 * rows that each bind one stored boolean preference to a switch. Each row reads its preference as
 * Compose state, so the switch follows the stored value, and a tap on the row or on the switch
 * writes the new value back. The preferences are fetched from Injekt each time the content
 * composes.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import base.BasePreferences
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.Scaffold
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R
import preference.Preference
import preference.collectAsState
import settings.CachePreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The general settings: the app's own switches. */
@OptIn(ExperimentalMaterial3Api::class)
object SettingsScreen : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no navigator is provided, so this screen has to be shown
        // inside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        val base = Injekt.get<BasePreferences>()
        // The app bar's back action pops this screen off the same navigator.
        Scaffold(topBar = { AppBar(stringResource(R.string.settings_general), navigator::pop, it) }) { padding ->
            Column(Modifier.padding(padding)) {
                SwitchRow(R.string.banner_downloaded_only, base.downloadedOnly())
                SwitchRow(R.string.banner_incognito, base.incognitoMode())
                SwitchRow(R.string.settings_auto_clear_cache, Injekt.get<CachePreferences>().autoClearOnLaunch())
            }
        }
    }

    @Composable
    private fun SwitchRow(title: Int, preference: Preference<Boolean>) {
        // The row redraws whenever the stored value changes, and the row's toggle negates the
        // value last collected here.
        val checked by preference.collectAsState()
        // clickable comes before padding, so the whole padded row is the touch target, not just
        // the text.
        Row(
            Modifier.fillMaxWidth().clickable { preference.set(!checked) }.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight gives the title all the width left over, which keeps the switch at the
            // end of the row.
            Box(Modifier.weight(1f)) { Text(stringResource(title), style = MaterialTheme.typography.bodyLarge) }
            // The switch passes its new value straight to set, so a tap on either the row or the
            // switch writes through the same preference.
            Switch(checked = checked, onCheckedChange = preference::set)
        }
    }
}
