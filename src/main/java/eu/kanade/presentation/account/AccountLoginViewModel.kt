/*
 * Keeps the login form's state in a `StateFlow` that the form reads. Each edit clears the error,
 * and a captcha is fetched as soon as the model is created. `login()` sends a snapshot of the form
 * on `screenModelScope`. On success it marks the state logged in. On failure it first loads a new
 * captcha, then records the message. `toImage` turns the server's base64 PNG into a bitmap and is
 * shared with registration. It keeps the whole string when there is no comma, and gives null when
 * decoding fails.
 */
package eu.kanade.presentation.account

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.dto.CaptchaChallengeResponse
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import jb.CommunityThreadService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

data class AccountLoginState(
    val account: String = "",
    val password: String = "",
    val captchaAnswer: String = "",
    val captchaId: String? = null,
    val captchaImage: ImageBitmap? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoggedIn: Boolean = false,
) {
    /**
     * Account and captcha answer must not be blank, but the password only needs to be non-empty,
     * so spaces count as a password.
     */
    val canLogin: Boolean
        get() = !isLoading && account.isNotBlank() && password.isNotEmpty() && captchaAnswer.isNotBlank()
}

/** Login with the server's image captcha; a new captcha is fetched at start and after each failure. */
class AccountLoginViewModel(
    private val users: CommunityThreadService = Injekt.get(),
) : ScreenModel {
    private val mutableState = MutableStateFlow(AccountLoginState())
    val state: StateFlow<AccountLoginState> = mutableState

    init {
        // The first captcha is requested at creation, so it is usually shown by the time the form
        // appears.
        refreshCaptcha()
    }

    /**
     * Typing in any field clears the previous error.
     */
    fun updateAccount(value: String) = mutableState.update { it.copy(account = value, error = null) }

    fun updatePassword(value: String) = mutableState.update { it.copy(password = value, error = null) }

    fun updateCaptchaAnswer(value: String) = mutableState.update { it.copy(captchaAnswer = value, error = null) }

    fun refreshCaptcha() {
        screenModelScope.launch { loadCaptcha() }
    }

    private suspend fun loadCaptcha() {
        // On failure the old captcha id and picture are kept, and the error is shown.
        runCatching { users.fetchCaptcha() }
            .onSuccess { captcha ->
                mutableState.update {
                    // A new picture makes the old answer meaningless, so the answer is cleared
                    // along with it.
                    it.copy(captchaId = captcha.captchaId, captchaImage = captcha.toImage(), captchaAnswer = "")
                }
            }
            .onFailure { e -> mutableState.update { it.copy(error = e.message ?: e.toString()) } }
    }

    fun login() {
        // The request uses this snapshot, so edits made while it runs do not change what is sent.
        val current = state.value
        if (!current.canLogin) return
        // `isLoading` is set before launching, so `canLogin` turns false at once and a second tap
        // returns at the guard above.
        mutableState.update { it.copy(isLoading = true, error = null) }
        screenModelScope.launch {
            // Account and answer are trimmed, but the password is not. `captchaId` is still null
            // if no captcha fetch has succeeded.
            runCatching { users.login(current.account.trim(), current.password, current.captchaId, current.captchaAnswer.trim()) }
                .onSuccess { mutableState.update { it.copy(isLoading = false, isLoggedIn = true) } }
                .onFailure { e ->
                    // The server uses up a captcha on each try: a new one comes with the error.
                    loadCaptcha()
                    // This runs after the captcha reload finishes, so it replaces any
                    // captcha-fetch error. `isLoading` stays true until both are done.
                    mutableState.update { it.copy(isLoading = false, error = e.message ?: e.toString()) }
                }
        }
    }
}

/** The captcha's picture, from the base64 PNG that the server sends (with or without a data: prefix). */
internal fun CaptchaChallengeResponse.toImage(): ImageBitmap? = imageBase64
    ?.substringAfter(",")
    ?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull() }
    ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    ?.asImageBitmap()
