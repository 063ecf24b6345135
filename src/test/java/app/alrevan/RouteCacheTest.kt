/*
 * Checks that RouteCache stores its lowest-latency route in shared preferences, so a later cache
 * that can reach neither the config nor any probe still reports it.
 */
package app.alrevan

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteCacheTest {
    private val storage = SharedPrefsRouteStorage(ApplicationProvider.getApplicationContext(), Gson())

    @Test
    fun fastestRouteIsSelectedAndKeptAcrossRestarts() = runBlocking {
        val latency = mapOf("https://a.test" to 90L, "https://b.test" to 20L)
        val dto = AppAlreVanDto(probePath = "/ping", routes = listOf("https://a.test/", "http://plain.test", "https://b.test"))
        RouteCache({ dto }, { route, _ -> latency[route] }, storage).refreshRoutes()

        val restarted = RouteCache({ error("offline") }, { _, _ -> null }, storage)
        // b.test wins with a latency of 20 against a.test's 90.
        assertEquals("https://b.test", restarted.currentRoute())
        // a.test is stored without its trailing slash; plain.test, an http route with no latency
        // entry, does not appear.
        assertEquals(listOf("https://a.test", "https://b.test"), storage.read()?.routes)
    }
}
