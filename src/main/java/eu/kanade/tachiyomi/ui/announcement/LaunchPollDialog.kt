/*
 * Shows a poll in a Material 3 alert dialog and walks it through voting to results. Selection,
 * result, busy flag and error text are Compose state keyed on the poll id. An effect records an
 * impression when the dialog appears. Tapping rows edits the selection until the confirm button
 * launches onSubmit. A successful submit stores the returned result, which replaces the option
 * rows with vote counts and swaps the buttons for a single close action.
 */
package eu.kanade.tachiyomi.ui.announcement

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.dto.PollPublicDto
import app.dto.PollResultDto
import app.dto.VoteMode
import preview.previewableImage
import resources.resolve
import app.strings.StringKeys
import kotlinx.coroutines.launch

@Composable
fun LaunchPollDialog(
    poll: PollPublicDto?,
    onRecordImpression: suspend () -> Result<Unit>,
    onSubmit: suspend (List<Long>) -> Result<PollResultDto>,
    onDismiss: () -> Unit,
) {
    // With no poll nothing is composed, so neither the dialog nor the impression effect below is
    // reached.
    if (poll == null) return

    val scope = rememberCoroutineScope()
    // Using poll.id as the remember key resets all four states to their defaults when a different
    // poll arrives, while recompositions of the same poll keep them.
    var selectedOptionIds by remember(poll.id) { mutableStateOf(setOf<Long>()) }
    var result by remember(poll.id) { mutableStateOf<PollResultDto?>(null) }
    var isSubmitting by remember(poll.id) { mutableStateOf(false) }
    var errorText by remember(poll.id) { mutableStateOf<String?>(null) }

    // This reruns whenever either the poll id or the impression id changes. A failure only fills
    // errorText and does not block voting; the next submit clears that message.
    LaunchedEffect(poll.id, poll.impressionId) {
        onRecordImpression().onFailure { error ->
            errorText = error.message ?: "Failed to record poll impression"
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(poll.title, style = MaterialTheme.typography.titleLarge) },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 520.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A blank URL counts as absent: "  " trims to "", takeIf turns it into null and no
                // image slot is laid out.
                val imageUrl = poll.imageUrl?.trim()?.takeIf { it.isNotEmpty() }
                if (imageUrl != null) {
                    previewableImage(
                        url = imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .heightIn(max = 180.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                Text(poll.description, style = MaterialTheme.typography.bodyMedium)
                // The limit hint only matters while choosing. For example, maxSelections 3 is
                // passed as the format argument and the hint disappears once a result exists.
                if (poll.selectionType == VoteMode.MULTIPLE && result == null) {
                    Text(
                        resolve(StringKeys.pollSelectUpTo(), arrayOf(poll.maxSelections)),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Copying the delegated state into a local value lets the null check smart-cast it
                // for the results branch.
                val currentResult = result
                if (currentResult == null) {
                    // Options are shown by displayOrder before voting. Results below keep the
                    // order of the result options.
                    poll.options.sortedWith(compareBy { it.displayOrder }).forEach { option ->
                        val selected = selectedOptionIds.contains(option.id)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Taps are ignored once results exist or while a submit is in
                                    // flight, so the shown selection keeps matching the ids that
                                    // were sent.
                                    if (result != null || isSubmitting) return@clickable
                                    // SINGLE mode replaces the set with the tapped id. MULTIPLE
                                    // mode toggles: a selected id is removed, and a new id is
                                    // added only while size < maxSelections. With a limit of 2 and
                                    // a selection of {1, 2}, tapping 3 leaves the set unchanged
                                    // and tapping 2 gives {1}.
                                    selectedOptionIds = when (poll.selectionType) {
                                        VoteMode.SINGLE -> setOf(option.id)
                                        VoteMode.MULTIPLE -> when {
                                            selectedOptionIds.contains(option.id) -> selectedOptionIds - option.id
                                            selectedOptionIds.size < poll.maxSelections -> selectedOptionIds + option.id
                                            else -> selectedOptionIds
                                        }
                                    }
                                }
                                .padding(vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            if (poll.selectionType == VoteMode.SINGLE) {
                                // A null onClick makes the radio button display-only, so the Row's
                                // clickable above is the single place that changes the selection.
                                // The same holds for the checkbox.
                                RadioButton(selected = selected, onClick = null, modifier = Modifier.size(32.dp).scale(0.8f))
                            } else {
                                Checkbox(checked = selected, onCheckedChange = null, modifier = Modifier.size(32.dp).scale(0.8f))
                            }
                            Text(
                                option.text,
                                modifier = Modifier.weight(1f).padding(start = 6.dp),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                } else {
                    Text(
                        resolve(StringKeys.pollResults()),
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                    // participantCount is shown as given by the result and is not recomputed from
                    // the option vote counts.
                    Text(
                        resolve(StringKeys.pollParticipants(), arrayOf(currentResult.participantCount)),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Result rows follow the order of the result's own option list, not
                    // displayOrder.
                    currentResult.options.forEach { option ->
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text(option.text, style = MaterialTheme.typography.bodyMedium)
                                Text(
                                    resolve(StringKeys.pollOptionVotes(), arrayOf(option.voteCount, option.percentage)),
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                            // The percentage is treated as a 0 to 100 value. For example, 42.5
                            // becomes 0.425, and anything outside that range is clamped to 0..1 so
                            // the bar never overflows.
                            LinearProgressIndicator(
                                progress = { (option.percentage / 100.0).toFloat().coerceIn(0f, 1f) },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                }
                // The same local-copy pattern as the result value allows a smart cast on the
                // delegated errorText state.
                val error = errorText
                if (error != null) {
                    Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        },
        confirmButton = {
            if (result != null) {
                // Once results exist the confirm slot becomes a plain close action that calls
                // onDismiss.
                TextButton(
                    onClick = onDismiss,
                ) {
                    Text(resolve(StringKeys.close()))
                }
            } else {
            // The submit button is only offered while no result exists, so a poll cannot be
            // submitted twice from one dialog instance.
            TextButton(
                onClick = {
                    scope.launch {
                        // isSubmitting is raised before the suspend call so the button and row
                        // taps lock at once. The old error is cleared so that only the outcome of
                        // this attempt is shown.
                        isSubmitting = true
                        errorText = null
                        // The selection is read when the coroutine runs. Row taps are blocked from
                        // this point on, so the list sent stays fixed.
                        onSubmit(selectedOptionIds.toList())
                            .onSuccess { result = it }
                            .onFailure { errorText = it.message ?: "Failed to submit poll" }
                        // The busy flag drops after either outcome, re-enabling the button after a
                        // failure so the user can retry with the same selection.
                        isSubmitting = false
                    }
                },
                enabled = selectedOptionIds.isNotEmpty() && !isSubmitting,
            ) {
                // While the request is pending, a small spinner sits before the label inside the
                // same button.
                if (isSubmitting) {
                    CircularProgressIndicator(
                        modifier = Modifier.padding(end = 8.dp).size(18.dp),
                        strokeWidth = 2.dp,
                    )
                }
                Text(resolve(StringKeys.pollSubmit()))
            }
            }
        },
        dismissButton = {
            if (result == null) {
                // Cancel is disabled during submission and hidden entirely after results, leaving
                // close as the only button.
                TextButton(onClick = onDismiss, enabled = !isSubmitting) {
                    Text(resolve(StringKeys.cancel()))
                }
            }
        },
    )
}
