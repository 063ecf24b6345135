/*
 * Editing UI for a board: labels for the board form and the post template editor with text inputs
 * for each field. CommunityRemoteTemplateEditor holds no data of its own. Every change goes out as
 * a callback carrying the field's index, and the caller updates the list it passes back in. Each
 * text input goes through TemplateText, which keeps the user's raw text when the caller stores a
 * parsed value, and takes a new value from outside only when the user's typing did not cause it.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dto.CommunityPostTemplateFieldDto
import eu.kanade.tachiyomi.R

/** The labels of the board form's fields. */
object CommunityFieldLabels {
    /**
     * These are getters rather than stored values, so each read looks up the string and must
     * happen inside a composable.
     */
    val name: String @Composable get() = stringResource(R.string.community_board_name)
    val description: String @Composable get() = stringResource(R.string.community_board_description)
    val iconUrl: String @Composable get() = stringResource(R.string.community_board_icon_url)
    val sort: String @Composable get() = stringResource(R.string.community_board_sort)
}

/** The board's post template: on or off, its name, and its fields (key, label, type, required, placeholder, options, max length). */
@Composable
fun CommunityRemoteTemplateEditor(
    enabled: Boolean,
    name: String,
    fields: List<CommunityPostTemplateFieldDto>,
    onEnabledChange: (Boolean) -> Unit,
    onNameChange: (String) -> Unit,
    onFieldKeyChange: (Int, String) -> Unit,
    onFieldLabelChange: (Int, String) -> Unit,
    onFieldTypeChange: (Int, String) -> Unit,
    onFieldRequiredChange: (Int, Boolean) -> Unit,
    onFieldPlaceholderChange: (Int, String) -> Unit,
    onFieldOptionsChange: (Int, String) -> Unit,
    onFieldMaxLengthChange: (Int, String) -> Unit,
    onAddField: () -> Unit,
    onRemoveField: (Int) -> Unit,
) {
    // The switch is always shown; the rest of the editor follows only when enabled is true.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.community_template_enabled), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Switch(checked = enabled, onCheckedChange = onEnabledChange)
    }
    // Returning early only hides the name and fields; nothing here clears them.
    if (!enabled) return
    OutlinedTextField(
        value = name,
        onValueChange = onNameChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.community_template_name)) },
        singleLine = true,
        shape = CommunityFieldShape,
    )
    // There is no key(), so inputs are matched to fields by position; after a removal, each
    // TemplateText receives the shifted field's value and adopts it through its synced check. The
    // index goes into every callback, so the caller must apply changes in the same list order it
    // passed in.
    fields.forEachIndexed { index, field ->
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            CommunityRemoteHorizontalDivider()
            TemplateText(field.key.orEmpty(), R.string.community_field_key) { onFieldKeyChange(index, it) }
            TemplateText(field.label.orEmpty(), R.string.community_field_label) { onFieldLabelChange(index, it) }
            TemplateText(field.type.orEmpty(), R.string.community_field_type) { onFieldTypeChange(index, it) }
            TemplateText(field.placeholder.orEmpty(), R.string.community_field_placeholder) { onFieldPlaceholderChange(index, it) }
            // Options are shown joined by ", ": options [a, b] show as "a, b", and the caller
            // receives the raw text to split.
            TemplateText(field.options.orEmpty().joinToString(", "), R.string.community_field_options) { onFieldOptionsChange(index, it) }
            // A null maxLength shows as empty, and the typed text is handed on unparsed, so the
            // caller decides what a non-number means.
            TemplateText(field.maxLength?.toString().orEmpty(), R.string.community_field_max_length) { onFieldMaxLengthChange(index, it) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null required counts as unchecked.
                Checkbox(checked = field.required == true, onCheckedChange = { onFieldRequiredChange(index, it) })
                Text(stringResource(R.string.community_field_required), Modifier.weight(1f))
                TextButton(onClick = { onRemoveField(index) }) { Text(stringResource(R.string.community_remove_field)) }
            }
        }
    }
    TextButton(onClick = onAddField) { Text(stringResource(R.string.community_add_field)) }
}

/**
 * value is what the model holds and text is what is on screen; synced remembers the last model
 * value seen, and ownEdit marks that the user typed since, so outside changes can be told apart
 * from echoes of the user's own typing.
 */
@Composable
private fun TemplateText(value: String, label: Int, onChange: (String) -> Unit) {
    // The typed text stays as typed (a trailing comma of the options, say); the model keeps its parsed value.
    var text by remember { mutableStateOf(value) }
    var synced by remember { mutableStateOf(value) }
    var ownEdit by remember { mutableStateOf(false) }
    // When the model value moves, a user edit since the last sync means it is that edit's echo and
    // the typed text stays. If the caller stores "a, b," as options [a, b], the value comes back
    // as "a, b" and "a, b," is kept. Without a user edit the change came from elsewhere and
    // replaces text. Either way the new value is recorded and the flag is cleared.
    if (value != synced) {
        if (!ownEdit) text = value
        synced = value
        ownEdit = false
    }
    // Each keystroke sets ownEdit before calling onChange, so the value that comes back is treated
    // as this edit's echo.
    OutlinedTextField(
        value = text,
        onValueChange = {
            text = it
            ownEdit = true
            onChange(it)
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(label)) },
        singleLine = true,
        shape = CommunityFieldShape,
    )
}
