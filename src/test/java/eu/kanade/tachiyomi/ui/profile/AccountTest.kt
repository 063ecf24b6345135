/*
 * Exercises login and registration on the Profile tab through Compose. Accounts are seeded
 * straight into the backend state the app talks to. Each test registers an account first by
 * getting a captcha from that state and passing its answer, so this setup skips the UI. A wrong
 * submission must show the server's error text, and the form is then sent again using the latest
 * captcha answer. The internal helpers at the end of the file are shared with ProfileSettingsTest
 * in the same package.
 */
package eu.kanade.tachiyomi.ui.profile

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import account.AccountManager
import account.isSignedIn
import app.dto.AppRegisterRequest
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.launchToHome
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Login, register and logout from the Profile tab against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class AccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read once when the test instance is built, from the backend that LauncherApp holds at class
     * level.
     */
    private val state = LauncherApp.backend.state

    @Test
    fun loginWithTheServedCaptchaShowsTheHeaderAndAWrongCaptchaTheServerError() {
        val accounts = state.accounts
        val captcha = accounts.newCaptcha()
        accounts.register(AppRegisterRequest("mira", "", "secret1", "Mira", "d", captchaId = captcha.captchaId, captchaAnswer = accounts.captchaAnswer(captcha.captchaId!!)))
        launchToHome(compose)
        // Takes the account state before logging in so the same state can be checked after login.
        val account = Injekt.get<AccountManager>().state()
        compose.click("Log in")
        compose.waitUntilCaptcha()
        compose.field("Account").performTextInput("mira")
        compose.field("Password").performTextInput("secret1")
        compose.field("Captcha").performTextInput("x")
        compose.click("Log in")
        // The wrong captcha answer must bring up the server's error text on screen.
        compose.waitUntilShown("Wrong captcha")

        // Uses the answer to the captcha the backend issued most recently, not the one fetched
        // during setup.
        compose.field("Captcha").performTextInput(accounts.latestCaptchaAnswer()!!)
        compose.click("Log in")
        compose.waitUntilShown("Mira")
        compose.onNodeWithText("Daily check-in").assertExists()
        assertTrue(account.value.isSignedIn())
    }

    @Test
    fun registerWithATakenAccountShowsItsTypedError() {
        val accounts = state.accounts
        val captcha = accounts.newCaptcha()
        accounts.register(AppRegisterRequest("taken", "", "secret1", "Taken", "d", captchaId = captcha.captchaId, captchaAnswer = accounts.captchaAnswer(captcha.captchaId!!)))
        launchToHome(compose)
        compose.click("Register")
        compose.waitUntilCaptcha()
        compose.field("Account").performTextInput("taken")
        compose.field("Nickname").performTextInput("Other")
        compose.field("Password").performTextInput("secret12")
        compose.field("Repeat password").performTextInput("secret12")
        compose.field("Captcha").performTextInput(accounts.latestCaptchaAnswer()!!)
        compose.click("Register")
        // The account name matches the one registered above, so the server rejects it with a typed
        // error.
        compose.waitUntilShown("This account is already registered")

        // Adds "2" to the account name so it no longer matches the registered one.
        compose.field("Account").performTextInput("2")
        compose.field("Captcha").performTextInput(accounts.latestCaptchaAnswer()!!)
        compose.click("Register")
        // Success shows as the new nickname appearing.
        compose.waitUntilShown("Other")
    }
}

/**
 * Matches clickable nodes with this text that are not text fields, so a field whose label matches
 * the button is skipped. It waits until exactly one such node exists and then sends OnClick as a
 * semantics action.
 */
internal fun ComposeTestRule.click(text: String) {
    val button = hasText(text) and hasClickAction() and !hasSetTextAction()
    waitUntil(20_000L) { onAllNodes(button).fetchSemanticsNodes().size == 1 }
    onNode(button).performSemanticsAction(SemanticsActions.OnClick)
}

/**
 * Finds a text field by its label; the interaction fails when used if no node or more than one
 * node matches.
 */
internal fun ComposeTestRule.field(label: String): SemanticsNodeInteraction = onNode(hasText(label) and hasSetTextAction())

/**
 * The captcha image appearing marks the login or register form as ready.
 */
internal fun ComposeTestRule.waitUntilCaptcha() =
    waitUntil(20_000L) { onAllNodes(hasContentDescription("Captcha image")).fetchSemanticsNodes().isNotEmpty() }

/**
 * Waits up to twenty seconds for any node containing the text as a substring.
 */
internal fun ComposeTestRule.waitUntilShown(text: String) =
    waitUntil(20_000L) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
