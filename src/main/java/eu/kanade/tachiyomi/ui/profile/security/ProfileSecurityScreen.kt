/*
 * Shows the account's short id and a heading for linked sign-ins, plus a placeholder when the
 * state's binding list is empty and the error text when one is set. The presenter comes from
 * Injekt and is loaded on entering composition, and collecting its StateFlow recomposes the page
 * when the state changes.
 */
package eu.kanade.tachiyomi.ui.profile.security

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.Scaffold
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Account security: the short id and the linked sign-ins. */
@OptIn(ExperimentalMaterial3Api::class)
object ProfileSecurityScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // remember keeps the same presenter, and its single load call, across recompositions. Both
        // run again only if the screen leaves composition and comes back.
        val presenter = remember { Injekt.get<ProfileSecurityPresenter>().also { it.load() } }
        val state by presenter.state.collectAsState()
        Scaffold(topBar = { AppBar(stringResource(R.string.settings_security), navigator::pop, it) }) { padding ->
            Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // When nobody is signed in, shortId is empty, so the formatted text gets an empty
                // argument.
                Text(stringResource(R.string.security_short_id, state.shortId), style = MaterialTheme.typography.bodyLarge)
                Text(stringResource(R.string.security_bindings), style = MaterialTheme.typography.titleMedium)
                if (state.bindingList.isEmpty()) {
                    Text(stringResource(R.string.security_no_bindings), style = MaterialTheme.typography.bodyMedium)
                }
                // Shown only when error is non-null, in the theme's error color.
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        }
    }
}
