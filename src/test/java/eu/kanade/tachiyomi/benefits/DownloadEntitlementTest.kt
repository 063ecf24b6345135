/*
 * Walks the download entitlement flow over the account API against the stub backend. An exchange
 * opens an attempt, and the grant is refused until two ad sessions have been claimed for that
 * attempt. After the grant and the bind, the attempt no longer verifies. The last step clears the
 * access token and expects the exchange call to fail.
 */
package eu.kanade.tachiyomi.benefits

import app.account.api.AccountApi
import app.account.api.DownloadState
import app.account.api.createDownloadTag
import app.account.api.toDownloadState
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class DownloadEntitlementTest {
    @Test
    fun downloadIsGrantedOnlyAfterTheServerCountedTheAds() = runBlocking {
        signUp("downloader")
        val api = Injekt.get<AccountApi>()
        assertTrue(api.exchangeCoins(1, 7).getOrThrow().toDownloadState() is DownloadState.InProgress)

        // The attempt id from the claim ties every later purchase, sign-in and verify call to the
        // same server-side attempt.
        val attemptId = api.claimReward(1, 7).getOrThrow().attemptId!!
        val tag = createDownloadTag("7")
        assertEquals("Watch the ads first", api.purchaseVip(1, 7, attemptId, tag).exceptionOrNull()?.message)

        // Each round opens an ad session for the attempt and reports it as rewarded with a
        // non-degraded provider; after two such rounds the grant below succeeds.
        repeat(2) {
            val session = api.purchaseCoins(1, 7, attemptId, createDownloadTag("7")).getOrThrow()
            api.signIn(session.adSessionId, rewardGranted = true, providerDegraded = false).getOrThrow()
        }
        // Before the grant, verifying the attempt maps to the Failed download state.
        assertTrue(api.requestVerifyCode(attemptId).getOrThrow().toDownloadState() is DownloadState.Failed)
        val granted = api.purchaseVip(1, 7, attemptId, tag).getOrThrow()
        assertTrue(granted.toDownloadState() is DownloadState.Titled)
        api.bindEmail(attemptId).getOrThrow()
        // Once bindEmail has run for the attempt, verifying the same attempt is a failure.
        assertTrue(api.requestVerifyCode(attemptId).isFailure)

        // Signed out, the server answers no benefit call.
        Injekt.get<UserSessionStore>().accessToken = ""
        assertTrue(api.exchangeCoins(1, 7).isFailure)
    }
}
