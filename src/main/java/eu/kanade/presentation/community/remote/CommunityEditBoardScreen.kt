/*
 * Compose screen for editing one remote community board. It collects state from a per-board
 * BoardFormScreenModel and shows a loading indicator until that state stops loading, then a
 * scrolling form. Data flows one way: each input shows a state value, and its change callback
 * calls a model setter, which emits new state and redraws the form. Saving hands submit a callback
 * that pops the navigator, and the save button stays disabled while a submit is running.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.LoadingContent
import components.LoadingMessage
import components.ScreenScaffold
import eu.kanade.tachiyomi.ui.community.remote.BoardFormScreenModel
import i18n.stringResource
import app.presentation.util.CommunityScreenBase
import messages.StringKeys

/**
 * Being a data class, two screens are equal exactly when their boardId values match. boardId is
 * the only input that selects which board the model loads and saves.
 */
data class CommunityEditBoardScreen(val boardId: String) : CommunityScreenBase() {
    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager navigator is provided above this composable, so the
        // screen must be pushed through a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // One screen model per board
        val model = rememberScreenModel(tag = "community_edit_board_$boardId") { BoardFormScreenModel(boardId) }
        // The by delegate reads the latest emitted state, and each new emission recomposes the
        // content below.
        val state by model.state.collectAsState()

        ScreenScaffold(
            title = stringResource(StringKeys.title),
            onBack = { navigator.pop() },
            icon = Icons.AutoMirrored.Filled.ArrowBack,
        ) { padding ->
            when {
                // While loading, only the spinner is composed. No form field or setter callback
                // exists until loading is false.
                state.loading -> LoadingContent(modifier = Modifier.padding(padding).fillMaxSize())
                else -> {
                    // Modifier order matters here. Scaffold padding comes first, and imePadding
                    // comes before verticalScroll so the keyboard shrinks the scroll viewport
                    // instead of covering fields. The inner horizontal and vertical padding sits
                    // inside the scrolled content.
                    Column(
                        modifier = Modifier
                            .padding(padding)
                            .fillMaxSize()
                            .imePadding()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = RemoteDimens.defaultPadding, vertical = 12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The message and its spacer appear only when error is non-null, so a null
                        // error leaves no gap above the form.
                        state.error?.let {
                            Text(text = it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                        CommunityRemoteFormCard {
                            // Each keystroke goes straight to setName, and the field shows
                            // whatever the model stores back into state.name.
                            OutlinedTextField(
                                value = state.name,
                                onValueChange = model::setName,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(CommunityFieldLabels.name) },
                                singleLine = true,
                                shape = CommunityFieldShape,
                            )
                            // The description grows from two to four visible lines and scrolls
                            // inside the field beyond that.
                            OutlinedTextField(
                                value = state.description,
                                onValueChange = model::setDescription,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(CommunityFieldLabels.description) },
                                maxLines = 4,
                                minLines = 2,
                                shape = CommunityFieldShape,
                            )
                            OutlinedTextField(
                                value = state.iconUrl,
                                onValueChange = model::setIconUrl,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(CommunityFieldLabels.iconUrl) },
                                singleLine = true,
                                shape = CommunityFieldShape,
                            )
                            // Sort is edited as free text. What the user types is passed unchanged
                            // to setSort.
                            OutlinedTextField(
                                value = state.sort,
                                onValueChange = model::setSort,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(CommunityFieldLabels.sort) },
                                singleLine = true,
                                shape = CommunityFieldShape,
                            )

                            // weight(1f) on the label takes all the leftover width, which pushes
                            // the switch to the trailing edge.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(stringResource(StringKeys.enabledLabel), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
                                Switch(checked = state.enabled, onCheckedChange = model::setEnabled)
                            }
                            // Same layout as the enabled row, bound to allowLinkedManga instead.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(stringResource(StringKeys.allowLinkedMangaLabel), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
                                Switch(checked = state.allowLinkedManga, onCheckedChange = model::setAllowLinkedManga)
                            }

                            // All template state and every per-field callback are passed through
                            // to the shared editor, so every template edit, including adding or
                            // removing fields, goes through the model.
                            CommunityRemoteTemplateEditor(
                                enabled = state.templateEnabled,
                                name = state.templateName,
                                fields = state.templateFields,
                                onEnabledChange = model::setTemplateEnabled,
                                onNameChange = model::setTemplateName,
                                onFieldKeyChange = model::setFieldKey,
                                onFieldLabelChange = model::setFieldLabel,
                                onFieldTypeChange = model::setFieldType,
                                onFieldRequiredChange = model::setFieldRequired,
                                onFieldPlaceholderChange = model::setFieldPlaceholder,
                                onFieldOptionsChange = model::setFieldOptions,
                                onFieldMaxLengthChange = model::setFieldMaxLength,
                                onAddField = model::addField,
                                onRemoveField = model::removeField,
                            )
                        }

                        // Fixed gap between the form card and the save button.
                        Spacer(modifier = Modifier.height(16.dp))
                        // The screen pops only when submit invokes the callback it is given. If
                        // submit never calls it, the user stays on the form, and any error set in
                        // state shows at the top.
                        Button(
                            onClick = { model.submit { navigator.pop() } },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !state.submitting,
                        ) {
                            // The button shows a saving message while disabled and the plain save
                            // label otherwise, both driven by state.submitting.
                            if (state.submitting) {
                                LoadingMessage(stringResource(StringKeys.saving))
                            } else {
                                Text(stringResource(StringKeys.save))
                            }
                        }
                    }
                }
            }
        }
    }
}
