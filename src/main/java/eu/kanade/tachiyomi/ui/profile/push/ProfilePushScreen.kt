/*
 * Opens the system notification settings page for this app when the single row is tapped. The
 * screen keeps no state of its own, and its back action pops the navigator.
 */
package eu.kanade.tachiyomi.ui.profile.push

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.Scaffold
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R

/** Push settings: the system's notification settings of the app. */
@OptIn(ExperimentalMaterial3Api::class)
class ProfilePushScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        Scaffold(topBar = { AppBar(stringResource(R.string.settings_push), navigator::pop, it) }) { padding ->
            Column(Modifier.padding(padding)) {
                // clickable comes before padding, so the padded area is part of the touch target
                // and the ripple covers the whole row.
                Text(
                    stringResource(R.string.push_system_settings),
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.fillMaxWidth()
                        .clickable {
                            // ACTION_APP_NOTIFICATION_SETTINGS uses EXTRA_APP_PACKAGE to pick
                            // which app's page to open. Both the package name and the
                            // startActivity call come from the composition's context.
                            context.startActivity(
                                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName),
                            )
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                )
            }
        }
    }
}
