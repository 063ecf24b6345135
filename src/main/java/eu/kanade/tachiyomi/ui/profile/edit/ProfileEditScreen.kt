/*
 * Shows the profile edit form as a Voyager screen backed by a ProfileEditPresenter taken from
 * Injekt. The presenter is created and loaded once, and its collected state drives every field.
 * Each input calls the matching presenter method. Picking an image starts the upload at once, and
 * the screen pops itself after a successful save.
 */
package eu.kanade.tachiyomi.ui.profile.edit

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import components.Scaffold
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.R
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Edit the own profile: avatar (picked and uploaded), nickname, sex and signature. */
@OptIn(ExperimentalMaterial3Api::class)
object ProfileEditScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // remember creates the presenter and calls load() only on first composition. Later
        // recompositions therefore don't overwrite what the user has typed with the stored
        // profile.
        val presenter = remember { Injekt.get<ProfileEditPresenter>().also { it.load() } }
        val state by presenter.state.collectAsState()
        // GetContent yields null when the picker is cancelled, and then nothing is uploaded.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let(presenter::uploadAvatar)
        }
        // The effect restarts whenever isSaved changes. It pops only once the flag is true, so the
        // initial false does nothing.
        LaunchedEffect(state.isSaved) {
            if (state.isSaved) navigator.pop()
        }
        Scaffold(topBar = { AppBar(stringResource(R.string.settings_edit_profile), navigator::pop, it) }) { padding ->
            Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // An empty avatar becomes a null model, so only the coloured circle shows. Tapping
                // the circle opens a content picker limited to images.
                AsyncImage(
                    model = state.avatar.ifEmpty { null },
                    contentDescription = stringResource(R.string.profile_change_avatar),
                    modifier = Modifier.size(80.dp).clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .clickable { picker.launch("image/*") },
                )
                // Each keystroke goes straight to the presenter. The field shows the presenter's
                // state, not local text.
                OutlinedTextField(
                    value = state.nickname,
                    onValueChange = presenter::updateNickname,
                    label = { Text(stringResource(R.string.account_field_nickname)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The list position is the stored sex value: 0 for the unknown label, 1 for
                    // male, 2 for female. Choosing a chip sends that index.
                    listOf(R.string.profile_sex_unknown, R.string.profile_sex_male, R.string.profile_sex_female).forEachIndexed { sex, label ->
                        FilterChip(selected = state.sex == sex, onClick = { presenter.updateSex(sex) }, label = { Text(stringResource(label)) })
                    }
                }
                OutlinedTextField(
                    value = state.signature,
                    onValueChange = presenter::updateSignature,
                    label = { Text(stringResource(R.string.profile_signature)) },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The message from a failed save or upload stays visible until the next field edit
                // clears it.
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // Save is disabled while a call runs or while the nickname is blank. A nickname of
                // only spaces counts as blank.
                Button(onClick = presenter::save, enabled = !state.isSaving && state.nickname.isNotBlank()) {
                    Text(stringResource(R.string.action_save))
                }
            }
        }
    }
}
