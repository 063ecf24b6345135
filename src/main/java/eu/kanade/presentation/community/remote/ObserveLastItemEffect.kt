/*
 * Tracks whether the screen is the navigator's last item; distinctUntilChanged passes only
 * changes, so LastItemCollector gets true once each time the screen comes back on top.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.runtime.snapshotFlow
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun ObserveLastItemEffect(navigator: Navigator, screen: CommunityThreadFeedScreen, boardScreenModel: BoardScreenModel) {
    snapshotFlow {
        navigator.lastItem == screen
    }.distinctUntilChanged()
        .collect(LastItemCollector(boardScreenModel))
}
