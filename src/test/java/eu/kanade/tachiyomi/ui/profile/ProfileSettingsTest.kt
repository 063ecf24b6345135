/*
 * Covers profile screens for a signed-in user: editing the nickname and signature from settings,
 * logging out, the user's own home page with its threads, replies and paging, and avatar upload.
 * Before each test, signIn registers a new account in the backend state and logs it in through
 * CommunityThreadService, so the app starts already signed in. The UI steps use the click, field,
 * waitUntilShown and waitUntilCaptcha helpers from AccountTest. The avatar test skips the UI and
 * calls ProfileEditPresenter directly.
 */
package eu.kanade.tachiyomi.ui.profile

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.dto.AppRegisterRequest
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.launchToHome
import eu.kanade.tachiyomi.ui.profile.edit.ProfileEditPresenter
import java.io.File
import jb.CommunityThreadService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Settings, profile edit with avatar, and logout, signed in against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class ProfileSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val accounts = LauncherApp.backend.state.accounts
    /**
     * Set by signIn before each test.
     */
    private lateinit var account: String

    @Before
    fun signIn() = runBlocking {
        // The nanoTime suffix gives each test its own account name, since registering a name that
        // already exists is rejected.
        account = "nina" + System.nanoTime()
        val captcha = accounts.newCaptcha()
        accounts.register(AppRegisterRequest(account, "", "secret1", "Nina", "d", captchaId = captcha.captchaId, captchaAnswer = accounts.captchaAnswer(captcha.captchaId!!)))
        val login = accounts.newCaptcha()
        // Login needs its own captcha id and answer, separate from the one used to register.
        Injekt.get<CommunityThreadService>().login(account, "secret1", login.captchaId, accounts.captchaAnswer(login.captchaId!!)!!)
        // The function body is runBlocking's result, so ending with Unit makes the @Before method
        // return Unit, which JUnit needs because setup methods must be void.
        Unit
    }

    @Test
    fun editProfileFromSettingsThenLogoutAndTheSecurityRouteAsksForLogin() {
        launchToHome(compose)
        compose.waitUntilShown("Nina")
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.click("Edit profile")
        compose.field("Nickname").performTextReplacement("Nina B")
        compose.field("Signature").performTextReplacement("Reads at night")
        compose.click("Save")
        // "Log out" showing again confirms that saving returned to the settings screen.
        compose.waitUntilShown("Log out")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntilShown("Reads at night")
        compose.onNodeWithText("Nina B").assertExists()

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.click("Log out")
        compose.click("OK")
        // After logout the profile shows the login prompt, and the service's current user is
        // cleared.
        compose.waitUntilShown("Log in to use your account")
        assertEquals(null, Injekt.get<CommunityThreadService>().currentUser.value)

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.click("Account security")
        // When signed out, the security route shows the login form with its captcha.
        compose.waitUntilCaptcha()
    }

    @Test
    fun theAvatarOpensTheOwnHomePageWithTheUsersThreadsAndRepliesAndItsEditButton() {
        val community = LauncherApp.backend.state.community
        // The current user is set because signIn logged in before the test.
        val me = accounts.byId(Injekt.get<CommunityThreadService>().currentUser.value!!.userId)!!
        val board = community.addBoard("Talk")
        (1..20).forEach { community.addThread(board.id!!, me, "Topic $it") }
        community.addReply(community.addThread(board.id!!, me, "Storm chapters ranked").id, me, "Chapter 12 first")
        launchToHome(compose)
        compose.waitUntilShown("Nina")
        compose.onNodeWithContentDescription("Avatar").performClick()
        compose.waitUntilShown("21 posts · 1 comments")
        compose.onNodeWithText("Storm chapters ranked").assertExists()
        compose.click("Comments")
        compose.waitUntilShown("Chapter 12 first")
        compose.click("Posts")
        // The end of the list loads the next page of threads.
        val list = { compose.onAllNodes(hasScrollAction())[0] }
        // performScrollToNode throws while "Topic 1" is not yet in the list, and runCatching turns
        // each failure into another poll until the next page has loaded.
        compose.waitUntil(20_000L) { runCatching { list().performScrollToNode(hasText("Topic 1")) }.isSuccess }
        list().performScrollToNode(hasText("Edit profile"))
        compose.click("Edit profile")
        compose.waitUntilShown("Signature")
    }

    @Test
    fun aPickedAvatarIsUploadedAndShownFromTheServer() {
        val png = File(ApplicationProvider.getApplicationContext<App>().cacheDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val users = Injekt.get<CommunityThreadService>()
        val presenter = Injekt.get<ProfileEditPresenter>()
        presenter.uploadAvatar(Uri.fromFile(png))
        // Idles the main looper on each poll so the presenter's posted work runs; done once its
        // state holds an avatar.
        compose.waitUntil(20_000L) { shadowOf(Looper.getMainLooper()).idle(); presenter.state.value.avatar.isNotEmpty() }
        val id = users.currentUser.value!!.userId
        // The user's avatar becomes the backend's avatars path followed by the user id.
        assertEquals("${LauncherApp.backend.baseUrl}avatars/$id", users.currentUser.value!!.avatar)
        // The backend must have stored exactly the bytes in the picked file.
        assertArrayEquals(byteArrayOf(1, 2, 3), accounts.byId(id)!!.avatar!!.bytes)
    }
}
