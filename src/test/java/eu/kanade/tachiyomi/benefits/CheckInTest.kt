/*
 * Drives the daily check-in screen against the stub backend with a freshly signed-up account. It
 * checks in, takes the ad multiplier, and then asks the server for a VIP exchange that the earned
 * coins cannot cover. The expected amounts come from the backend's own weekly coin table, indexed
 * by today's weekday, so the test holds on any day.
 */
package eu.kanade.tachiyomi.benefits

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.account.api.AccountApi
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.ui.profile.welfare.DailyCheckInScreen
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class CheckInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls the semantics tree for up to ten seconds until some node carries exactly this text; a
     * timeout throws and fails the test.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun checkInThenTheAdMultiplierAddsTheServersBonusAndTooFewCoinsBuyNoVip() {
        val account = signUp("checker")
        val today = LocalDate.now().dayOfWeek.value
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so subtracting one indexes
        // weekCoins from zero: on a Wednesday, value 3 reads weekCoins[2].
        val base = LauncherApp.backend.state.benefits.weekCoins[today - 1]
        // The multiplier is three on Friday (value 5) and two on other days. The ad adds base
        // times (multiplier - 1), so with base 10 on a Friday the ad gives 20 and the total
        // reaches 30.
        val multiplier = if (today == 5) 3 else 2
        showScreen(DailyCheckInScreen)
        waitForText("1 VIP days for 100 coins")
        compose.onNodeWithText("Task coins: 0").assertExists()
        // A fresh account starts with no coins, so the 100-coin VIP option must be disabled.
        compose.onNodeWithText("1 VIP days for 100 coins").assertIsNotEnabled()

        compose.onNodeWithText("Check in").performClick()
        waitForText("You got $base coins")
        compose.onNodeWithText("Close").performClick()
        waitForText("Checked in today")
        compose.onNodeWithText("Task coins: $base").assertExists()

        compose.onNodeWithText("watch an ad for ${base * (multiplier - 1)} more coins", substring = true).performClick()
        waitForText("You got ${base * (multiplier - 1)} coins")
        waitForText("${base * (multiplier - 1)} bonus coins added")
        compose.onNodeWithText("Close").performClick()
        waitForText("Task coins: ${base * multiplier}")

        // The server refuses an exchange that the coins don't cover, whatever the client asks.
        val refused = runBlocking { Injekt.get<AccountApi>().fetchVipOptions(30) }
        assertEquals("Not enough coins", refused.exceptionOrNull()?.message)
        // The ledger still holds exactly the check-in plus the bonus coins, so the refused
        // exchange took nothing from the account.
        assertEquals(base * multiplier, LauncherApp.backend.state.benefits.coins[account.id])
        assertFalse(account.isVip)
    }
}
