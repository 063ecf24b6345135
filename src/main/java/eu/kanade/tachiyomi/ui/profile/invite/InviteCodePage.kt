/*
 * Stateless invite code form: a single-line field and a submit button, with the caller owning the
 * text, the loading state and the submit action.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.ui.InviteCodeUiState
import eu.kanade.tachiyomi.R

@Composable
fun InviteCodePage(
    uiState: InviteCodeUiState,
    codeText: String,
    onCodeChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(
            value = codeText,
            onValueChange = onCodeChanged,
            label = { Text(stringResource(R.string.invite_code_hint)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Submit is enabled only for non-blank text while no request is running. This page passes
        // the text on as typed and does no filtering.
        Button(onClick = onSubmit, enabled = codeText.isNotBlank() && !uiState.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.invite_code_submit))
        }
    }
}
