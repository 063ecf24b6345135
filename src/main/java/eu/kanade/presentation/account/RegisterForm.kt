package eu.kanade.presentation.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.user.RegistrationApiException.RegistrationFailureReason

@Composable
fun RegisterForm(
    state: RegisterState,
    onAccountChange: (String) -> Unit,
    onNicknameChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onCaptchaChange: (String) -> Unit,
    onRefreshCaptcha: () -> Unit,
    onRegister: () -> Unit,
    onBack: () -> Unit,
    onNavigateTo: () -> Unit,
    onGetPasswordStrength: (String) -> PasswordStrength,
) {
    LaunchedEffect(state.isRegistered) {
        if (state.isRegistered) onNavigateTo()
    }
    AccountFormScaffold(R.string.account_register_title, onBack) {
        Field(state.account, onAccountChange, R.string.account_field_account)
        Field(state.nickname, onNicknameChange, R.string.account_field_nickname)
        Field(state.password, onPasswordChange, R.string.account_field_password, password = true)
        if (state.password.isNotEmpty()) {
            val strength = when (onGetPasswordStrength(state.password)) {
                PasswordStrength.Weak -> R.string.account_password_weak
                PasswordStrength.Medium -> R.string.account_password_medium
                PasswordStrength.Strong -> R.string.account_password_strong
            }
            Text(stringResource(strength), style = MaterialTheme.typography.bodySmall)
        }
        Field(state.confirmPassword, onConfirmPasswordChange, R.string.account_field_confirm_password, password = true)
        CaptchaRow(state.captchaAnswer, state.captchaImage, onCaptchaChange, onRefreshCaptcha)
        val error = when {
            state.passwordMismatch -> stringResource(R.string.account_password_mismatch)
            state.failureReason != null -> stringResource(
                when (state.failureReason) {
                    RegistrationFailureReason.ACCOUNT_EXISTS -> R.string.account_error_exists
                    RegistrationFailureReason.ACCOUNT -> R.string.account_error_account
                    RegistrationFailureReason.PASSWORD -> R.string.account_error_password
                    RegistrationFailureReason.NICKNAME -> R.string.account_error_nickname
                    RegistrationFailureReason.DEVICE -> R.string.account_error_device
                },
            )
            else -> state.error
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = onRegister, enabled = state.canRegister, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.profile_register))
        }
    }
}

@Composable
private fun Field(value: String, onChange: (String) -> Unit, label: Int, password: Boolean = false) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(stringResource(label)) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
