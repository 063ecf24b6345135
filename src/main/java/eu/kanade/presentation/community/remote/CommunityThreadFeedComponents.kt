/*
 * Renders a community thread feed: an input for one post-template field, a row card for each
 * thread, and the helpers that clean templates and map status codes to labels. Post templates
 * should pass through sanitizePostTemplate before their fields reach CommunityTemplateFieldInput,
 * so that field types, options and lengths are already normalized. ThreadRowCard reads a
 * CommunityThreadDto and never changes it; every like, favorite, pin, feature, status or delete
 * action is sent to the caller through a callback keyed by the thread id. The only local state is
 * whether a card's overflow menu is open.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dto.CommunityLinkedMangaDto
import app.dto.CommunityPostTemplateDto as CommunityPostTemplate
import app.dto.CommunityPostTemplateFieldDto as CommunityPostTemplateField
import app.dto.CommunityThreadDto
import app.i18n.ThreadFeedStrings
import preview.previewableImageBanner
import app.ui.strings.StringResources
import eu.kanade.presentation.components.ThreadMediaCard

/**
 * Shows a template field as one row of choice chips when its type is "select", and as a text field
 * for any other type. The current value comes from the caller, and every edit goes back through
 * onValueChange.
 */
@Composable
fun CommunityTemplateFieldInput(
    field: CommunityPostTemplateField,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // The type is trimmed and lowercased before it is compared, so " Select " also renders as
    // chips; a null type gives an empty string and falls to the text field.
    val type = field.type?.trim()?.lowercase().orEmpty()
    val label = field.label.orEmpty() + if (field.required == true) " *" else ""
    // A maxLength of zero or below is treated as no limit.
    val maxLength = field.maxLength?.takeIf { it > 0 }
    if (type == "select") {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each chip is selected only when the value equals its option exactly. Tapping the
            // chip that is already selected sends the same option again, so a chip cannot be
            // cleared here.
            field.options.orEmpty().forEach { option ->
                FilterChip(
                    selected = value == option,
                    onClick = { onValueChange(option) },
                    label = { Text(option) },
                )
            }
        }
    } else {
        // Input over the limit is cut rather than rejected: pasting 25 characters with maxLength
        // 20 sends only the first 20. A "textarea" field grows from 4 to 8 lines, and every other
        // type stays on a single line.
        OutlinedTextField(
            value = value,
            onValueChange = { next ->
                onValueChange(maxLength?.let { next.take(it) } ?: next)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            placeholder = {
                val placeholder = field.placeholder.orEmpty()
                if (placeholder.isNotEmpty()) {
                    Text(placeholder)
                }
            },
            singleLine = type != "textarea",
            maxLines = if (type == "textarea") 8 else 1,
            minLines = if (type == "textarea") 4 else 1,
            shape = ColorParser.textFieldShape(),
        )
    }
}

/**
 * Draws one thread as a clickable column: title, optional badges, author, a content preview, tags,
 * images, linked manga, and the counters row with an overflow menu. Management actions appear only
 * for moderators or for the thread's author.
 */
@Composable
fun ThreadRowCard(
    thread: CommunityThreadDto,
    isModerator: Boolean,
    currentUserId: String?,
    onClick: () -> Unit,
    onLinkedMangaClick: (CommunityLinkedMangaDto) -> Unit,
    onAuthorAvatarClick: (String) -> Unit,
    onToggleHeaderClick: (String) -> Unit,
    onToggleAvatarClick: (String) -> Unit,
    onPinClick: (String, Boolean) -> Unit,
    onFeaturedClick: (String, Boolean) -> Unit,
    onStatusClick: (String, String) -> Unit,
    onDeleteClick: (String) -> Unit,
) {
    // The menu flag is remembered under thread.id, so when the id changes the menu starts closed.
    var menuOpen by remember(thread.id) { mutableStateOf(false) }
    // A thread without an id renders nothing, because every callback below needs the id.
    val threadId = thread.id ?: return
    val authorId = thread.author?.userId
    // A null currentUserId never matches, so a signed-out viewer gets management only as a
    // moderator.
    val canManage = isModerator || (currentUserId != null && currentUserId == authorId)
    val pinnedLabel = StringResources.get(ThreadFeedStrings.pinned())
    val featuredLabel = StringResources.get(ThreadFeedStrings.featured())
    val visibleStatusLabel = StringResources.get(ThreadFeedStrings.visibleStatus())
    val hiddenStatusLabel = StringResources.get(ThreadFeedStrings.hiddenStatus())
    val pendingStatusLabel = StringResources.get(ThreadFeedStrings.pendingStatus())
    val deletedStatusLabel = StringResources.get(ThreadFeedStrings.deletedStatus())
    // This label is only shown to moderators, and only when the status is not "visible".
    val statusLabel = pickStatusLabel(
        status = thread.status,
        visibleLabel = visibleStatusLabel,
        hiddenLabel = hiddenStatusLabel,
        pendingLabel = pendingStatusLabel,
        deletedLabel = deletedStatusLabel,
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = RemoteDimens.threadVerticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = thread.title.orEmpty(),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
    // The badge line appears when at least one badge below will be non-null, so the joined text is
    // never empty.
    val shouldShowStatus = thread.isPinned == true ||
        thread.isFeatured == true ||
        (isModerator && thread.status != null && thread.status != "visible")
    if (shouldShowStatus) {
        // With a pinned thread that a moderator sees with status "pending", this gives the pinned
        // and pending labels joined by " · ".
        val badges = listOfNotNull(
            pinnedLabel.takeIf { thread.isPinned == true },
            featuredLabel.takeIf { thread.isFeatured == true },
            statusLabel.takeIf { isModerator && thread.status != null && thread.status != "visible" },
        )
        Text(
            text = badges.joinToString(" · "),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(top = 8.dp),
    ) {
        val alias = thread.author
        // Name fallback: a blank username with userId 42 shows "UID 42"; with no userId either,
        // the anonymous label is used.
        val authorName = alias?.username?.takeIf { it.isNotBlank() }
            ?: alias?.userId?.let { "UID $it" }
            ?: StringResources.get(ThreadFeedStrings.anonymousUser())
        ColorParser.authorRow(alias, authorName, onAuthorAvatarClick)
    }
    thread.content?.takeIf { it.isNotBlank() }?.let { content ->
        Text(
            text = content,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 10.dp),
        )
    }
    val tags = thread.tags.orEmpty()
    if (tags.isNotEmpty()) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // At most eight tags are drawn; with twelve tags only the first eight appear.
            tags.take(8).forEach { tag -> ColorParser.tagChip(tag) }
        }
    }
    val imageUrls = ColorParser.threadImageUrls(thread)
    if (imageUrls.isNotEmpty()) {
        // The banner keeps a 16:9 ratio but is capped at 180dp high, and the images are cropped to
        // fit.
        previewableImageBanner(
            imageUrls = imageUrls,
            startIndex = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .aspectRatio(16f / 9f)
                .heightIn(max = 180.dp),
            contentScale = ContentScale.Crop,
        )
    }
    // Linked manga that ColorParser.isRenderableManga rejects are dropped before the chips are
    // built, so an all-rejected list draws no row.
    val linkedMangas = thread.linkedMangas.orEmpty().filter { ColorParser.isRenderableManga(it) }
    if (linkedMangas.isNotEmpty()) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(top = 10.dp),
        ) {
            linkedMangas.forEach { linkedManga ->
                ColorParser.linkedMangaChip(
                    linkedManga = linkedManga,
                    onClick = { onLinkedMangaClick(linkedManga) },
                )
            }
        }
    }
    // Missing counts show as 0. The like toggle forwards the thread id to onToggleHeaderClick and
    // the favorite toggle forwards it to onToggleAvatarClick.
    ThreadMediaCard(
        postedAt = thread.createdAt.orEmpty(),
        replyCount = StringResources.format(
            ThreadFeedStrings.replyCount(),
            thread.replyCount ?: 0,
        ),
        likeCount = thread.likeCount ?: 0,
        likedByMe = thread.likedByMe == true,
        modifier = Modifier.padding(top = 8.dp),
        onToggleLikeClick = { onToggleHeaderClick(threadId) },
        favoriteCount = thread.favoriteCount ?: 0,
        favoritedByMe = thread.favoritedByMe,
        onToggleFavoriteClick = { onToggleAvatarClick(threadId) },
    ) {
        // A viewer who cannot manage the thread gets no menu button at all.
        if (canManage) {
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = { menuOpen = true }) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = if (isModerator) {
                            StringResources.get(ThreadFeedStrings.moderatorMenu())
                        } else {
                            StringResources.get(ThreadFeedStrings.menu())
                        },
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                DropdownMenu(
                    expanded = menuOpen,
                    onDismissRequest = { menuOpen = false },
                ) {
                    // Moderators get pin, feature and three status actions; an author who is not a
                    // moderator sees only delete.
                    if (isModerator) {
                        val pinned = thread.isPinned == true
                        // Each item closes the menu before calling back. Pin sends the opposite of
                        // the current flag, so a pinned thread calls onPinClick(id, false).
                        DropdownMenuItem(
                            text = {
                                Text(
                                    if (pinned) {
                                        StringResources.get(ThreadFeedStrings.unpin())
                                    } else {
                                        StringResources.get(ThreadFeedStrings.pin())
                                    },
                                )
                            },
                            onClick = {
                                menuOpen = false
                                onPinClick(threadId, !pinned)
                            },
                        )
                        val featured = thread.isFeatured == true
                        DropdownMenuItem(
                            text = {
                                Text(
                                    if (featured) {
                                        StringResources.get(ThreadFeedStrings.unfeature())
                                    } else {
                                        StringResources.get(ThreadFeedStrings.feature())
                                    },
                                )
                            },
                            onClick = {
                                menuOpen = false
                                onFeaturedClick(threadId, !featured)
                            },
                        )
                        // The status items send fixed codes "hidden", "pending" and "visible",
                        // which are the same codes pickStatusLabel maps to labels.
                        DropdownMenuItem(
                            text = ThreadMenuActions.hiddenLabel(),
                            onClick = {
                                menuOpen = false
                                onStatusClick(threadId, "hidden")
                            },
                        )
                        DropdownMenuItem(
                            text = ThreadMenuActions.pendingLabel(),
                            onClick = {
                                menuOpen = false
                                onStatusClick(threadId, "pending")
                            },
                        )
                        DropdownMenuItem(
                            text = ThreadMenuActions.visibleLabel(),
                            onClick = {
                                menuOpen = false
                                onStatusClick(threadId, "visible")
                            },
                        )
                    }
                    // Delete is offered to every viewer who can manage the thread, whether
                    // moderator or author.
                    DropdownMenuItem(
                        text = ThreadMenuActions.deleteLabel(),
                        onClick = {
                            menuOpen = false
                            onDeleteClick(threadId)
                        },
                    )
                }
            }
        }
    }
    }
}

// Drops invalid fields and duplicate keys; returns null when no usable field remains.
fun sanitizePostTemplate(template: CommunityPostTemplate?): CommunityPostTemplate? {
    if (template == null) return null
    // Fields are checked one at a time, then duplicate keys are removed keeping the first. Keys
    // are compared after trimming, so " a" and "a" count as the same key.
    val fields = template.fields.orEmpty()
        .mapNotNull(::sanitizePostTemplateField)
        .distinctBy { field -> field.key }
    // All other template properties are copied as they are; only the name is trimmed.
    return if (fields.isEmpty()) null else template.copy(
        name = template.name?.trim(),
        fields = fields,
    )
}

/**
 * Returns a normalized copy of the field, or null when the field cannot be used.
 */
private fun sanitizePostTemplateField(field: CommunityPostTemplateField): CommunityPostTemplateField? {
    // A key must be 1 to 30 letters, digits or underscores after trimming, so "my key" with a
    // space makes the field invalid.
    val key = field.key?.trim()?.takeIf { it.matches(Regex("^[a-zA-Z0-9_]{1,30}$")) } ?: return null
    val label = field.label?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // A missing or unknown type becomes "text" and does not drop the field.
    val type = field.type?.trim()?.lowercase()
        ?.takeIf { it in setOf("text", "textarea", "select") }
        ?: "text"
    // Options are trimmed, blank ones are removed, and duplicates are removed keeping the first.
    val options = field.options.orEmpty()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
    // A select field with no option left cannot be filled in, so it is dropped.
    if (type == "select" && options.isEmpty()) return null
    // Non-select fields lose their options, and a maxLength of zero or below becomes null.
    return field.copy(
        key = key,
        label = label,
        type = type,
        options = if (type == "select") options else emptyList(),
        maxLength = field.maxLength?.takeIf { it > 0 },
    )
}

/**
 * Maps a status code to its label; null counts as visible.
 */
private fun pickStatusLabel(
    status: String?,
    visibleLabel: String,
    hiddenLabel: String,
    pendingLabel: String,
    deletedLabel: String,
): String {
    // An unknown code is shown as the raw string, so a thread with status "archived" gets the
    // badge text "archived".
    return when (status) {
        "visible" -> visibleLabel
        "hidden" -> hiddenLabel
        "pending" -> pendingLabel
        "deleted" -> deletedLabel
        null -> visibleLabel
        else -> status
    }
}
