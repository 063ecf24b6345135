/*
 * Renders community threads and the inputs for their template forms. CommunityTemplateFieldInput
 * draws one form field, either as chips or as a text box, depending on the field type.
 * filterTemplate cleans a FilterSpec before use: it normalizes types to text, textarea or select,
 * so that other field types fall back to plain text input. ThreadRowCard draws one thread row with
 * its title, markers, author, summary, tags, image, linked manga, like and bookmark actions, and
 * an overflow menu. That menu reports pin, NSFW, status and delete actions back through callbacks
 * keyed by the thread id, and resolveStatusText supplies the moderator-facing status label.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import strings.StringKeys
import app.model.FilterSpec
import app.model.FormField
import model.CommunityThread
import app.model.MangaBookmark
import images.CoilImage
import eu.kanade.presentation.components.ThreadPostCard
import resources.StringResources
import java.util.Locale

/**
 * Draws one template field bound to a caller-held value and reports every edit through
 * onValueChange instead of keeping its own state.
 */
@Composable
internal fun CommunityTemplateFieldInput(
    field: FormField,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // A null or blank type becomes the empty string, which matches neither "select" nor
    // "textarea", so such a field renders as a single-line text box.
    val fieldType = field.type?.trim()?.lowercase(Locale.ROOT).orEmpty()
    // A zero or negative maxLength counts as no limit.
    val maxLength = field.maxLength?.takeIf { it > 0 }
    // Required fields get a trailing " *", so a required "Title" shows as "Title *".
    val label = field.label.orEmpty() + if (field.required == true) " *" else ""
    // Select fields render one chip per option and mark the chip whose text equals the current
    // value exactly. Clicking a selected chip sends the same option again rather than clearing it.
    if (fieldType == "select") {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            (field.options ?: emptyList()).forEach { option ->
                FilterChip(
                    selected = value == option,
                    onClick = { onValueChange(option) },
                    label = { Text(option) },
                )
            }
        }
        // Returning here keeps a select field from also drawing the text box below.
        return
    }

    // Text and textarea fields share this box; only the line settings differ by type.
    OutlinedTextField(
        value = value,
        onValueChange = { next ->
            onValueChange(if (maxLength != null) next.take(maxLength) else next)
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = {
            val placeholder = field.placeholder.orEmpty()
            if (placeholder.isNotEmpty()) {
                // The placeholder slot stays empty when the field has no placeholder text.
                Text(placeholder)
            }
        },
        singleLine = fieldType != "textarea",
        minLines = if (fieldType == "textarea") 4 else 1,
        maxLines = if (fieldType == "textarea") 8 else 1,
        shape = CommunityRemoteUi.roundedFieldShape,
    )
}

/**
 * Renders one thread row and forwards every user action, with the thread id where one applies, to
 * the caller's callbacks.
 */
@Composable
internal fun ThreadRowCard(
    thread: CommunityThread,
    isModerator: Boolean,
    currentUserRole: String?,
    onClick: () -> Unit,
    onActionClick: (MangaBookmark) -> Unit,
    onAuthorClick: (Long) -> Unit,
    onFilterSelected: (String) -> Unit,
    onFilterDismissed: (String) -> Unit,
    onTogglePinned: (String, Boolean) -> Unit,
    onToggleNsfw: (String, Boolean) -> Unit,
    onSetStatus: (String, String) -> Unit,
    onDelete: (String) -> Unit,
) {
    // The menu's open state is remembered per thread id, so a row that shows a different thread
    // starts with the menu closed. It is set up before the id check below.
    val menuExpanded = remember(thread.id) { mutableStateOf(false) }
    // A thread without an id renders nothing, since every menu action needs that id.
    val id = thread.id ?: return
    // A null current role never matches, even when the author has no role either.
    val isSameRoleAuthor = currentUserRole != null && currentUserRole == thread.author?.role
    // Moderators and same-role authors see the overflow menu; everyone else gets no trailing
    // actions.
    val showMenu = isModerator || isSameRoleAuthor
    val pinnedText = StringResources.stringResource(StringKeys.spoilerLabel)
    val nsfwText = StringResources.stringResource(StringKeys.nsfwLabel)
    val statusText = resolveStatusText(
        status = thread.status,
        visibleStatus = StringResources.stringResource(StringKeys.visibleStatus),
        hiddenStatus = StringResources.stringResource(StringKeys.hiddenStatus),
        pendingStatus = StringResources.stringResource(StringKeys.pendingStatus),
        deletedStatus = StringResources.stringResource(StringKeys.deletedStatus),
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = RemoteDimens.largePadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = thread.title.orEmpty(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Medium,
        )
        // Status is only shown to moderators, and only when it is set and differs from "visible".
        val showStatus = isModerator && thread.status != null && thread.status != "visible"
        if (thread.isSpoiler == true || thread.isNsfw == true || showStatus) {
            // Markers are joined in a fixed order. A spoiler, NSFW, hidden thread seen by a
            // moderator shows the spoiler label, the NSFW label and the hidden label separated by
            // " · ".
            val markerText = buildList {
                if (thread.isSpoiler == true) add(pinnedText)
                if (thread.isNsfw == true) add(nsfwText)
                if (showStatus) add(statusText)
            }
            Text(
                text = markerText.joinToString(" · "),
                modifier = Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name is chosen in order: a non-blank nameColor, then "UID " plus the author's
            // role, then the anonymous string. A blank nameColor with role "admin" gives "UID
            // admin".
            val displayName = thread.author?.nameColor?.takeIf { it.isNotBlank() }
                ?: thread.author?.role?.let { "UID $it" }
                ?: StringResources.stringResource(StringKeys.anonymousAuthor)
            CommunityRemoteUi.CommunityAuthorIdentity(
                author = thread.author,
                displayName = displayName,
                onAuthorClick = onAuthorClick,
            )
        }
        // A blank summary is skipped entirely, and a long one is clipped to five lines with an
        // ellipsis.
        thread.summary?.takeIf { it.isNotBlank() }?.let { summary ->
            Text(
                text = summary,
                modifier = Modifier.padding(top = 10.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
            )
        }
        val bodyTags = thread.tags.orEmpty()
        if (bodyTags.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // At most the first eight tags are drawn; the rest are dropped without an overflow
                // marker.
                bodyTags.take(8).forEach { tag ->
                    CommunityRemoteUi.CommunityTagPill(tag)
                }
            }
        }
        // The image is drawn only when CommunityRemoteUi.getNonBlankUrls returns at least one
        // entry for the thread.
        val imageUrls = CommunityRemoteUi.getNonBlankUrls(thread)
        if (imageUrls.isNotEmpty()) {
            // The image box is 16:9 but capped at 180dp tall, and Crop fills it by trimming edges.
            CoilImage(
                imageUrls,
                null,
                Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .aspectRatio(16f / 9f)
                    .heightIn(max = 180.dp),
                ContentScale.Crop,
            )
        }
        // Linked manga that fail CommunityRemoteUi.isLinkedMangaValid get no chip.
        val actions = thread.linkedMangas.orEmpty().filter { CommunityRemoteUi.isLinkedMangaValid(it) }
        if (actions.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                actions.forEach { action ->
                    CommunityRemoteUi.CommunityRemoteLinkedMangaChip(
                        action = action,
                        onClick = { onActionClick(action) },
                    )
                }
            }
        }
        // Counts default to 0 when absent. The like toggle calls onFilterSelected with the id, and
        // the bookmark toggle calls onFilterDismissed with the id.
        ThreadPostCard(
            body = thread.body.orEmpty(),
            replyCountText = StringResources.stringResourceWithArgs(
                StringKeys.replyCountText,
                thread.replyCount ?: 0,
            ),
            modifier = Modifier.padding(top = 8.dp),
            likeCount = thread.likeCount ?: 0,
            isLiked = thread.isLiked == true,
            onToggleLike = { onFilterSelected(id) },
            commentCount = thread.commentCount ?: 0,
            isBookmarked = thread.isBookmarked,
            onToggleBookmark = { onFilterDismissed(id) },
            trailingActions = {
                if (showMenu) {
                    // The Box anchors the dropdown to the icon button.
                    Box {
                        IconButton(onClick = { menuExpanded.value = true }) {
                            Icon(
                                imageVector = Icons.Default.MoreVert,
                                contentDescription = if (isModerator) {
                                    StringResources.stringResource(StringKeys.moderatorMenuDescription)
                                } else {
                                    StringResources.stringResource(StringKeys.threadMenuDescription)
                                },
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false },
                        ) {
                            // Spoiler, NSFW and status items appear only for moderators; a
                            // same-role author's menu holds just the delete item.
                            if (isModerator) {
                                // Each toggle sends the inverse of the current flag, so a thread
                                // with isSpoiler true sends false. Every item closes the menu
                                // before it calls back.
                                val pinned = thread.isSpoiler == true
                                DropdownMenuItem(
                                    text = { Text(StringResources.stringResource(if (pinned) StringKeys.unmarkSpoiler else StringKeys.markSpoiler)) },
                                    onClick = {
                                        menuExpanded.value = false
                                        onTogglePinned(id, !pinned)
                                    },
                                )
                                val nsfw = thread.isNsfw == true
                                DropdownMenuItem(
                                    text = { Text(StringResources.stringResource(if (nsfw) StringKeys.unmarkNsfw else StringKeys.markNsfw)) },
                                    onClick = {
                                        menuExpanded.value = false
                                        onToggleNsfw(id, !nsfw)
                                    },
                                )
                                // The three status items send the fixed strings "hidden",
                                // "pending" and "visible", which resolveStatusText recognizes.
                                DropdownMenuItem(
                                    text = { ThreadMenuActions.hideItemLabel() },
                                    onClick = {
                                        menuExpanded.value = false
                                        onSetStatus(id, "hidden")
                                    },
                                )
                                DropdownMenuItem(
                                    text = { ThreadMenuActions.pendingItemLabel() },
                                    onClick = {
                                        menuExpanded.value = false
                                        onSetStatus(id, "pending")
                                    },
                                )
                                DropdownMenuItem(
                                    text = { ThreadMenuActions.visibleItemLabel() },
                                    onClick = {
                                        menuExpanded.value = false
                                        onSetStatus(id, "visible")
                                    },
                                )
                            }
                            // Delete is offered to anyone who can open the menu.
                            DropdownMenuItem(
                                text = { ThreadMenuActions.deleteItemLabel() },
                                onClick = {
                                    menuExpanded.value = false
                                    onDelete(id)
                                },
                            )
                        }
                    }
                }
            },
        )
    }
}

/**
 * Drops fields with an invalid key, an empty label or a select type without options,
 * keeps the first field per key and returns null when no field remains.
 */
internal fun filterTemplate(template: FilterSpec?): FilterSpec? {
    if (template == null) return null
    // Keys are trimmed and must then be 1 to 30 letters, digits or underscores: " my_key " becomes
    // "my_key", while "my-key" drops the field.
    val fields = template.fields.orEmpty().mapNotNull { field ->
        val fieldKey = field.key?.trim()?.takeIf { key: String -> key.matches(Regex("^[a-zA-Z0-9_]{1,30}$")) } ?: return@mapNotNull null
        val fieldLabel = field.label?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        // Any type outside the three supported ones falls back to "text", so "Number" or a missing
        // type yields a plain text field.
        val type = field.type?.trim()?.lowercase(Locale.ROOT)?.takeIf { it in setOf("text", "textarea", "select") } ?: "text"
        // Options are trimmed, with blanks and repeats removed: [" a", "a", ""] becomes ["a"].
        val options = field.options.orEmpty()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        // A select field left with no options after that cleanup is dropped rather than downgraded
        // to text.
        if (type == "select" && options.isEmpty()) return@mapNotNull null
        // Non-select fields lose any options, and a zero or negative maxLength becomes null.
        field.copy(
            key = fieldKey,
            label = fieldLabel,
            type = type,
            options = if (type == "select") options else emptyList(),
            maxLength = field.maxLength?.takeIf { it > 0 },
        )
    }.distinctBy { it.key }
    if (fields.isEmpty()) return null
    // The name is only trimmed: a null name stays null and a blank one becomes the empty string.
    return template.copy(name = template.name?.trim(), fields = fields)
}

/**
 * Maps a raw status to its localized label, where null counts as visible. Unknown values such as
 * "archived" are shown as the raw string.
 */
private fun resolveStatusText(
    status: String?,
    visibleStatus: String,
    hiddenStatus: String,
    pendingStatus: String,
    deletedStatus: String,
): String {
    if (status == null) return visibleStatus
    return when (status) {
        "hidden" -> hiddenStatus
        "pending" -> pendingStatus
        "visible" -> visibleStatus
        "deleted" -> deletedStatus
        else -> status
    }
}
