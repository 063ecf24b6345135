/*
 * Drives the VIP purchase screen with a fresh account. It chooses the quarterly plan and the
 * WeChat method, confirms the price, and checks that the order's pay URL opens outside the app
 * while an order status screen is shown. The order stays pending through a throttled refresh until
 * the test itself marks it paid on the ledger. After that, a refresh shows VIP active.
 */
package eu.kanade.tachiyomi.benefits

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.ui.profile.vip.VipPurchaseScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class VipTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun purchaseOpensPayUrlAndOrderStaysUnpaidUntilThePaymentArrives() {
        val account = signUp("vipbuyer")
        val activity = showScreen(VipPurchaseScreen)
        waitForText("Quarterly  · Best value")
        waitForText("Not a VIP member")
        compose.onNodeWithText("Quarterly  · Best value").performClick()
        // The payment methods arrive after the plans, in the same list.
        compose.waitUntil(10_000L) {
            // Scrolling to index 0 first and then to the node lets the search reach rows that load
            // later; runCatching turns the not-yet-present case into another waitUntil poll.
            runCatching { compose.onNode(hasScrollAction()).performScrollToIndex(0).performScrollToNode(hasText("WeChat Pay")) }.isSuccess
        }
        compose.onNodeWithText("WeChat Pay").performClick()
        // The confirmation opens once the status has loaded too.
        compose.waitUntil(10_000L) {
            // The click sits inside the wait, so it repeats until the confirmation text appears;
            // clicks made before the status has loaded open no dialog.
            compose.onNodeWithText("Buy ¥45").performClick()
            compose.onAllNodes(hasText("Pay ¥45 for Quarterly with WeChat Pay?")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Pay").performClick()

        // The order's payUrl opens outside the app, and the order status screen is pushed.
        waitForText("Waiting for payment")
        // nextStartedActivity pops the intent that the screen started, here the view intent for
        // the pay URL.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        val order = LauncherApp.backend.state.benefits.orders.values.single { it.accountId == account.id }.dto
        // The pay URL is the backend base URL, then pay/, then the order number.
        assertEquals(LauncherApp.backend.baseUrl + "pay/" + order.orderNo, browser.dataString)
        // The order records the method name as wechat.
        assertEquals("wechat", order.name)
        waitForText("Status: Pending")

        // Nothing pays the order: a refresh finds it pending and the account without VIP.
        compose.onNodeWithText("Refresh").performClick()
        // After a refresh, the button shows a five-second countdown. Idling the main looper for
        // six seconds lets the countdown run out, so the label returns to plain Refresh.
        waitForText("Refresh (5 s)")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitForText("Refresh")
        compose.onNodeWithText("Status: Pending").assertExists()
        // The account has no VIP while the order is pending.
        assertFalse(account.isVip)

        // The payment provider's answer, given by the test alone.
        LauncherApp.backend.state.benefits.markPaid(order.orderNo)
        compose.onNodeWithText("Refresh").performClick()
        waitForText("VIP active")
        compose.onNodeWithText("Status: Paid").assertExists()
    }
}
