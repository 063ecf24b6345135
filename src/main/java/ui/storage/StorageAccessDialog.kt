/*
 * Shows a dialog asking for storage access, with its labels and body taken from
 * StorageAccessTexts. Confirming calls onGrantAccess. Both the dismiss button and a dismiss
 * request from the dialog itself call onDismiss, so callers handle every way of closing in one
 * place.
 */
package ui.storage

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun StorageAccessDialog(
    onDismiss: () -> Unit,
    onGrantAccess: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onGrantAccess,
                content = StorageAccessTexts.grantAccessLabel(),
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = StorageAccessTexts.dismissLabel(),
            )
        },
        title = StorageAccessTexts.title(),
        text = StorageAccessTexts.text(),
    )
}
