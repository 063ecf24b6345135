/*
 * Keeps the registration form's state in a `StateFlow`. Every edit goes through `edit`, which
 * clears all three error fields, and a captcha is fetched at creation. `register()` checks the
 * required fields and that both passwords match before sending a snapshot on `screenModelScope`.
 * On failure it first loads a new captcha, then stores the typed reason, when there is one,
 * alongside the message. `getPasswordStrength` is only a display aid; `register()` does not use
 * it.
 */
package eu.kanade.presentation.account

import androidx.compose.ui.graphics.ImageBitmap
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.RegistrationApiException
import eu.kanade.tachiyomi.data.user.RegistrationApiException.RegistrationFailureReason
import jb.CommunityThreadService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

enum class PasswordStrength { Weak, Medium, Strong }

data class RegisterState(
    val account: String = "",
    val nickname: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val captchaAnswer: String = "",
    val captchaId: String? = null,
    val captchaImage: ImageBitmap? = null,
    val isLoading: Boolean = false,
    /** The typed reason of a registration the server refused, shown as its own text. */
    val failureReason: RegistrationFailureReason? = null,
    val passwordMismatch: Boolean = false,
    val error: String? = null,
    val isRegistered: Boolean = false,
) {
    /**
     * Account, nickname and captcha answer must not be blank, but the passwords only need to be
     * non-empty. Matching is not part of this check.
     */
    val canRegister: Boolean
        get() = !isLoading && account.isNotBlank() && nickname.isNotBlank() && password.isNotEmpty() &&
            confirmPassword.isNotEmpty() && captchaAnswer.isNotBlank()
}

/** Registration with the server's image captcha; a success signs the new account in. */
class RegisterScreenModel(
    private val users: CommunityThreadService = Injekt.get(),
) : ScreenModel {
    private val mutableState = MutableStateFlow(RegisterState())
    val state: StateFlow<RegisterState> = mutableState

    init {
        // Fetching at creation gives the form a captcha picture from the start.
        refreshCaptcha()
    }

    fun updateAccount(value: String) = edit { it.copy(account = value) }

    fun updateNickname(value: String) = edit { it.copy(nickname = value) }

    fun updatePassword(value: String) = edit { it.copy(password = value) }

    fun updateConfirmPassword(value: String) = edit { it.copy(confirmPassword = value) }

    fun updateCaptchaAnswer(value: String) = edit { it.copy(captchaAnswer = value) }

    private fun edit(change: (RegisterState) -> RegisterState) = mutableState.update {
        // Any edit clears every error field, so a stale message disappears as soon as the user
        // types. This includes an error from a failed captcha fetch.
        change(it).copy(failureReason = null, passwordMismatch = false, error = null)
    }

    fun refreshCaptcha() {
        screenModelScope.launch { loadCaptcha() }
    }

    private suspend fun loadCaptcha() {
        // On failure the old captcha id and picture are kept, and the error is shown.
        runCatching { users.fetchCaptcha() }
            .onSuccess { captcha ->
                mutableState.update {
                    // A new captcha clears the answer that was typed for the old one.
                    it.copy(captchaId = captcha.captchaId, captchaImage = captcha.toImage(), captchaAnswer = "")
                }
            }
            .onFailure { e -> mutableState.update { it.copy(error = e.message ?: e.toString()) } }
    }

    /** Length and the kinds of characters used: letters, digits, others. */
    fun getPasswordStrength(password: String): PasswordStrength {
        // This counts how many of three kinds appear: letters (of any script), digits, and
        // anything else, such as spaces or punctuation.
        val kinds = listOf(
            password.any { it.isLetter() },
            password.any { it.isDigit() },
            password.any { !it.isLetterOrDigit() },
        ).count { it }
        // The Strong test comes first, so it wins when both tests hold. For example, "abcdefgh1!"
        // (10 characters, 3 kinds) is Strong, "abcdefgh1" (9, 2) is Medium, and "abcdefghijkl"
        // (12, 1) is Weak.
        return when {
            password.length >= 10 && kinds >= 3 -> PasswordStrength.Strong
            password.length >= 8 && kinds >= 2 -> PasswordStrength.Medium
            else -> PasswordStrength.Weak
        }
    }

    fun register() {
        // The request uses this snapshot, so edits made while it runs do not change what is sent.
        val current = state.value
        if (!current.canRegister) return
        // A mismatch only raises the flag. No request is made.
        if (current.password != current.confirmPassword) {
            mutableState.update { it.copy(passwordMismatch = true) }
            return
        }
        // While `isLoading` is true, `canRegister` is false, so a second call returns at the
        // guard.
        mutableState.update { it.copy(isLoading = true) }
        screenModelScope.launch {
            runCatching {
                // Account, nickname and captcha answer are trimmed, but both passwords are sent as
                // typed.
                users.register(current.account.trim(), current.nickname.trim(), current.password, current.captchaId, current.captchaAnswer.trim())
            }.onSuccess {
                mutableState.update { it.copy(isLoading = false, isRegistered = true) }
            }.onFailure { e ->
                loadCaptcha()
                // The captcha reload has finished by the time this runs, so this update lands last
                // and replaces any captcha-fetch error. Loading stays true until then.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        failureReason = (e as? RegistrationApiException)?.reason,
                        error = e.message ?: e.toString(),
                    )
                }
            }
        }
    }
}
