/*
 * Shows the open-source library list inside a scaffold whose app bar goes back by popping the
 * Voyager navigator. Tapping a library pushes an Announcement built from the library's name, its
 * website and the content of its first license. A library with no licenses still opens, with an
 * empty license text. Both back navigation and the push go through the same navigator taken from
 * composition.
 */
package app.about.licenses

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.i18n.stringResource
import app.libraries.extensions.licenseContent
import app.libraries.ui.LicenseList
import app.screen.Screen
import app.strings.StringResources
import app.ui.Scaffold
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar

class OpenSourceLicensesScreen : Screen() {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no navigator is provided, so this screen must be shown inside
        // a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // The top-bar lambda gets the scaffold's scroll behavior as it, and the content lambda
        // gets padding that the license list applies.
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(StringResources.openSourceLicenses),
                    navigateUp = { navigator.pop() },
                    scrollBehavior = it,
                )
            },
        ) { contentPadding ->
            LicenseList(
                modifier = Modifier.fillMaxSize(),
                contentPadding = contentPadding,
                onClick = { library ->
                    val licenseText = library.licenses
                        .firstOrNull()
                        ?.let { it.licenseContent }
                        .orEmpty()

                    navigator.push(
                        Announcement(
                            library.name,
                            library.website,
                            licenseText,
                        ),
                    )
                },
            )
        }
    }
}
