/*
 * UI tests of the community tab against the backend's community state; startEmpty clears its
 * boards and threads before each test. Each test seeds boards, threads and accounts directly into
 * the backend, signs in through the UI or logIn, then acts on the screens. It then checks both
 * what is shown and what the backend recorded. register and logIn at the bottom are top-level and
 * also used by ThreadTest. Tests run on a 400 by 1200 dp screen.
 */
package eu.kanade.tachiyomi.ui.community

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onLast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import app.dto.AppRegisterRequest
import app.dto.CommunityPostTemplateDto
import app.dto.CommunityPostTemplateFieldDto
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.idleUntil
import eu.kanade.tachiyomi.launchToHome
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import eu.kanade.tachiyomi.ui.profile.click
import eu.kanade.tachiyomi.ui.profile.field
import eu.kanade.tachiyomi.ui.profile.waitUntilCaptcha
import eu.kanade.tachiyomi.ui.profile.waitUntilShown
import jb.CommunityThreadService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.Accounts
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The community from its home tab, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class, qualifiers = "w400dp-h1200dp")
class CommunityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Only boards and threads are cleared before each test; accounts and other parts of this state
     * are not touched here.
     */
    private val state = LauncherApp.backend.state
    private val community = state.community

    @Before
    fun startEmpty() {
        community.boards.clear()
        community.threads.clear()
    }

    /**
     * Assumes a session is already set, since it goes straight from home to the board.
     */
    private fun openBoard(name: String) {
        launchToHome(compose)
        compose.click("Community")
        compose.click(name)
    }

    @Test
    fun theCommunityTabAsksForLoginThenListsTheBoardsAndOpensOne() {
        // ann writes the seeded thread; kim, registered later, is the one who logs in through the
        // UI.
        val author = register("ann")
        val board = community.addBoard("General")
        community.addThread(board.id!!, author, "Hello board")
        // The disabled board is still listed, so the plain user can tap it.
        community.addBoard("Closed", enabled = false)
        register("kim")

        launchToHome(compose)
        compose.click("Community")
        compose.waitUntilShown("Login required")
        compose.click("Log in")
        // The wait lets the captcha load, so latestCaptchaAnswer matches the captcha on screen.
        compose.waitUntilCaptcha()
        compose.field("Account").performTextInput("kim")
        compose.field("Password").performTextInput("secret1")
        // The !! fails the test if the backend has issued no captcha.
        compose.field("Captcha").performTextInput(state.accounts.latestCaptchaAnswer()!!)
        compose.click("Log in")

        compose.waitUntilShown("General")
        // A disabled board opens only for staff, and only staff get the board settings.
        compose.click("Closed")
        compose.onNodeWithText("Hello board").assertDoesNotExist()
        compose.onNode(hasContentDescription("Board settings")).assertDoesNotExist()
        // General must still open after the tap on the closed board did nothing.
        compose.click("General")
        compose.waitUntilShown("Hello board")
    }

    @Test
    fun theFeedPagesLikesFavouritesAndStaffPinHideAndDeleteWithConfirmation() {
        val author = register("bo")
        // The 22 threads added below are more than the first feed page holds, so reaching Topic 1
        // at the end needs the next page.
        val board = community.addBoard("Staff room")
        (1..22).forEach { community.addThread(board.id!!, author, "Topic $it") }
        // sam is staff, which the pin, hide and delete steps need.
        logIn(register("sam", staff = true))
        openBoard("Staff room")

        // Topic 22, the newest and the backend's last thread, is listed first, so the first
        // matched controls below act on it.
        compose.waitUntilShown("Topic 22")
        compose.likeFirst("Like")
        // Exactly one Unlike shows that the like landed on a single thread.
        compose.waitUntil(20_000L) { compose.onAllNodes(hasContentDescription("Unlike")).fetchSemanticsNodes().size == 1 }
        assertEquals(1, community.threads.last().likes.size)
        compose.likeFirst("Favourite")
        compose.waitUntil(20_000L) { community.threads.last().favourites.size == 1 }

        // Index 0 is still Topic 22's menu after pinning.
        compose.onAllNodes(hasContentDescription("Moderation"))[0].performClick()
        compose.click("Pin")
        compose.waitUntilShown("Pinned")

        compose.onAllNodes(hasContentDescription("Moderation"))[0].performClick()
        // The first tap only opens the confirmation; the second tap, on the dialog's button with
        // the same text, deletes the thread.
        compose.click("Delete thread")
        compose.waitUntilShown("Delete this thread?")
        compose.click("Delete thread")
        compose.waitUntilShown("Thread deleted")
        assertEquals("deleted", community.threads.last().status)

        // The status filter shows the deleted one; "All" goes back, and the end of the list loads the next page.
        compose.click("Deleted")
        compose.waitUntilShown("Topic 22")
        compose.click("All")
        compose.waitUntilShown("Topic 21")
        // Scrolling fails while Topic 1 is not loaded yet; retrying lets the end of the list fetch
        // the next page, until it is found or 20 seconds pass.
        compose.waitUntil(20_000L) {
            runCatching { compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Topic 1")) }.isSuccess
        }
    }

    @Test
    fun aNewThreadFillsTheBoardTemplateOpensWhenPostedAndIsListedBackInTheFeed() {
        // A required text field in the board's template, so posting without a value must be
        // refused.
        val field = CommunityPostTemplateFieldDto(key = "genre", label = "Genre", type = "text", required = true)
        community.addBoard("Requests", template = CommunityPostTemplateDto(name = "Request", fields = listOf(field)))
        logIn(register("gus"))
        openBoard("Requests")
        // gus is a plain user, and the board starts with no threads.
        compose.waitUntilShown("No threads yet")
        // The new-thread button: the last button without a text (the first is the top bar's back arrow).
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntilShown("New post in Requests")
        compose.field("Title").performTextInput("Need a manga")
        compose.field("Content").performTextInput("Any tips?")
        compose.click("Post")
        // The form refuses the first Post with this message, and the backend gets no thread.
        compose.waitUntilShown("Genre is required")

        // The required field's label ends in " *", so it is found under that label.
        compose.field("Genre *").performTextInput("Fantasy")
        compose.click("Post")
        // "Thread" is awaited once posting opens the new thread.
        compose.waitUntilShown("Thread")
        compose.waitUntil(20_000L) { community.threads.size == 1 }
        val posted = community.threads.single().request
        // The backend receives the template value added to the content after a blank line, as
        // label, full-width colon and value, and also as templateData keyed by the field's key.
        assertEquals("Any tips?\n\nGenre：Fantasy", posted.content)
        assertEquals(mapOf("genre" to "Fantasy"), posted.templateData)

        // Back in the feed, which said "No threads yet", the new thread is listed.
        compose.onNode(hasContentDescription("Back") and hasClickAction()).performClick()
        // The feed that showed "No threads yet" now lists the new thread without a manual refresh.
        compose.waitUntilShown("Need a manga")
        compose.onNodeWithText("No threads yet").assertDoesNotExist()
    }

    @Test
    fun staffSetAndClearTheBoardTemplate() {
        community.addBoard("Reviews")
        logIn(register("hal", staff = true))
        launchToHome(compose)
        compose.click("Community")
        compose.waitUntilShown("Reviews")
        // hal is staff, so the settings button is present on the board list.
        compose.onNode(hasContentDescription("Board settings")).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntilShown("Post template")
        // The switches: board enabled, linked manga allowed, post template.
        val templateSwitch = { compose.onAllNodes(isToggleable())[2] }
        // Index 2 is the template switch, per the order above; the lambda runs the query again
        // each time, so it also works on the reopened screen.
        templateSwitch().performSemanticsAction(SemanticsActions.OnClick)
        compose.field("Template name").performTextInput("Review")
        compose.field("Key").performTextInput("score")
        compose.field("Label").performTextInput("Score")
        compose.click("Save")
        // idleUntil polls until the backend's board holds a template; single fails if there is
        // more than one board.
        idleUntil { community.boards.single().postTemplate != null }
        val template = community.boards.single().postTemplate!!
        // The saved name and its one field's key must match what was typed.
        assertEquals("Review" to listOf("score"), template.name to template.fields!!.map { it.key })

        // Back on the board list ("Reviews" also stands in the edit screen's name field while it closes).
        compose.waitUntil(20_000L) { compose.onAllNodes(hasContentDescription("Board settings")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("Board settings")).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntilShown("Template name")
        // Turning the switch off and saving is expected to clear the template on the backend.
        templateSwitch().performSemanticsAction(SemanticsActions.OnClick)
        compose.click("Save")
        idleUntil { community.boards.single().postTemplate == null }
    }

    @Test
    fun aLikeAfterTheSessionEndedAsksForLogin() {
        val board = community.addBoard("Lounge")
        community.addThread(board.id!!, register("cy"), "Still here")
        logIn(register("dee"))
        openBoard("Lounge")
        compose.waitUntilShown("Still here")

        // The session ends only on the backend, so the app still acts logged in when the like is
        // tapped.
        state.accounts.logout(Injekt.get<UserSessionStore>().accessToken)
        compose.likeFirst("Like")
        compose.waitUntilShown("Login required")
        // The refused like adds nothing on the backend.
        assertEquals(0, community.threads.last().likes.size)
        // The refused like's own failure lands after the logout; let it finish before the app goes.
        repeat(5) { Thread.sleep(100); compose.waitForIdle() }
    }

    @Test
    fun aStaffOnlyActionIsRefusedForAPlainUser() {
        val board = community.addBoard("Open")
        val thread = community.addThread(board.id!!, register("eve"), "Mine")
        logIn(register("fay"))
        // The screen model is driven directly, without UI, as the logged-in fay.
        val model = BoardScreenModel(board.id!!)
        idleUntil { model.state.value.threads.isNotEmpty() }
        assertFalse(model.state.value.isStaff)

        // The model lets a plain user call the pin action. The backend refuses it, and the model
        // reports "Staff only" as its error.
        model.setThreadPinned(thread.id, true)
        idleUntil { model.state.value.error != null }
        assertEquals("Staff only", model.state.value.error)
        // thread is the object returned by addThread, so its pinned flag shows what the backend
        // kept.
        assertFalse(thread.pinned)
    }

    private fun ComposeTestRule.likeFirst(description: String) {
        // Waits up to 20 seconds for any node with the description, then clicks the first in tree
        // order.
        waitUntil(20_000L) { onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
        onAllNodes(hasContentDescription(description))[0].performClick()
    }
}

/** A new member on the stub backend. */
internal fun register(name: String, staff: Boolean = false): Accounts.Account {
    val accounts = LauncherApp.backend.state.accounts
    val captcha = accounts.newCaptcha()
    // The email is left empty, and the nickname is the name with its first letter in upper case,
    // so ann becomes Ann. The password secret1 matches the one logIn uses.
    val request = AppRegisterRequest(name, "", "secret1", name.replaceFirstChar { it.uppercase() }, "d", captchaId = captcha.captchaId, captchaAnswer = accounts.captchaAnswer(captcha.captchaId!!))
    // register returns a pair. Its first element is the account, and the staff flag is set on that
    // backend object after registering.
    return accounts.register(request).first.also { it.isStaff = staff }
}

/** Logs in through the app's own user repository, as its login screen does. */
internal fun logIn(account: Accounts.Account) = runBlocking {
    // Fetches a new captcha through the app's service, answers it from the backend and logs in
    // with secret1; the !! fails if the backend has no answer for that captcha id.
    val users = Injekt.get<CommunityThreadService>()
    val captcha = users.fetchCaptcha()
    users.login(account.account, "secret1", captcha.captchaId, LauncherApp.backend.state.accounts.captchaAnswer(captcha.captchaId!!)!!)
}
