package app.community

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import app.presentation.util.HomeTab
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.presentation.community.remote.CommunityBoardListScreen
import eu.kanade.tachiyomi.R
import util.LocalCommunityNavigator

/**
 * The home tab of the community, in the slot before the Profile tab (index 4u). Its content is a
 * navigator of its own whose root is the board list; the screens of the community go on it.
 */
data object CommunityTab : HomeTab {

    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 3u,
            title = stringResource(R.string.community_tab),
            icon = rememberVectorPainter(Icons.Outlined.Forum),
        )

    @Composable
    override fun Content() {
        Navigator(CommunityBoardListScreen) { navigator ->
            CompositionLocalProvider(LocalCommunityNavigator provides navigator) {
                CurrentScreen()
            }
        }
    }
}
