/*
 * Builds a Scaffold whose top bar is an AppBar titled with the localized titleRes, and whose
 * content is a PreferenceList filled from itemsProvider.
 */
package app.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import components.Scaffold
import eu.kanade.presentation.components.AppBar
import strings.localizedString
import app.box.c_2

@Composable
fun PreferenceScaffold(
    titleRes: c_2,
    actions: @Composable RowScope.() -> Unit = {},
    navigateUp: (() -> Unit)? = null,
    itemsProvider: @Composable () -> List<Preference>,
) {
    // The scrollBehavior that Scaffold passes to topBar goes to AppBar, and the padding passed to
    // content becomes the list's contentPadding. itemsProvider is called inside the content
    // lambda.
    Scaffold(
        topBar = { scrollBehavior ->
            AppBar(
                title = localizedString(titleRes),
                navigateUp = navigateUp,
                actions = actions,
                scrollBehavior = scrollBehavior,
            )
        },
        content = {
            PreferenceList(
                items = itemsProvider(),
                contentPadding = it,
            )
        },
    )
}
