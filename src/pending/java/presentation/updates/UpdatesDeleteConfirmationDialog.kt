/*
 * Shows a confirmation alert with OK and Cancel buttons, whose labels and message text come from
 * generated string resources. The caller owns visibility: it supplies onDismissRequest to hide the
 * dialog and onConfirm to act.
 */
package presentation.updates

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import presentation.generated.resources.Res
import presentation.generated.resources.action_cancel
import presentation.generated.resources.action_ok
import presentation.generated.resources.updates_delete_confirmation

@Composable
fun UpdatesDeleteConfirmationDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    // OK runs onConfirm and then onDismissRequest, so the dialog closes after the action. Cancel,
    // tapping outside and back only dismiss.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm()
                    onDismissRequest()
                },
            ) {
                Text(stringResource(Res.string.action_ok))
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest,
            ) {
                Text(stringResource(Res.string.action_cancel))
            }
        },
        text = {
            Text(stringResource(Res.string.updates_delete_confirmation))
        },
    )
}
