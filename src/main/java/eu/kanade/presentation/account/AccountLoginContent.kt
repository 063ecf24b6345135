/*
 * Draws the login form without holding any state of its own. Every field shows a value from
 * `AccountLoginState`, and every edit or click goes out through a callback, so nothing changes on
 * screen until the state holder updates. `AccountFormScaffold` and `CaptchaRow` are shared with
 * the registration form. The scaffold supplies a top bar with back and a scrolling, padded column.
 * The row pairs the captcha answer field with its picture and a refresh button.
 */
package eu.kanade.presentation.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R

@Composable
fun AccountLoginContent(
    state: AccountLoginState,
    onBackClick: () -> Unit,
    onAccountChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onCaptchaAnswerChange: (String) -> Unit,
    onRefreshCaptchaClick: () -> Unit,
    onLoginClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    // Once logged in, go on where the login was asked for.
    LaunchedEffect(state.isLoggedIn) {
        // Keyed on `isLoggedIn`, this runs again only when the flag changes. It also fires at
        // first composition if the state already starts logged in. Success and the skip button
        // lead through the same callback.
        if (state.isLoggedIn) onSkipClick()
    }
    AccountFormScaffold(R.string.account_login_title, onBackClick) {
        // `account` is shown untrimmed. The view model trims it only when sending.
        OutlinedTextField(
            value = state.account,
            onValueChange = onAccountChange,
            label = { Text(stringResource(R.string.account_field_account)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The masking affects only what is displayed. `state.password` holds the plain text.
        OutlinedTextField(
            value = state.password,
            onValueChange = onPasswordChange,
            label = { Text(stringResource(R.string.account_field_password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
        // `captchaImage` is null until a fetch succeeds, and also when the picture cannot be
        // decoded. In those cases the row shows only the field and the refresh button.
        CaptchaRow(state.captchaAnswer, state.captchaImage, onCaptchaAnswerChange, onRefreshCaptchaClick)
        // The error line exists only while `state.error` is non-null. Any edit clears it.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The button is disabled during a request and while a required field is empty. `login()`
        // checks the same rule again.
        Button(onClick = onLoginClick, enabled = state.canLogin, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.profile_login))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onRegisterClick) { Text(stringResource(R.string.account_go_register)) }
            // Skipping calls the same callback as a successful login.
            TextButton(onClick = onSkipClick) { Text(stringResource(R.string.account_skip)) }
        }
    }
}

/**
 * `title` is a string resource id. The caller's children are stacked in a column with 12 dp
 * spacing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AccountFormScaffold(title: Int, onBackClick: () -> Unit, content: @Composable () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(title)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) { content() }
    }
}

/** The answer field beside the server's captcha picture; tapping refresh asks for a new one. */
@Composable
internal fun CaptchaRow(
    answer: String,
    image: ImageBitmap?,
    onAnswerChange: (String) -> Unit,
    onRefresh: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = answer,
            onValueChange = onAnswerChange,
            label = { Text(stringResource(R.string.account_field_captcha)) },
            singleLine = true,
            modifier = Modifier.weight(1f),
        )
        if (image != null) {
            // The captcha picture is fitted into a fixed 96×36 dp box, whatever the bitmap's size.
            Image(
                image,
                contentDescription = stringResource(R.string.account_captcha_image),
                modifier = Modifier.padding(start = 8.dp).width(96.dp).height(36.dp),
            )
        }
        // Refresh is shown even without a picture, so a failed fetch can be retried.
        IconButton(onClick = onRefresh) {
            Icon(Icons.Filled.Refresh, contentDescription = stringResource(R.string.account_captcha_refresh))
        }
    }
}
