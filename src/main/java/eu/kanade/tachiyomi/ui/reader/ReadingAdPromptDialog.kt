/*
 * Shows a Material 3 alert dialog with a title, a body, one confirm button and a row of one or two
 * secondary buttons. Each button only invokes its callback, so the caller has to close the dialog
 * itself.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun ReadingAdPromptDialog(
    title: String,
    body: String,
    confirmLabel: String,
    firstLabel: String,
    secondLabel: String,
    onConfirm: () -> Unit,
    onFirst: (() -> Unit)?,
    onSecond: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside the dialog or pressing back calls onDismiss, which is separate from
    // onSecond, so the caller can handle those cases differently.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(confirmLabel)
            }
        },
        dismissButton = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The first button is only shown when it has an action
                if (onFirst != null) {
                    TextButton(onClick = onFirst) {
                        Text(firstLabel)
                    }
                }
                // The second button is always shown, placed after the optional first one with 8 dp
                // of spacing.
                TextButton(onClick = onSecond) {
                    Text(secondLabel)
                }
            }
        },
        title = { Text(title) },
        text = { Text(body) },
    )
}
