/*
 * Builds the library's grid container, download-count badge, list row and two grid-cell styles.
 * The list row and both cells draw the cover through the private `Cover`, which loads `cover.url`
 * with Coil and crops it. Both grid styles go through the private `GridItem`: a full-width 2:3 box
 * with the cover, the badges at top-left, and an optional title laid over the foot, followed by a
 * slot below the box. Each item shows selection with the `secondaryContainer` background and
 * reports both tap and long-press.
 */
package components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import manga.MangaCover

/** A grid of library items: [columns] fixed, or as many as fit when 0. */
@Composable
fun LazyLibraryGrid(modifier: Modifier, columns: Int, contentPadding: PaddingValues, content: LazyGridScope.() -> Unit) =
    LazyVerticalGrid(
        columns = if (columns == 0) GridCells.Adaptive(128.dp) else GridCells.Fixed(columns),
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        content = content,
    )

/** How many chapters of a manga are downloaded. */
@Composable
fun DownloadBadge(downloadCount: Int) {
    // The count is drawn as given, including 0, on a rounded tertiary-coloured chip.
    Text(
        downloadCount.toString(),
        color = MaterialTheme.colorScheme.onTertiary,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(MaterialTheme.colorScheme.tertiary).padding(horizontal = 4.dp),
    )
}

/**
 * The `surfaceVariant` background shows through while the image loads or when none loads. Crop
 * scaling fills whatever box the caller sizes.
 */
@Composable
private fun Cover(cover: MangaCover, modifier: Modifier) = AsyncImage(
    model = cover.url,
    contentDescription = null,
    contentScale = ContentScale.Crop,
    modifier = modifier.clip(RoundedCornerShape(4.dp)).background(MaterialTheme.colorScheme.surfaceVariant),
)

/**
 * This is a list row with a 40×56 dp cover on the left and the badge row as trailing content. Its
 * container turns `secondaryContainer` while selected.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MangaListItem(
    title: String,
    subtitle: String,
    cover: MangaCover,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    trailingContentOnBadgesRow: @Composable RowScope.() -> Unit,
) = ListItem(
    headlineContent = { Text(title) },
    supportingContent = { Text(subtitle) },
    leadingContent = { Cover(cover, Modifier.size(40.dp, 56.dp)) },
    trailingContent = { Row(content = trailingContentOnBadgesRow) },
    colors = ListItemDefaults.colors(
        containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
    ),
    modifier = Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick),
)

/** A cover with its badges on top and, when given, the title under it. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MangaCompactGridItem(
    cover: MangaCover,
    title: String?,
    isSelected: Boolean,
    trailingContent: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = GridItem(cover, isSelected, trailingContent, onClick, onLongClick) {
    // When `title` is null, nothing is drawn under the cover. Otherwise the title is cut to two
    // lines.
    if (title != null) Text(title, style = MaterialTheme.typography.titleSmall, maxLines = 2, modifier = Modifier.padding(4.dp))
}

/** A cover with its badges on top and the title laid over its foot. */
@Composable
fun MangaCoverGridItem(
    cover: MangaCover,
    title: String,
    isSelected: Boolean,
    trailingContent: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = GridItem(cover, isSelected, trailingContent, onClick, onLongClick, titleOverCover = title)

/**
 * `titleOverCover` and `below` are independent of each other. The compact item passes only
 * `below`, and the cover item passes only `titleOverCover`.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun GridItem(
    cover: MangaCover,
    isSelected: Boolean,
    badges: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    titleOverCover: String? = null,
    below: @Composable () -> Unit = {},
) {
    // The click and the background come before the 4 dp padding, so the whole cell, padding
    // included, takes touches and shows the selection colour.
    Column(
        Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface)
            .padding(4.dp),
    ) {
        // The box's height is one and a half times its width. For example, a 128 dp cell minus 8
        // dp of padding gives a box 120 dp wide and 180 dp tall.
        Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f)) {
            // `matchParentSize` makes the cover take the box's size without making the box any
            // larger.
            Cover(cover, Modifier.matchParentSize())
            // The badges are drawn after the cover, so they sit on top of it.
            Row(Modifier.align(Alignment.TopStart).padding(4.dp), content = badges)
            // The title is drawn last, above the cover and badges. Its 70% `inverseSurface` strip
            // keeps the text readable on any cover.
            if (titleOverCover != null) {
                Text(
                    titleOverCover,
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                        .background(MaterialTheme.colorScheme.inverseSurface.copy(alpha = 0.7f)).padding(4.dp),
                )
            }
        }
        // Whatever the caller passes in `below` comes under the cover box, outside the 2:3 area.
        below()
    }
}
