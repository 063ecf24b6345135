/*
 * Draws the extension repo settings screen: a top bar with back and refresh actions, a floating
 * button for creating a repo, and a body that shows either an empty message or the repo list.
 * ExtensionReposScreen creates one LazyListState and passes it to both the button and the list.
 * Every user action leaves through a callback, and the screen holds no other state.
 */
package ui.extensionrepos

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import core.Scaffold
import core.listPaddingValues
import core.spacing
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.screen.browse.ExtensionReposScreenModel
import app.strings.StringKeys
import resources.stringResource
import screens.EmptyScreen
import util.plus
import widgets.ScrollToTopFab

@Composable
internal fun ExtensionReposScreen(
    state: ExtensionReposScreenModel.ExtensionReposState,
    onClickCreate: () -> Unit,
    onOpenWebsite: (String) -> Unit,
    onClickDelete: (BaseExtensionRepo) -> Unit,
    onClickRefresh: () -> Unit,
    navigateUp: () -> Unit,
) {
    // Remembered across recompositions, so the scroll position survives state updates; the same
    // instance goes to both the button and the list.
    val lazyListState = rememberLazyListState()

    // Scaffold hands the scroll behavior to the top bar and the content padding to the body.
    Scaffold(
        topBar = { scrollBehavior ->
            AppBarContent(
                navigateUp = navigateUp,
                onClickRefresh = onClickRefresh,
                scrollBehavior = scrollBehavior,
            )
        },
        floatingActionButton = {
            ExtensionReposFab(
                lazyListState = lazyListState,
                onClickCreate = onClickCreate,
            )
        },
        content = { contentPadding ->
            ExtensionReposBody(
                state = state,
                lazyListState = lazyListState,
                onOpenWebsite = onOpenWebsite,
                onClickDelete = onClickDelete,
                contentPadding = contentPadding,
            )
        },
    )
}

@Composable
private fun AppBarContent(
    navigateUp: () -> Unit,
    onClickRefresh: () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    AppBar(
        title = stringResource(StringKeys.extensionRepos()),
        navigateUp = navigateUp,
        actions = {
            AppBarAction(onClickRefresh)
        },
        scrollBehavior = scrollBehavior,
    )
}

@Composable
private fun RowScope.AppBarAction(onClickRefresh: () -> Unit) {
    // The icon is tinted with the theme's onSurface color instead of keeping the image's own
    // colors.
    IconButton(
        onClick = onClickRefresh,
        content = {
            Image(
                imageVector = Icons.Outlined.Refresh,
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
        },
    )
}

@Composable
private fun ExtensionReposFab(lazyListState: LazyListState, onClickCreate: () -> Unit) {
    // The list state goes with the create callback, so the button can depend on the list's scroll
    // position.
    ScrollToTopFab(
        lazyListState = lazyListState,
        onClick = onClickCreate,
    )
}

@Composable
private fun ExtensionReposBody(
    state: ExtensionReposScreenModel.ExtensionReposState,
    lazyListState: LazyListState,
    onOpenWebsite: (String) -> Unit,
    onClickDelete: (BaseExtensionRepo) -> Unit,
    contentPadding: PaddingValues,
) {
    // Only state.isEmpty picks the branch; repos is rendered only when that flag is false.
    if (state.isEmpty) {
        EmptyScreen(
            message = StringKeys.extensionReposEmpty(),
            modifier = Modifier.padding(contentPadding),
        )
    } else {
        // The list gets the Scaffold padding combined with the shared list padding and medium
        // horizontal spacing, while the empty screen gets only the Scaffold padding.
        ReposListContent(
            repos = state.repos,
            lazyListState = lazyListState,
            contentPadding = contentPadding + listPaddingValues +
                PaddingValues(horizontal = MaterialTheme.spacing.medium),
            onOpenWebsite = onOpenWebsite,
            onClickDelete = onClickDelete,
        )
    }
}
