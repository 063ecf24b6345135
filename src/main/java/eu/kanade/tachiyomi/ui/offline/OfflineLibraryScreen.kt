package eu.kanade.tachiyomi.ui.offline

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import display.DisplayMode
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.ui.manga.ReadingActivity
import eu.kanade.tachiyomi.ui.reader.filterDownloadedChapters
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The downloaded manga, from the splash's downloads choice or the profile's quick action: a tap
 * reads the manga's downloaded chapters in the reader, without the network.
 */
data object OfflineLibraryScreen : Screen {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val repository = remember { Injekt.get<MangaRepository>() }
        val downloadManager = remember { Injekt.get<DownloadManager>() }
        val changes by repository.changes.collectAsState()
        val queue by downloadManager.queueState.collectAsState()
        val items = remember(changes, queue) { toSortedItems(repository.getMangas(), downloadManager::getDownloadCount) }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.profile_downloaded_manga)) },
                    navigationIcon = {
                        IconButton(onClick = {
                            when (OfflineActionKt.toOfflineAction(navigator.size)) {
                                OfflineAction.RemoveTask -> (context as Activity).finish()
                                OfflineAction.Pop -> navigator.pop()
                            }
                        }) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.action_back)) }
                    },
                )
            },
        ) { padding ->
            if (items.isEmpty()) Text(stringResource(R.string.offline_library_empty), Modifier.padding(padding).padding(16.dp))
            OfflineLibraryContent(
                items = items,
                displayMode = DisplayMode.List,
                columns = 0,
                selection = emptySet(),
                contentPadding = padding,
                onClick = { read(context, downloadManager, repository, it) },
                onLongClick = { read(context, downloadManager, repository, it) },
            )
        }
    }

    /** Opens the reader at the first unread downloaded chapter, else the first downloaded one, offline. */
    private fun read(context: Context, downloadManager: DownloadManager, repository: MangaRepository, item: OfflineLibraryItem) {
        val downloaded = repository.getChapters(item.manga.id).sortedBy { it.chapterNumber }
            .filterDownloadedChapters(item.manga, downloadManager)
        val chapter = downloaded.firstOrNull { !it.read } ?: downloaded.firstOrNull() ?: return
        context.startActivity(ReadingActivity.newIntent(context, item.manga.id, chapter.id).putExtra("restricted_offline", true))
    }
}
