/*
 * Checks the invite flow end to end with two accounts. The inviter's code, taken from the stub
 * ledger, is sent as a deep link into MainActivity while the friend is signed in, and submitting
 * it binds the friend to the inviter on the server. A second launch with the same link shows the
 * server's refusal. The inviter's token is then restored, so the invite screen shows the code and
 * the copy button puts it on the clipboard.
 */
package eu.kanade.tachiyomi.benefits

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.profile.invite.InviteScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class InviteTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun inviteLinkBindsTheCodeAndTheInviterSeesCodeLinkAndCounts() {
        val inviter = signUp("inviter")
        // This is saved before the friend signs up, because signUp overwrites the session token;
        // it is put back before the inviter's screen is shown.
        val inviterToken = Injekt.get<UserSessionStore>().accessToken
        val code = LauncherApp.backend.state.benefits.inviteCode(inviter.id)
        val friend = signUp("friend")

        // The invite deep link opens the code screen with the code filled in.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("app://invite?code=" + code.lowercase()))
        // The link carries the code in lowercase, yet the screen must show it exactly as the
        // ledger gives it.
        val first = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        waitForText("Enter an invite code")
        compose.onNodeWithText(code).assertExists()
        compose.onNodeWithText("Submit").performClick()
        waitForText("Invite code accepted")
        // Once the code is accepted, the ledger maps the friend's id to the inviter's id.
        assertEquals(inviter.id, LauncherApp.backend.state.benefits.inviters[friend.id])

        // The first activity is torn down before the same intent starts a second one, so only one
        // code screen is in the tree when the texts are searched.
        first.pause().stop().destroy()
        // Using a code a second time is refused by the server, and the message says so.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        waitForText("Enter an invite code")
        compose.onNodeWithText("Submit").performClick()
        waitForText("An invite code is already bound")

        Injekt.get<UserSessionStore>().accessToken = inviterToken
        showScreen(InviteScreen)
        waitForText(code)
        compose.onNodeWithText("Invited").assertExists()
        compose.onNodeWithText("Copy").performClick()
        waitForText("Invite code copied")
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        // The clipboard's first item must equal the ledger's code character for character.
        assertEquals(code, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }
}
