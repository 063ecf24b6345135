/*
 * Shows the download queue on its own screen, with a back arrow that pops the navigator and the
 * DownloadQueue list as its body. DownloadQueue reads the injected DownloadManager's queue state
 * and each download's own progress and status flows, so any emission recomposes only what depends
 * on it. The cancel buttons hand downloads to the manager, and the list shows whatever queue state
 * the manager emits next.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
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
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.download.model.Download
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The download queue, from the profile's quick action. */
data object DownloadQueueScreen : Screen {
    /**
     * The opt-in is required because Material 3 marks TopAppBar as experimental.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The Scaffold's padding goes to the list so that it starts below the top bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.profile_download_queue)) },
                    navigationIcon = {
                        IconButton(onClick = navigator::pop) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.action_back)) }
                    },
                )
            },
        ) { padding -> DownloadQueue(Modifier.padding(padding)) }
    }
}

/** Each queued chapter with its saved pages of all, and a cancel for each or all. */
@Composable
fun DownloadQueue(modifier: Modifier = Modifier) {
    // The lookup runs once and is kept across recompositions, so every row and button works with
    // the same manager instance.
    val manager = remember { Injekt.get<DownloadManager>() }
    val queue by manager.queueState.collectAsState()
    Column(modifier.fillMaxSize()) {
        // With an empty queue only the empty message shows; the early return skips the cancel-all
        // button and the list.
        if (queue.isEmpty()) {
            Text(stringResource(R.string.download_queue_empty), Modifier.padding(16.dp))
            return@Column
        }
        TextButton(onClick = manager::clearQueue, modifier = Modifier.padding(horizontal = 8.dp)) {
            Text(stringResource(R.string.action_cancel_all))
        }
        LazyColumn {
            // Rows are keyed by chapter id, so a chapter may appear only once in the queue; a
            // repeated id makes the lazy list throw.
            items(queue, key = { it.chapter.id }) { download ->
                val progress by download.progress.collectAsState()
                val status by download.statusFlow.collectAsState()
                // pages is null until the chapter's page list is known, so total falls back to 0
                // until then.
                val total = download.pages?.size ?: 0
                ListItem(
                    headlineContent = { Text(download.manga.title) },
                    supportingContent = {
                        Column {
                            Text(download.chapter.name)
                            // A failed download replaces the bar and the count with the error
                            // text; every other status shows the bar.
                            if (status == Download.State.ERROR) {
                                Text(stringResource(R.string.download_failed), color = MaterialTheme.colorScheme.error)
                            } else {
                                // The zero check keeps the bar empty instead of dividing by zero;
                                // with 3 of 12 pages saved the bar is at 0.25 and the text below
                                // gets 3 and 12.
                                LinearProgressIndicator(
                                    progress = { if (total == 0) 0f else progress.toFloat() / total },
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                                )
                                Text(stringResource(R.string.chapter_download_progress, progress, total))
                            }
                        }
                    },
                    trailingContent = {
                        IconButton(onClick = { manager.cancelQueuedDownloads(listOf(download)) }) {
                            // The row's button passes a one-element list, so it cancels only this
                            // download, while the button above the list clears the whole queue.
                            Icon(Icons.Outlined.Close, stringResource(R.string.action_cancel))
                        }
                    },
                )
            }
        }
    }
}
