/*
 * Lets the user enter and submit an invite code, starting from the given code after it is
 * formatted. The screen collects the model's UI state and keeps the edited text in saveable local
 * state. Submitting hands that text to the model. When the state carries a message or error, the
 * screen shows it in a snackbar, may pop back, then reports the message as shown.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.runtime.saveable.rememberSaveable
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import app.strings.StringKeys
import widgets.Scaffold
import androidx.compose.ui.res.stringResource

data class InviteCodeScreen(
    val initialInviteCode: String = "",
) : Screen {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { InviteCodeScreenModel() }
        val state by screenModel.uiState.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        // Keyed on initialInviteCode, so a different initial code resets the text, while edits
        // survive configuration changes.
        var codeText by rememberSaveable(initialInviteCode) {
            mutableStateOf(InviteCodeFormatter.format(initialInviteCode))
        }

        // This effect re-runs only when the message or error changes. The message wins over the
        // error, and nothing happens when both are null.
        LaunchedEffect(state.message, state.error) {
            val message = state.message ?: state.error ?: return@LaunchedEffect
            // showSnackbar suspends until the snackbar is dismissed, so navigation and
            // acknowledgement wait for it.
            snackbarHostState.showSnackbar(message)
            if (state.shouldNavigateBack) {
                navigator.pop()
            }
            screenModel.onMessageShown()
        }

        Scaffold(
            topBar = { scrollBehavior ->
                AppBar(
                    title = stringResource(StringKeys.inviteCodeTitle),
                    navigateUp = navigator::pop,
                    scrollBehavior = scrollBehavior,
                )
            },
            snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
        ) { paddingValues ->
            InviteCodePage(
                uiState = state,
                codeText = codeText,
                onCodeChanged = { codeText = InviteCodeFormatter.normalize(it) },
                onSubmit = { screenModel.submit(codeText) },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            )
        }
    }
}
