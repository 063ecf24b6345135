/*
 * Shows the invite screen: it reads state from an InviteViewModel, draws the invite page inside a
 * scaffold with an app bar and snackbar host, and overlays a rules dialog and a loading scrim when
 * the state asks for them. User actions flow one way: the copy callbacks write to the clipboard
 * and then hand a confirmation string to the view model, which feeds it back through state into
 * the snackbar effect. Showing and hiding the rules also go through the view model, while browsing
 * pushes a new screen onto the navigator.
 */
package eu.kanade.tachiyomi.ui.profile.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import app.invite.ui.InviteUiState
import widgets.Scaffold
import resources.stringResource
import strings.StringKeys

data object InviteScreen : Screen {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one InviteViewModel for this screen, so recomposition does not
        // rebuild it or reset its state.
        val viewModel = rememberScreenModel { InviteViewModel() }
        // Each state emission recomposes Content, and the delegate is read again wherever uiState
        // is used.
        val uiState by viewModel.state.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        val clipboard = LocalClipboardManager.current
        // Both strings are resolved here because the click lambdas run outside composition, where
        // stringResource cannot be called.
        val copyCodeMessage = stringResource(StringKeys.inviteCodeCopied)
        val copyLinkMessage = stringResource(StringKeys.inviteLinkCopied)

        // The error takes precedence over the plain message; either is consumed once shown
        LaunchedEffect(uiState.error, uiState.message) {
            (uiState.error ?: uiState.message)?.let {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // consumeMessage runs only afterwards. If error or message changes first, the
                // effect restarts with the new value and the old call is cancelled before reaching
                // consumeMessage.
                snackbarHostState.showSnackbar(it)
                viewModel.consumeMessage()
            }
        }

        // The click lambdas read uiState at click time through the delegate, so they copy the
        // current code or URL rather than the value from when they were created. onBrowseClick
        // pushes a fresh InviteRulesScreen on every click.
        Scaffold(
            topBar = { scrollBehavior ->
                TopBar(
                    navigator = navigator,
                    scrollBehavior = scrollBehavior,
                )
            },
            snackbarHost = { SnackbarHostContent(state = snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
            content = { paddingValues ->
                Body(
                    paddingValues = paddingValues,
                    uiState = uiState,
                    onCopyInviteCodeClick = {
                        clipboard.setText(AnnotatedString(uiState.inviteCode))
                        viewModel.showMessage(copyCodeMessage)
                    },
                    onCopyInviteLinkClick = {
                        clipboard.setText(AnnotatedString(uiState.inviteUrl))
                        viewModel.showMessage(copyLinkMessage)
                    },
                    onRulesClick = viewModel::showRules,
                    onBrowseClick = {
                        navigator.push(InviteRulesScreen())
                    },
                )
            },
        )

        // The rules dialog sits outside the Scaffold and is driven only by showRules.
        // Dismissing it goes through hideRules so the state, not the dialog, decides visibility.
        if (uiState.showRules) {
            // Only rewardTiers from the state is passed, so the dialog shows whatever tiers are
            // loaded at that point.
            InviteRulesDialog2(
                list = uiState.rewardTiers,
                onDismiss = viewModel::hideRules,
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TopBar(
        navigator: Navigator,
        scrollBehavior: TopAppBarScrollBehavior,
    ) {
        // The back arrow pops this screen off the navigator.
        AppBar(
            title = stringResource(StringKeys.inviteTitle),
            navigateUp = navigator::pop,
            scrollBehavior = scrollBehavior,
        )
    }

    @Composable
    private fun SnackbarHostContent(state: SnackbarHostState) {
        SnackbarHost(hostState = state)
    }

    @Composable
    private fun Body(
        paddingValues: PaddingValues,
        uiState: InviteUiState,
        onCopyInviteCodeClick: () -> Unit,
        onCopyInviteLinkClick: () -> Unit,
        onRulesClick: () -> Unit,
        onBrowseClick: () -> Unit,
    ) {
        // Box stacks its children in declaration order, which lets the loading overlay below cover
        // InvitePage.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // The page's share action is wired to the copy-link callback, and its secondary action
            // opens InviteRulesScreen.
            InvitePage(
                uiState = uiState,
                onCopyCode = onCopyInviteCodeClick,
                onShareLink = onCopyInviteLinkClick,
                onShowRules = onRulesClick,
                onSecondaryAction = onBrowseClick,
            )
            // Declared after InvitePage so it draws on top of it. The scrim at 0.18 alpha dims
            // the content while the spinner is centred.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            MaterialTheme.colorScheme.scrim.copy(alpha = 0.18f),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
