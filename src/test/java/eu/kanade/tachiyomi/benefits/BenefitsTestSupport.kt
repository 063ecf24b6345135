package eu.kanade.tachiyomi.benefits

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.dto.AppRegisterRequest
import app.dto.CommunityApi
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import stubs.backend.Accounts
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Registers and logs in through the app's own client, with the captcha answer that the stub holds. */
fun signUp(name: String): Accounts.Account = runBlocking {
    val api = Injekt.get<CommunityApi>()
    val captcha = api.fetchCaptcha()
    val answer = LauncherApp.backend.state.accounts.captchaAnswer(captcha.captchaId!!)
    val auth = api.register(AppRegisterRequest(name, "$name@example.com", "secret1", name, "device-$name", null, captcha.captchaId, answer))
    Injekt.get<UserSessionStore>().accessToken = auth.token!!
    LauncherApp.backend.state.accounts.user(auth.token)
}

/** Shows [screen] in a navigator, as the app pushes it. */
fun showScreen(screen: Screen): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent { Navigator(screen) } }
