/*
 * Shows an announcement in a Material 3 alert dialog that, when the countdown flag is on, cannot
 * be closed for ten seconds. A remembered integer state holds the seconds left, and a launched
 * coroutine lowers it once per second. Each read of that state decides whether the close button
 * and outside dismissal work and what the button says. The state and the coroutine are both keyed
 * on the announcement's id, its update time and the flag, so a new or edited announcement restarts
 * the countdown. Image URLs are cleaned by an extension function before an optional banner is
 * drawn above the text.
 */
package eu.kanade.tachiyomi.ui.announcement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import dto.Announcement
import i18n.formattedStringResource
import i18n.stringResource
import kotlinx.coroutines.delay
import preview.previewableImageBanner
import resources.StringResources

/**
 * Draws nothing when the announcement is null, and calls onDismiss only after the countdown
 * reaches zero.
 */
@Composable
internal fun LaunchAnnouncementDialog(
    announcement: Announcement?,
    countdownEnabled: Boolean,
    onDismiss: () -> Unit,
) {
    val currentAnnouncement = announcement ?: return
    // Starts at 10 with the countdown on and at 0 otherwise, so with the flag off the dialog can
    // close at once. A changed key resets the value.
    val countdown = remember(
        currentAnnouncement.idAlias,
        currentAnnouncement.updatedAtAlias,
        countdownEnabled,
    ) { mutableIntStateOf(if (countdownEnabled) 10 else 0) }

    LaunchedEffect(
        currentAnnouncement.idAlias,
        currentAnnouncement.updatedAtAlias,
        countdownEnabled,
    ) {
        if (!countdownEnabled) return@LaunchedEffect
        // Ten one-second ticks take 10 down to 0. If any key changes mid-count, the effect is
        // cancelled and relaunched.
        while (countdown.intValue > 0) {
            delay(1_000L)
            countdown.intValue -= 1
        }
    }

    // Recomputed on each recomposition that the countdown state triggers.
    val canCloseDialog = countdown.intValue <= 0

    AlertDialog(
        onDismissRequest = {
            if (canCloseDialog) {
                // Back presses and outside taps do nothing while seconds remain.
                onDismiss()
            }
        },
        confirmButton = {
            TextButton(
                onClick = onDismiss,
                enabled = canCloseDialog,
            ) {
                // Shows the remaining seconds while counting, then the plain close text at zero.
                Text(
                    text = if (countdown.intValue > 0) {
                        formattedStringResource(
                            StringResources.strings.actionCloseCountdown,
                            countdown.intValue,
                        )
                    } else {
                        stringResource(StringResources.strings.actionClose)
                    },
                )
            }
        },
        title = {
            Text(
                text = currentAnnouncement.titleAlias.orEmpty(),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 400.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The banner appears only when cleaning leaves at least one URL.
                val imageUrls = currentAnnouncement.getImageUrls()
                if (imageUrls.isNotEmpty()) {
                    previewableImageBanner(
                        imageUrls = imageUrls,
                        null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .heightIn(max = 180.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Null content shows as empty text.
                Text(
                    text = currentAnnouncement.contentAlias.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
    )
}

// Falls back to the single image URL when the list has no usable entries.
internal fun Announcement.getImageUrls(): List<String> {
    // Trims each entry, drops blanks and removes duplicates while keeping the first occurrence, so
    // [" a ", "", "a"] becomes ["a"].
    val normalizedUrls = imageUrlsAlias.orEmpty()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()

    // The single URL is tried only when the list yields nothing, so the result has at most one
    // entry or is empty.
    return normalizedUrls.ifEmpty {
        imageUrlAlias
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let(::listOf)
            .orEmpty()
    }
}
