/*
 * Shows the account login page by connecting AccountLoginContent to a screen-scoped
 * AccountLoginViewModel and the Voyager navigator. State flows from the view model into the
 * content, and input and login callbacks go back to the view model. Back, register and skip
 * actions drive navigation, and the same destination is passed to registration and used when
 * skipping.
 */
package eu.kanade.presentation.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.presentation.util.CommunityScreenBase
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

class AccountLoginScreen(
    private val destination: AccountDestination = AccountDestination.Main,
) : CommunityScreenBase() {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one view model for this screen across recompositions.
        val viewModel = rememberScreenModel { AccountLoginViewModel() }
        val navigator = LocalNavigator.currentOrThrow
        // Each new state value triggers a recomposition.
        val state by viewModel.state.collectAsState()

        AccountLoginContent(
            state = state,
            onBackClick = { navigator.pop() },
            onAccountChange = viewModel::updateAccount,
            onPasswordChange = viewModel::updatePassword,
            onCaptchaAnswerChange = viewModel::updateCaptchaAnswer,
            onRefreshCaptchaClick = viewModel::refreshCaptcha,
            onLoginClick = viewModel::login,
            onRegisterClick = { navigator.push(AccountRegisterScreen(destination)) },
            onSkipClick = { navigator.navigateTo(destination) },
        )
    }
}
