/*
 * Exercises the rewarded-benefit classes as Injekt provides them, and reads the stub backend's
 * benefits ledger to see what the server recorded. One test plays a rewarded ad through the
 * launcher and checks the server session it opened and finished. A second test walks
 * RewardedBenefitManager from signed out through entitlement, a refused redeem, two claimed ads
 * and the grant. A third creates a recharge order, marks it paid on the ledger, and checks that
 * the VIP state and the image route cache follow the server.
 */
package eu.kanade.tachiyomi.benefits

import androidx.activity.ComponentActivity
import app.account.api.DownloadState
import app.alrevan.RouteCache
import app.account.api.toDownloadState
import app.reward.BenefitRepository
import app.reward.RewardState
import app.reward.RewardedAdLauncher
import app.reward.RewardedBenefitManager
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import jb.CommunityThreadService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class RewardedAdsTest {
    /**
     * This is a getter, so each read goes to the backend's current benefits state.
     */
    private val ledger get() = LauncherApp.backend.state.benefits

    /**
     * Each call builds and sets up a new activity for an ad to show in.
     */
    private fun activity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun readersWatchAdOpensAServerSessionAndClaimsIt() = runBlocking {
        val launcher = Injekt.get<RewardedAdLauncher>()
        val account = signUp("watcher")
        assertTrue(launcher.showRewardedAd(activity()).isSuccess)
        // The sessions are filtered by account, so sessions of other accounts in the ledger do not
        // count.
        val sessions = ledger.adSessions.values.filter { it.accountId == account.id }
        assertEquals(listOf("reading_reward"), sessions.map { it.placement })
        // single() also fails the test if more than one session was opened for this account.
        assertTrue(sessions.single().done)

        // Signed out, the server opens no session, so no ad is played and nothing is claimed.
        Injekt.get<UserSessionStore>().accessToken = ""
        // Counting every session before and after the call shows that the failed call opened none.
        val opened = ledger.adSessions.size
        assertTrue(launcher.showRewardedAd(activity()).isFailure)
        assertEquals(opened, ledger.adSessions.size)
    }

    @Test
    fun adUnlockIsGrantedOnlyOnceTheServerCountedTheAds() = runBlocking {
        val manager = Injekt.get<RewardedBenefitManager>()
        // Called before signUp, the manager resolves to SignedOut as a successful value, not as a
        // failed result.
        assertEquals(RewardState.SignedOut, manager.resolveBenefit(1, 7, "flow").getOrThrow())
        signUp("unlocker")
        val opened = manager.resolveBenefit(1, 7, "flow").getOrThrow() as RewardState.Entitlement
        assertTrue(opened.state is DownloadState.InProgress)

        // The server refuses the grant before the ads; the session keeps its token for the retry.
        assertEquals("Watch the ads first", manager.redeemReward(1, 7, "key").exceptionOrNull()?.message)
        // Each claim plays an ad and reports the server's running count, which is 1 and then 2, as
        // the it + 1 check expects.
        repeat(2) { assertEquals(it + 1, manager.claimRewardedAd(activity(), 1, 7).getOrThrow().completedAds) }
        // The redeem succeeds here with a different key from the refused try.
        val granted = manager.redeemReward(1, 7, "other").getOrThrow()
        assertTrue(granted.toDownloadState() is DownloadState.Titled)
        // The flow is finished: a stale claim fails.
        assertTrue(manager.claimRewardedAd(activity(), 1, 7).isFailure)
    }

    @Test
    fun vipStateIsTheServersAndItsChangeRefreshesTheImageRoutes() = runBlocking {
        // The route is set before sign-up. The route cache must stay empty while the account has
        // no VIP, and it must hold this address without its trailing slash once VIP arrives.
        LauncherApp.backend.state.imageRoutes = listOf("https://127.0.0.1:1/")
        signUp("member")
        Injekt.get<CommunityThreadService>().refreshUser()
        val repository = Injekt.get<BenefitRepository>()
        val plan = repository.fetchRechargePlans().getOrThrow().first()
        val method = repository.fetchPaymentMethods().getOrThrow().first()
        val order = repository.createRechargeOrder(plan.id, method.name).getOrThrow()
        assertEquals("pending", repository.fetchRechargeOrder(order.orderNo).getOrThrow().status)
        assertFalse(repository.fetchBenefitStatus().getOrThrow().vip.isVip)
        assertNull(Injekt.get<RouteCache>().currentRoute())

        // markPaid marks the order paid directly on the ledger, as the payment provider's answer
        // would.
        ledger.markPaid(order.orderNo)
        assertTrue(repository.fetchBenefitStatus().getOrThrow().vip.isVip)
        val session = Injekt.get<UserSessionStore>()
        // Nothing else runs after the status fetch, yet the stored profile, the auth state and the
        // route cache all reflect VIP.
        assertTrue(session.userProfile!!.isVip())
        assertTrue(session.authState!!.isVip)
        assertEquals("https://127.0.0.1:1", Injekt.get<RouteCache>().currentRoute())
    }
}
