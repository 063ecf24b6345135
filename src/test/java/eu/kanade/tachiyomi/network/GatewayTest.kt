/*
 * Tests the app's network layer, built from AppInjektModule, against a new StubBackend for each
 * test. setUp runs in a set order: it starts the backend, writes the backend's base URL into the
 * default shared preferences under NetworkConfig.SERVER_URL, and only then rebuilds the Injekt
 * registry. Tests register through CommunityApi, answering the captcha with the backend's own
 * answer. They then check sealed calls, error codes carried by ApiException, session refresh and
 * logout, and startup flags reaching ProfileStateHolder.
 */
package eu.kanade.tachiyomi.network

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.dto.AppLoginRequest
import app.dto.AppRegisterRequest
import app.dto.CommunityApi
import app.dto.StartupFeatureConfigDto
import app.startup.ProfileStateHolder
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.di.AppInjektModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class GatewayTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = StubBackend.start()
        // commit writes synchronously, so the URL is stored before the modules are imported below.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putString(NetworkConfig.SERVER_URL, backend.baseUrl).commit()
        // What the Application does at start: a fresh registry with the app's modules.
        Injekt = InjektScope(DefaultRegistrar())
        // The global registry is replaced in every test, so no instance built against an earlier
        // test's backend is carried over.
        Injekt.importModule(AppInjektModule(app))
    }

    @After
    fun tearDown() = backend.close()

    /** Registers through the app's own API, reading the captcha as a person would. */
    private suspend fun register(): String {
        val api = Injekt.get<CommunityApi>()
        val captcha = api.fetchCaptcha()
        // The answer is read from the backend's state for this captcha id; the !! operators fail
        // the test if the id or the token is missing.
        val answer = backend.state.accounts.captchaAnswer(captcha.captchaId!!)
        val request = AppRegisterRequest("reader", "reader@mail.test", "secret1", "Reader", "device-1", captchaId = captcha.captchaId, captchaAnswer = answer)
        return api.register(request).token!!
    }

    @Test
    fun gatewayCallsTravelSealedBothWays() = runBlocking {
        // The stub refuses JSON and body-less calls outside the v1 envelope, and seals its answers.
        Injekt.get<UserSessionStore>().accessToken = register()
        // Getting the registered nickname back shows the call was accepted and its answer was
        // read.
        assertEquals("Reader", Injekt.get<CommunityApi>().fetchMe().nickname)
    }

    @Test
    fun aSealedGatewayErrorReachesTheCallerWithItsCode() = runBlocking {
        register()
        // runCatching keeps the failure so it can be inspected; the !! fails the test if the login
        // unexpectedly succeeds.
        val failure = runCatching {
            Injekt.get<CommunityApi>().login(AppLoginRequest(account = "reader", password = "wrong", uuid = "device-1"))
        }.exceptionOrNull()!!
        // fromThrowable is expected to return an ApiException that carries the backend's error
        // code and HTTP status.
        val error = ApiException.fromThrowable(failure)!!
        assertEquals("AUTH_INVALID_CREDENTIALS", error.errorCode)
        assertEquals(400, error.httpCode)
    }

    @Test
    fun sessionRefreshFillsTheSessionAndA401LogsOut() = runBlocking {
        val store = Injekt.get<UserSessionStore>()
        store.accessToken = register()
        // With a valid token, refresh fills authState with the account's profile.
        SessionRefresher.refresh(store)
        assertEquals("Reader", store.authState?.nickname)

        // Ending the session on the backend makes the same token invalid. The next refresh is then
        // expected to clear the token to an empty string and authState to null.
        backend.state.accounts.logout(store.accessToken)
        SessionRefresher.refresh(store)
        assertEquals("", store.accessToken)
        assertNull(store.authState)
    }

    @Test
    fun startupFlagsFromTheGatewayReachProfileState() = runBlocking {
        // This is set before ProfileStateHolder is first fetched. vipEnabled is not set here, and
        // the test expects it to be true.
        backend.state.startupConfig = StartupFeatureConfigDto(adsEnabled = false, inviteEnabled = false)
        // first suspends until a state with ads turned off arrives, skipping any earlier states;
        // withTimeout fails the test after 10 seconds.
        val config = withTimeout(10_000) { Injekt.get<ProfileStateHolder>().state.first { !it.adsEnabled } }
        assertFalse(config.inviteEnabled)
        assertTrue(config.vipEnabled)
    }
}
