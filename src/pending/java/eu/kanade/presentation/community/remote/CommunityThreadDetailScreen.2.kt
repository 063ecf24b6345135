package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadUiState
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import localization.stringResource
import messages.StringKeys
import model.CommunityThread
import app.model.MangaBookmark
import app.presentation.util.CommunityScreenBase

class CommunityThreadDetailScreen : CommunityScreenBase()

// Labels of the fixed menu entries; they capture nothing.
private val hiddenFilterLabel: @Composable () -> Unit = {
    Text(stringResource(StringKeys.hideThread()))
}

private val pendingFilterLabel: @Composable () -> Unit = {
    Text(stringResource(StringKeys.markThreadPending()))
}

private val visibleFilterLabel: @Composable () -> Unit = {
    Text(stringResource(StringKeys.showThread()))
}

private val sortLabel: @Composable () -> Unit = {
    Text(stringResource(StringKeys.sortReplies()))
}

// Accessors for the screen's remembered state values.
private fun androidx.compose.runtime.MutableState<String>.readText(): String = value
private fun androidx.compose.runtime.MutableState<String>.writeText(value: String) { this.value = value }
private fun androidx.compose.runtime.MutableState<Boolean>.readFlag(): Boolean = value
private fun androidx.compose.runtime.MutableState<Boolean>.writeFlag(value: Boolean) { this.value = value }
private fun androidx.compose.runtime.MutableState<Boolean>.readOverlayFlag(): Boolean = value
private fun androidx.compose.runtime.MutableState<Boolean>.writeOverlayFlag(value: Boolean) { this.value = value }
private fun androidx.compose.runtime.MutableState<Boolean>.readBooleanFlag(): Boolean = value
private fun androidx.compose.runtime.MutableState<Boolean>.writeBooleanFlag(value: Boolean) { this.value = value }
private fun androidx.compose.runtime.MutableState<String>.writeStringValue(value: String) { this.value = value }

private fun openUserProfile(navigator: Navigator, userId: Long) {
    navigator.push(ProfileHomeScreen(userId))
}

private fun onRefresh(screenModel: ThreadScreenModel) {
    screenModel.refresh()
}

private fun onLoadMoreReplies(screenModel: ThreadScreenModel) {
    screenModel.loadMoreReplies()
}

/**
 * Thread-management entries appear only while the UI state reports a subscription. The sort entry
 * is always present, so the menu is never empty.
 */
@Composable private fun ColumnScope.buildMenuItems(thread: CommunityThread, screenModel: ThreadScreenModel, threadState: State<CommunityThreadUiState>, menuExpanded: MutableState<Boolean>, sortOverlay: MutableState<Boolean>) {
    if (threadState.value.isSubscribed) {
        // A null isFavorite counts as not favourite, so the entry then offers to add. The label
        // and the click both use this one captured value, so the click always applies the opposite
        // of what the label shows.
        val following = thread.isFavorite == true
        DropdownMenuItem(
            text = { buildToggleLabel(favorite = following) },
            onClick = {
                menuExpanded.writeFlag(false)
                screenModel.setFavorite(!following)
            },
        )
        // The entry is gated by the UI state's isSubscribed, but its label and toggle come from
        // the thread's own nullable isSubscribed. A null value is read as not subscribed.
        val visible = thread.isSubscribed == true
        DropdownMenuItem(
            text = { buildVisibilityLabel(visible) },
            onClick = {
                menuExpanded.writeFlag(false)
                screenModel.setSubscribed(!visible)
            },
        )

        // Each entry collapses the menu before sending its status literal to the screen model.
        DropdownMenuItem(text = hiddenFilterLabel, onClick = {
            menuExpanded.writeFlag(false)
            screenModel.updateThreadStatus("hidden")
        })
        DropdownMenuItem(text = pendingFilterLabel, onClick = {
            menuExpanded.writeFlag(false)
            screenModel.updateThreadStatus("pending")
        })
        DropdownMenuItem(text = visibleFilterLabel, onClick = {
            menuExpanded.writeFlag(false)
            screenModel.updateThreadStatus("visible")
        })
    }

    // The menu collapses before the overlay flag is raised, so the dropdown and the sort overlay
    // are not shown together.
    DropdownMenuItem(text = sortLabel, onClick = {
        menuExpanded.writeFlag(false)
        sortOverlay.writeBooleanFlag(true)
    })
}

/**
 * When showMenu is false, neither the button nor the dropdown is composed, and menuExpanded keeps
 * its last value.
 */
@Composable private fun buildThreadMenu(showMenu: Boolean, menuExpanded: MutableState<Boolean>, threadState: State<CommunityThreadUiState>, thread: CommunityThread, screenModel: ThreadScreenModel, sortOverlay: MutableState<Boolean>) {
    if (showMenu) {
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuExpanded.writeFlag(true) }) { buildMoreVertIcon(threadState) }

            // An outside tap or back press clears the flag, so the button can reopen the menu
            // afterwards.
            DropdownMenu(expanded = menuExpanded.readFlag(), onDismissRequest = { menuExpanded.writeFlag(false) }) {
                buildMenuItems(thread, screenModel, threadState, menuExpanded, sortOverlay)
            }
        }
    }
}

@Composable private fun buildToggleLabel(favorite: Boolean) {
    Text(if (favorite) stringResource(StringKeys.removeFavorite()) else stringResource(StringKeys.addFavorite()))
}

@Composable private fun buildVisibilityLabel(visible: Boolean) {
    Text(if (visible) stringResource(StringKeys.unsubscribe()) else stringResource(StringKeys.subscribe()))
}

@Composable private fun buildMoreVertIcon(threadState: State<CommunityThreadUiState>) {
    Icon(
        Icons.Default.MoreVert,
        contentDescription = if (threadState.value.isSubscribed) {
            stringResource(StringKeys.manageThread())
        } else {
            stringResource(StringKeys.moreOptions())
        },
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

@Composable private fun FlowRowScope.renderTagList(tags: List<String>) {
    tags.forEach { tag ->
        CommunityTagPill(tag)
    }
}

@Composable private fun FlowRowScope.renderSelectableItems(items: List<MangaBookmark>, onItemClick: (MangaBookmark) -> Unit) {
    items.forEach { item ->
        CommunityRemoteLinkedMangaCard(item, onClick = { onItemClick(item) })
    }
}
