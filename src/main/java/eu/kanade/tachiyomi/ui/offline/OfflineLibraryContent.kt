/*
 * Shows offline library items either as a fast-scrolling list or as a lazy grid, depending on the
 * display mode. The public composable picks the container, and two private extensions fill it.
 * Each item is keyed by its manga id, shows as selected when that id is in `selection`, carries a
 * download-count badge, and passes clicks and long-presses back to the caller with the item.
 */
package eu.kanade.tachiyomi.ui.offline

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.DownloadBadge
import components.LazyLibraryGrid
import components.MangaCompactGridItem
import components.MangaCoverGridItem
import components.MangaListItem
import display.DisplayMode
import fastscroll.FastScrollLazyColumn
import i18n.stringResource
import manga.toCoverData
import padding.plus
import strings.StringResources

/**
 * Render the item list as a list or grid.
 * Long-press / click are routed to caller callbacks.
 */
@Composable
fun OfflineLibraryContent(
  items: List<OfflineLibraryItem>,
  displayMode: DisplayMode,
  columns: Int,
  selection: Set<Long>,
  contentPadding: PaddingValues,
  onClick: (OfflineLibraryItem) -> Unit,
  onLongClick: (OfflineLibraryItem) -> Unit,
) {
  // Only List mode uses the column. Every other mode uses the grid, so `columns` matters only on
  // the grid path.
  if (displayMode == DisplayMode.List) {
    // The list adds 8dp of vertical padding on top of the caller's padding; the grid uses the
    // caller's padding unchanged.
    FastScrollLazyColumn(
      modifier = Modifier.fillMaxSize(),
      contentPadding = contentPadding + PaddingValues(vertical = 8.dp),
    ) {
      addListItems(items, selection, onClick, onLongClick)
    }
  } else {
    LazyLibraryGrid(
      modifier = Modifier.fillMaxSize(),
      columns = columns,
      contentPadding = contentPadding,
    ) {
      addGridItems(items, displayMode, selection, onClick, onLongClick)
    }
  }
}

/**
 * Builds one list row per item, with the author as the subtitle or the unknown-author string when
 * the author is null.
 */
private fun LazyListScope.addListItems(
  items: List<OfflineLibraryItem>,
  selection: Set<Long>,
  onClick: (OfflineLibraryItem) -> Unit,
  onLongClick: (OfflineLibraryItem) -> Unit,
) {
  // Lazy keys must be unique, so two items with the same manga id cannot both be shown.
  items(
    items = items,
    key = { it.manga.id },
    contentType = { "offline_library_list_item" },
  ) { item ->
    MangaListItem(
      title = item.manga.title,
      subtitle = item.manga.author ?: stringResource(StringResources.unknownAuthor),
      cover = toCoverData(item.manga),
      isSelected = item.manga.id in selection,
      onClick = { onClick(item) },
      onLongClick = { onLongClick(item) },
      trailingContentOnBadgesRow = { DownloadBadge(downloadCount = item.downloadCount) },
    )
  }
}

private fun LazyGridScope.addGridItems(
  items: List<OfflineLibraryItem>,
  displayMode: DisplayMode,
  selection: Set<Long>,
  onClick: (OfflineLibraryItem) -> Unit,
  onLongClick: (OfflineLibraryItem) -> Unit,
) {
  items(
    items = items,
    key = { it.manga.id },
    contentType = { "offline_library_grid_item" },
  ) { item ->
    val badges: @Composable RowScope.() -> Unit = {
      DownloadBadge(downloadCount = item.downloadCount)
    }

    when (displayMode) {
      // Compact and comfortable grids share one item composable. The title is passed only for
      // CompactGrid; for ComfortableGrid, `takeIf` yields null.
      DisplayMode.CompactGrid, DisplayMode.ComfortableGrid -> {
        MangaCompactGridItem(
          cover = toCoverData(item.manga),
          title = item.manga.title.takeIf { displayMode == DisplayMode.CompactGrid },
          isSelected = item.manga.id in selection,
          trailingContent = badges,
          onClick = { onClick(item) },
          onLongClick = { onLongClick(item) },
        )
      }

      DisplayMode.CoverGrid -> {
        MangaCoverGridItem(
          cover = toCoverData(item.manga),
          title = item.manga.title,
          isSelected = item.manga.id in selection,
          trailingContent = badges,
          onClick = { onClick(item) },
          onLongClick = { onLongClick(item) },
        )
      }

      // This branch is never reached because List mode goes to the column, but it keeps the `when`
      // exhaustive.
      DisplayMode.List -> Unit
    }
  }
}
