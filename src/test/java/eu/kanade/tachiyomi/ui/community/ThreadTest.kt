/*
 * UI and screen-model tests of thread replies, nested replies, the message inboxes and manga
 * comments, against the backend's community state. startEmpty clears its boards, threads and
 * replies before each test. Accounts come from the register and logIn functions in CommunityTest's
 * file, and content is seeded directly into the backend or through the app's MangaCommentApi. Some
 * tests drive the Compose screens and then check the backend objects. Others build
 * ThreadScreenModel or CommunityLikeInboxScreenModel directly and poll their state with idleUntil.
 */
package eu.kanade.tachiyomi.ui.community

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.app.SearchManager
import android.os.Looper
import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import app.dto.AppRegisterRequest
import app.dto.CommunityApi2
import app.dto.CreateMangaCommentRequest
import app.dto.MangaCommentApi
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.community.remote.CommunityLikeInboxScreenModel
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import org.robolectric.Robolectric
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.idleUntil
import eu.kanade.tachiyomi.launchToHome
import eu.kanade.tachiyomi.ui.profile.click
import eu.kanade.tachiyomi.ui.profile.field
import eu.kanade.tachiyomi.ui.profile.waitUntilShown
import jb.CommunityThreadService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.Accounts
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A thread's replies, the nested replies and the inboxes, from the community tab, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class, qualifiers = "w400dp-h1200dp")
class ThreadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val state = LauncherApp.backend.state
    private val community = state.community

    @Before
    fun startEmpty() {
        community.boards.clear()
        community.threads.clear()
        community.replies.clear()
    }

    private fun ComposeTestRule.tapFirst(description: String) {
        // Waits up to 20 seconds for a node with the description, then fires the OnClick semantics
        // action on the first one instead of a touch click.
        waitUntil(20_000L) { onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
        onAllNodes(hasContentDescription(description))[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun aThreadTakesLikesAndRepliesAndDeletesAReplyOnlyAfterItsConfirmation() {
        val ann = register("ann")
        val board = community.addBoard("General")
        val thread = community.addThread(board.id!!, ann, "Hello board")
        // A root reply by ann; its like count and status are checked on this object.
        val first = community.addReply(thread.id, ann, "First answer")
        logIn(register("sam", staff = true))
        launchToHome(compose)
        compose.click("Community")
        compose.click("General")
        compose.click("Hello board")
        compose.waitUntilShown("First answer")

        compose.tapFirst("Like reply")
        compose.waitUntil(20_000L) { first.likes.size == 1 }

        // The reply's own "Reply" aims the sheet at it.
        compose.onAllNodes(hasText("Reply") and hasClickAction())[0].performClick()
        // The sheet title names the replied-to author by nickname, which register made Ann.
        compose.waitUntilShown("Reply to Ann")
        compose.field("Write a reply").performTextInput("My answer")
        compose.click("Send")
        compose.waitUntil(20_000L) { community.replies.any { it.request.content == "My answer" } }
        // The new reply's parent is the first reply.
        assertEquals(first.id, community.replies.single { it.request.content == "My answer" }.parentId)
        compose.waitUntilShown("My answer")

        // sam is staff, so moderation actions are shown; tapFirst opens the first reply's menu.
        compose.tapFirst("Moderation actions")
        compose.click("Delete reply")
        compose.waitUntilShown("Delete this reply?")
        // The reply is still visible while the confirmation is open, so the first tap deleted
        // nothing.
        assertEquals("visible", first.status)
        compose.click("Delete reply")
        compose.waitUntilShown("Reply deleted")
        assertEquals("deleted", first.status)
    }

    @Test
    fun theRepliesUnderAReplyTakeLikesAnswersAndDeletes() {
        val ada = register("ada")
        val bob = register("bob")
        val board = community.addBoard("General")
        val thread = community.addThread(board.id!!, ada, "Hello board")
        val root = community.addReply(thread.id, ada, "Root answer")
        // Four replies by bob, made children of root by passing its id.
        val children = (1..4).map { community.addReply(thread.id, bob, "Child $it", root.id) }
        logIn(register("cat"))
        launchToHome(compose)
        compose.click("Community")
        compose.click("General")
        compose.click("Hello board")
        // The root's link shows how many children it has.
        compose.click("View all 4 replies")
        compose.waitUntilShown("Child 4")

        // The root is the first row, so the second like is the first child's.
        compose.waitUntil(20_000L) { compose.onAllNodes(hasContentDescription("Like reply")).fetchSemanticsNodes().size == 5 }
        // Five like buttons are shown and the root is the first row, so index 1 is the first
        // child's.
        compose.onAllNodes(hasContentDescription("Like reply"))[1].performClick()
        compose.waitUntil(20_000L) { children[0].likes.size == 1 }

        // A tap on a child's text aims the reply sheet at that child.
        compose.click("Child 2")
        compose.waitUntilShown("Reply to Bob")
        // performTextReplacement replaces the field's whole text rather than adding to it.
        compose.field("Write a reply").performTextReplacement("Thanks a lot")
        compose.click("Send")
        compose.waitUntilShown("Thanks a lot")
        val mine = community.replies.single { it.request.content == "Thanks a lot" }
        // Replying to Child 2 makes it the parent and bob the replied-to user.
        assertEquals(children[1].id to bob.id, mine.parentId to mine.replyTo?.id)

        // The first Delete reply control is expected to be on cat's new reply, which the next
        // lines check.
        compose.tapFirst("Delete reply")
        compose.waitUntilShown("Delete this reply?")
        assertEquals("visible", mine.status)
        compose.click("Delete reply")
        compose.waitUntil(20_000L) { mine.status == "deleted" }
    }
    @Test
    fun theInboxOpensAReplyWhereItStandsClaimsARewardAndAReadItemStaysRead() {
        val amy = register("amy")
        val dan = register("dan")
        val board = community.addBoard("General")
        val thread = community.addThread(board.id!!, amy, "Hello board")
        val mine = community.addReply(thread.id, dan, "Dan's answer")
        // amy's answer under dan's reply is expected to put "Amy replied" in dan's inbox.
        community.addReply(thread.id, amy, "Answer to Dan", mine.id)
        // A system message for dan with a reward of 50; gift is checked after the claim.
        val gift = community.inbox.notify(dan, "Welcome gift", "Thanks for joining", rewardAmount = 50)
        logIn(dan)
        launchToHome(compose)
        compose.click("Community")
        compose.tapFirst("Messages")
        compose.waitUntilShown("Amy replied")

        // A reply under a reply opens in its root reply's replies.
        compose.click("Answer to Dan")
        compose.waitUntilShown("Dan's answer")
        compose.waitUntil(20_000L) { community.inbox.items.single { it.owner == dan.id }.read }
        compose.onNode(hasContentDescription("Back") and hasClickAction()).performClick()

        compose.click("System")
        compose.click("Claim 50 coins")
        compose.waitUntilShown("Claimed 50 coins")
        // Claiming sets claimedAt and also marks the message read.
        assertEquals(true to true, (gift.claimedAt != null) to gift.read)

        // Back on the board list and in again: the inbox reloads, and the read reply is still read.
        compose.onNode(hasContentDescription("Back") and hasClickAction()).performClick()
        compose.tapFirst("Messages")
        compose.waitUntilShown("Amy replied")
        // No "Unread" marker after the reload shows the read state came back from the backend.
        compose.onNode(hasText("Unread")).assertDoesNotExist()
    }

    @Test
    fun aLikeTappedTwiceInTheInboxIsReadOnceAndCountedOnce() {
        val eve = register("eve")
        val reply = community.addReply(community.addThread(community.addBoard("General").id!!, eve, "Hello board").id, eve, "Eve's answer")
        // Two different users like the same reply, giving eve two inbox items.
        community.inbox.liked(reply, register("fox"))
        community.inbox.liked(reply, register("gus"))
        logIn(eve)
        val model = CommunityLikeInboxScreenModel()
        // loadInitial starts the load, and idleUntil waits until both items are in the state.
        model.loadInitial()
        idleUntil { model.state.value.items.size == 2 }
        val id = model.state.value.items.first().id!!
        // markRead is called twice for the same item, and only one of the two unread items may be
        // counted as read.
        model.markRead(id)
        model.markRead(id)
        idleUntil { model.state.value.items.first().isRead == true }
        // Lets any late work from the second markRead finish on the main looper before unreadTotal
        // is read.
        repeat(5) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, model.state.value.unreadTotal)
    }

    @Test
    fun underTheHotSortTheReplyTheThreadOpenedAtStaysOnTopWhenAnotherIsLiked() {
        val hal = register("hal")
        val thread = community.addThread(community.addBoard("General").id!!, hal, "Hello board")
        val opened = community.addReply(thread.id, hal, "Opened reply")
        val other = community.addReply(thread.id, hal, "Other reply")
        logIn(register("ivy"))
        // The opened reply is fetched through the app's API to get the parent post object that the
        // model takes.
        val parent = runBlocking { Injekt.get<CommunityApi2>().listThreadReplies(thread.id) }.items!!.single { it.id == opened.id }
        val model = ThreadScreenModel(thread.id, parentPost = parent)
        idleUntil { model.state.value.replies.size == 2 && !model.state.value.loadingReplies }
        // After switching to the hot sort, the test waits again for the reloaded list.
        model.sortPosts("hot")
        idleUntil { model.state.value.replies.size == 2 && !model.state.value.loadingReplies }
        model.likeReply(other.id)
        idleUntil { model.state.value.replies.any { it.id == other.id && it.likeCount == 1 } }
        // opened stays first even though other now has more likes.
        assertEquals(listOf(opened.id, other.id), model.state.value.replies.map { it.id })
    }

    @Test
    fun aMangaCommentsRepliesOpenFromTheMangaScreen() {
        logIn(register("reader"))
        val catalogue = state.catalogue
        val manga = catalogue.mangas.first()
        runBlocking {
            val api = Injekt.get<MangaCommentApi>()
            // Comments are created through the app's API as reader; passing root.id makes the next
            // two comments replies to it.
            val root = api.createMangaComment(catalogue.sourceKey, manga.url, CreateMangaCommentRequest("Great start"))
            api.createMangaComment(catalogue.sourceKey, manga.url, CreateMangaCommentRequest("Agreed", root.id))
            api.createMangaComment(catalogue.sourceKey, manga.url, CreateMangaCommentRequest("Me too", root.id))
        }
        openCommentReplies(manga.title, "2 replies")
        compose.waitUntilShown("Agreed")
        compose.waitUntilShown("Me too")
    }

    @Test
    fun aMangaCommentsRepliesLoadTheirNextPageWhenScrolledToTheEnd() {
        logIn(register("paula"))
        val catalogue = state.catalogue
        val manga = catalogue.mangas.last()
        runBlocking {
            val api = Injekt.get<MangaCommentApi>()
            // 32 answers to the root, two more than the 30 that the first page holds.
            val root = api.createMangaComment(catalogue.sourceKey, manga.url, CreateMangaCommentRequest("Long talk"))
            (1..32).forEach { api.createMangaComment(catalogue.sourceKey, manga.url, CreateMangaCommentRequest("Answer $it", root.id)) }
        }
        // The scroll below succeeds only after the next page with the two oldest answers has
        // loaded; its retries last up to 20 seconds.
        openCommentReplies(manga.title, "32 replies")
        // Newest first: the first page holds 30, and the oldest two come with the next page.
        scrollTo("Answer 1")
    }

    /** Opens [title]'s manga screen through a search, then the comment that shows [replies]. */
    private fun openCommentReplies(title: String, replies: String) {
        // Searching the exact title is expected to open that manga's screen directly, as a search
        // with one result does in ContentTest.
        val search = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEARCH)
            .putExtra(SearchManager.QUERY, title)
        // The activity is not kept; the compose rule finds its content.
        Robolectric.buildActivity(MainActivity::class.java, search).setup()
        // The comment's reply count may be below the visible area, so the list is scrolled before
        // the tap.
        scrollTo(replies)
        compose.click(replies)
    }

    /**
     * Retries the scroll until the node can be reached, so lists that are still loading can catch
     * up; it fails after 20 seconds.
     */
    private fun scrollTo(text: String) = compose.waitUntil(20_000L) {
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess
    }
}
