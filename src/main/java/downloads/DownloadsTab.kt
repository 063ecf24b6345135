/*
 * Defines the home screen's third tab, at index 2, whose content is the download queue screen.
 */
package downloads

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import app.presentation.util.HomeTab
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.download.DownloadQueue

/** The home screen's downloads tab: the download queue. */
data object DownloadsTab : HomeTab {

    /**
     * The getter is composable because it reads a string resource and remembers a painter, so it
     * runs again on each read.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 2u,
            title = stringResource(R.string.tab_downloads),
            icon = rememberVectorPainter(Icons.Outlined.Download),
        )

    @Composable
    override fun Content() {
        DownloadQueue()
    }
}
