/*
 * Draws the reader's overlay from its parameters alone. It keeps no state, and each tap goes to
 * its callback so the caller can act on it and recompose. A full-size column with SpaceBetween
 * pins the top bar to the upper edge and the bottom panel to the lower edge, leaving the middle
 * free for the page beneath. Both bars share one background modifier, and each adds its own
 * system-bar inset only in fullscreen.
 */
package menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderViewer

/**
 * The reader's menu: the manga and chapter with back and bookmark on top; the chapter buttons, the
 * page slider and the reading mode, orientation, lock and settings buttons below. Hidden with the menu.
 */
@Composable
fun ReaderAppBars(
    visible: Boolean,
    fullscreen: Boolean,
    mangaTitle: String?,
    chapterTitle: String?,
    navigateUp: () -> Unit,
    onClickTopAppBar: () -> Unit,
    bookmarked: Boolean,
    onToggleBookmarked: () -> Unit,
    onOpenInWebView: (() -> Unit)?,
    onOpenInBrowser: (() -> Unit)?,
    onShare: (() -> Unit)?,
    viewer: ReaderViewer?,
    onNextChapter: () -> Unit,
    enabledNext: Boolean,
    onPreviousChapter: () -> Unit,
    enabledPrevious: Boolean,
    currentPage: Int,
    totalPages: Int,
    onPageIndexChange: (Int) -> Unit,
    readingMode: ReadingMode,
    onClickReadingMode: () -> Unit,
    orientation: ReaderOrientation,
    onClickOrientation: () -> Unit,
    cropEnabled: Boolean,
    onClickLock: () -> Unit,
    onClickSettings: () -> Unit,
) {
    // A hidden menu or a null viewer composes nothing at all.
    if (!visible || viewer == null) return
    // One background for both bars, so they match.
    val bar = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceContainer)
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween) {
        // Fullscreen pushes the top bar below the status bar; taps on the row outside its buttons
        // go to onClickTopAppBar.
        Row(bar.let { if (fullscreen) it.statusBarsPadding() else it }.clickable(onClick = onClickTopAppBar), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = navigateUp) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back)) }
            // The weight fills the space between back and bookmark, so long titles are cut at one
            // line instead of pushing the bookmark off.
            Column(Modifier.weight(1f)) {
                // A null title shows as empty text.
                Text(mangaTitle.orEmpty(), style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(chapterTitle.orEmpty(), style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            IconButton(onClick = onToggleBookmarked) {
                Icon(if (bookmarked) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, stringResource(R.string.reader_bookmark))
            }
        }
        // In fullscreen the panel lifts above the navigation bar.
        Column(bar.let { if (fullscreen) it.navigationBarsPadding() else it }) {
            Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // While enabledPrevious or enabledNext is false, its button stays visible but
                // ignores taps.
                IconButton(onClick = onPreviousChapter, enabled = enabledPrevious) {
                    Icon(Icons.Filled.SkipPrevious, stringResource(R.string.reader_previous_chapter))
                }
                // Page numbers are 1-based at both ends of the slider.
                Text("$currentPage")
                Box(Modifier.weight(1f)) {
                    // A single page leaves nothing to slide, so the slider appears only from two
                    // pages up.
                    if (totalPages > 1) {
                        // The slider works in 0-based indices with one stop per page: for 10 pages
                        // the range is 0 to 9 with 8 steps between, page 4 sits at 3, and dragging
                        // to 6.0 reports index 6.
                        Slider(
                            value = (currentPage - 1).toFloat(),
                            onValueChange = { onPageIndexChange(it.toInt()) },
                            valueRange = 0f..(totalPages - 1).toFloat(),
                            steps = (totalPages - 2).coerceAtLeast(0),
                        )
                    }
                }
                Text("$totalPages")
                IconButton(onClick = onNextChapter, enabled = enabledNext) {
                    Icon(Icons.Filled.SkipNext, stringResource(R.string.reader_next_chapter))
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // The icons stay fixed, and the strings of the current reading mode and
                // orientation serve as their content descriptions.
                IconButton(onClick = onClickReadingMode) { Icon(Icons.Filled.ViewCarousel, stringResource(readingMode.stringRes)) }
                IconButton(onClick = onClickOrientation) { Icon(Icons.Filled.ScreenRotation, stringResource(orientation.stringRes)) }
                IconButton(onClick = onClickLock) { Icon(Icons.Filled.Lock, stringResource(R.string.reader_lock)) }
                IconButton(onClick = onClickSettings) { Icon(Icons.Filled.Settings, stringResource(R.string.reader_settings)) }
            }
        }
    }
}
