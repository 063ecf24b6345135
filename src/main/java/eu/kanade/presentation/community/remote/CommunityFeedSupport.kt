/*
 * Shared helpers for the community feed and its post form. Some are composables: author names,
 * tags, linked manga chips, menu labels, a sheet handle, a form card and the sort chips. Others
 * are plain functions that pick a thread's image urls, decode a board's post template and convert
 * linked manga between CommunityLinkedMangaDto and MangaBookmark. The two pickers draw lists the
 * caller owns and report each tap through onToggle, so selection state lives outside them.
 * decodePostTemplate parses a JSON string and passes the result through sanitizePostTemplate,
 * giving null when parsing fails.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dto.CommunityAuthorDto
import app.dto.CommunityLinkedMangaDto
import app.dto.CommunityPostTemplateDto
import app.dto.CommunityThreadDto
import app.model.MangaBookmark
import domain.Manga
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.LinkedMangaSearchScreenModel
import library.LibraryManga

/**
 * One rounded shape shared by textFieldShape and the template editor's text fields, so their
 * corners match.
 */
val CommunityFieldShape: Shape = RoundedCornerShape(12.dp)

/** The pieces of a post that the feed and the thread screens share. */
object ColorParser {
    fun textFieldShape(): Shape = CommunityFieldShape

    /** The author's name; tapping it opens the author's profile. */
    @Composable
    fun authorRow(author: CommunityAuthorDto?, name: String, onClick: (String) -> Unit) {
        // The name is clickable only when the author has a userId; a null author or id leaves the
        // text inert, and the id is passed on as a String.
        Text(
            name,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.secondary,
            modifier = Modifier.clickable(enabled = author?.userId != null) { author?.userId?.let(onClick) },
        )
    }

    @Composable
    fun tagChip(tag: String) {
        // The chip's onClick does nothing, so tapping a tag has no effect.
        SuggestionChip(onClick = {}, label = { Text(tag) })
    }

    /** The thread's images: its list, else its single image, without blanks or repeats. */
    fun threadImageUrls(thread: CommunityThreadDto): List<String> =
        (thread.imageUrls ?: listOfNotNull(thread.imageUrl)).filter { it.isNotBlank() }.distinct()

    /** A linked manga can be shown and opened only with its source key and url. */
    fun isRenderableManga(manga: CommunityLinkedMangaDto): Boolean =
        !manga.sourceKey.isNullOrBlank() && !manga.mangaUrl.isNullOrBlank()

    @Composable
    fun linkedMangaChip(linkedManga: CommunityLinkedMangaDto, onClick: () -> Unit) {
        // A null or blank title falls back to the manga url, and to an empty label when the url is
        // also missing.
        AssistChip(onClick = onClick, label = { Text(linkedManga.title?.takeIf { it.isNotBlank() } ?: linkedManga.mangaUrl.orEmpty()) })
    }
}

/** The labels of a thread's menu items. */
object ThreadMenuActions {
    /**
     * Each function returns a new composable lambda; the string is looked up when the caller
     * composes the lambda, not when the function is called.
     */
    fun hiddenLabel(): @Composable () -> Unit = { Text(stringResource(R.string.community_menu_hide)) }
    fun pendingLabel(): @Composable () -> Unit = { Text(stringResource(R.string.community_menu_pending)) }
    fun visibleLabel(): @Composable () -> Unit = { Text(stringResource(R.string.community_menu_visible)) }
    fun deleteLabel(): @Composable () -> Unit = { Text(stringResource(R.string.community_delete_thread)) }
}

@Composable
fun SheetHandle() {
    // The outer Box spans the width and centres a 32 by 4 dp bar in the theme's outline colour;
    // 2dp corners on a 4dp height make the bar's ends fully round.
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        Box(
            Modifier
                .width(32.dp)
                .height(4.dp)
                .background(MaterialTheme.colorScheme.outline, RoundedCornerShape(2.dp)),
        )
    }
}

@Composable
fun CommunityRemoteFormCard(content: @Composable ColumnScope.() -> Unit) {
    // The Card fills the width, and the caller's content runs in a Column with 12dp padding and
    // 8dp between children, so the items need no spacing of their own.
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/** The feed's sort row: latest, hot or top threads first. */
@Composable
fun CommunitySearchField(sort: String, onSortChange: (String) -> Unit) {
    // Each chip's value is the string sent to onSortChange; a chip is selected only when sort
    // equals it exactly, so any other sort string leaves none selected.
    Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(
            "latest" to R.string.community_sort_latest,
            "hot" to R.string.community_sort_hot,
            "top" to R.string.community_sort_top,
        ).forEach { (value, label) ->
            FilterChip(selected = sort == value, onClick = { onSortChange(value) }, label = { Text(stringResource(label)) })
        }
    }
}

/** The board's template from the JSON the board list handed on, cleaned; null when it has no usable field. */
fun decodePostTemplate(json: String?): CommunityPostTemplateDto? = json?.let {
    // A null json skips decoding, and runCatching turns malformed JSON or a shape the serializer
    // rejects into null; only a decoded template reaches sanitizePostTemplate.
    runCatching { CommunityJson.json.decodeFromString(CommunityPostTemplateDto.serializer(), it) }.getOrNull()
}?.let(::sanitizePostTemplate)

/** The library's manga, each with a check box; [selectedIds] are the checked ones. */
@Composable
fun LibraryMangaPicker(items: List<LibraryManga>, selectedIds: List<Long>, onToggle: (LibraryManga) -> Unit) {
    // Rows are keyed by manga id, so items must not repeat an id: LazyColumn requires unique keys.
    LazyColumn(Modifier.fillMaxWidth()) {
        items(items, key = { it.manga.id }) { item ->
            Row(Modifier.fillMaxWidth().clickable { onToggle(item) }, verticalAlignment = Alignment.CenterVertically) {
                // The checked state is worked out from selectedIds on each composition; the row
                // and the box both call onToggle, and the box changes only once the caller passes
                // an updated selectedIds.
                Checkbox(checked = item.manga.id in selectedIds, onCheckedChange = { onToggle(item) })
                Text(item.manga.title)
            }
        }
    }
}

/** A search over the sources; each result can be checked, and the list loads more at its end. */
@Composable
fun MangaSearchPicker(
    state: LinkedMangaSearchScreenModel.State,
    selected: List<MangaBookmark>,
    onSearch: (String) -> Unit,
    onLoadMore: () -> Unit,
    onToggle: (Manga) -> Unit,
) {
    // The typed query is held here and sent only when the button is pressed; it starts from
    // state.query.
    var query by remember { mutableStateOf(state.query) }
    Column {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text(stringResource(R.string.community_search_manga)) },
        )
        // The button is disabled for a blank query, and the text sent is trimmed: "  abc "
        // searches "abc".
        TextButton(onClick = { onSearch(query.trim()) }, enabled = query.isNotBlank()) {
            Text(stringResource(R.string.community_search_manga))
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // The key joins source and url with "|", so the same url from two sources gives two
            // rows. A result counts as checked when some bookmark has its url and either the same
            // sourceId or the same title.
            items(state.results, key = { "${it.source}|${it.url}" }) { manga ->
                val checked = selected.any { it.mangaUrl == manga.url && it.sourceId == manga.source } ||
                    selected.any { it.mangaUrl == manga.url && it.title == manga.title }
                Row(Modifier.fillMaxWidth().clickable { onToggle(manga) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = checked, onCheckedChange = { onToggle(manga) })
                    Text(manga.title)
                }
            }
            // The load-more button is the list's last item and is shown only while state.hasMore
            // is true.
            if (state.hasMore) {
                item { TextButton(onClick = onLoadMore) { Text(stringResource(R.string.community_load_more)) } }
            }
        }
    }
}

/** A thread's linked manga as the form and the manga lookup take it. */
fun CommunityLinkedMangaDto.toBookmark() = MangaBookmark(sourceKey, mangaUrl, sourceId, mangaId, title)

/**
 * Passes the bookmark's five values back in the order toBookmark took them out.
 */
fun MangaBookmark.toDto() = CommunityLinkedMangaDto(sourceKey, mangaUrl, sourceId, mangaId, title)
