/*
 * Shows an account registration form driven by a screen model: each field edit goes to the model,
 * and the model's collected state flows back into the form so it recomposes with the new values.
 * Back and navigation requests from the form go to the Voyager navigator.
 */
package eu.kanade.presentation.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.presentation.util.CommunityScreenBase
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

/**
 * The destination defaults to Main and is the target used whenever the form asks to navigate.
 */
class AccountRegisterScreen(private val destination: AccountDestination = AccountDestination.Main) : CommunityScreenBase() {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model across recompositions, so typed input is not lost.
        val screenModel = rememberScreenModel { RegisterScreenModel() }
        // currentOrThrow throws if no navigator is provided in the composition.
        val navigator = LocalNavigator.currentOrThrow
        // Each new state emission recomposes the form.
        val state by screenModel.state.collectAsState()

        RegisterForm(
            state = state,
            onAccountChange = screenModel::updateAccount,
            onNicknameChange = screenModel::updateNickname,
            onPasswordChange = screenModel::updatePassword,
            onConfirmPasswordChange = screenModel::updateConfirmPassword,
            onCaptchaChange = screenModel::updateCaptchaAnswer,
            onRefreshCaptcha = screenModel::refreshCaptcha,
            onRegister = screenModel::register,
            onBack = { navigator.pop() },
            onNavigateTo = { navigator.navigateTo(destination) },
            onGetPasswordStrength = screenModel::getPasswordStrength,
        )
    }
}
