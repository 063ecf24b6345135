/*
 * Tests favourite sync between the local manga library and the stub backend's cloud favourites.
 * Manga are opened through a search intent into MainActivity and are added or removed with the
 * library button. logIn registers directly on the backend rather than through the app's API, then
 * stores the token. cloudUrls reads the cloud list through the sync API, so each test compares it
 * with the local repository after syncs, toggles and a pull.
 */
package eu.kanade.tachiyomi.data.sync

import android.app.SearchManager
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.dto.AppRegisterRequest
import app.dto.FavoriteSyncCloudItem
import app.dto.FavoriteSyncUploadRequest
import app.dto.FavoritesSyncApi
import domain.Manga
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import library.LibraryPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class LibrarySyncTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These are getters, so each use looks up the current Injekt instance.
     */
    private val repository get() = Injekt.get<MangaRepository>()
    private val sync get() = Injekt.get<LibrarySyncManager>()
    private val api get() = Injekt.get<FavoritesSyncApi>()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Starts MainActivity with an ACTION_SEARCH intent that carries the query as
     * SearchManager.QUERY.
     */
    private fun openManga(query: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEARCH)
            .putExtra(SearchManager.QUERY, query)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun logIn(name: String) {
        val backend = LauncherApp.backend.state.accounts
        val captcha = backend.newCaptcha().captchaId!!
        // A fresh backend captcha and its stored answer let the registration pass; the second
        // element of the returned pair is the token.
        val (_, token) = backend.register(AppRegisterRequest(name, "$name@x", "secret1", name, "device", null, captcha, backend.captchaAnswer(captcha)))
        Injekt.get<UserSessionStore>().accessToken = token
    }

    /**
     * Blocks on a pull of the cloud favourites and keeps only their manga URLs, in the order the
     * server returns them.
     */
    private fun cloudUrls() = runBlocking { api.pullFavorites().items.map { it.mangaUrl } }

    @Test
    fun syncWhileLoggedOutDoesNothing() {
        openManga("Blue")
        waitForText("Author 1")
        compose.onNodeWithText("Add to library").performClick()
        runBlocking {
            // Signed out, both syncs succeed with a count of zero rather than failing.
            assertEquals(0, sync.syncNow().getOrThrow())
            assertEquals(0, sync.syncHistoryIfAllowed(repository.getFavorites().single().id, false).getOrThrow())
        }
        logIn("offline")
        // Logging in only after the add shows that nothing reached the cloud while signed out.
        assertEquals(emptyList<String>(), cloudUrls())
    }

    @Test
    fun libraryUploadsUpsertsRemovesAndPullsTheCloudFavouritesOfTheLoggedInUser() {
        logIn("syncer")
        // Sync is switched on before the add, so adding to or removing from the library reaches
        // the cloud without an explicit call, which the two waits below poll for.
        Injekt.get<LibraryPreferences>().syncEnabled.set(true)
        openManga("Blue")
        waitForText("Author 1")
        compose.onNodeWithText("Add to library").performClick()
        val blue = repository.getFavorites().single()
        compose.waitUntil(10_000L) { cloudUrls() == listOf(blue.url) }
        compose.onNodeWithText("In library").performClick()
        compose.waitUntil(10_000L) { cloudUrls().isEmpty() }

        compose.onNodeWithText("Add to library").performClick()
        runBlocking {
            // After the re-add, an explicit syncNow reports one item synced.
            assertEquals(1, sync.syncNow().getOrThrow())
            val source = ProxySourceManager.getSourceKeyById(blue.source)
            // The item from the other device uses the same source key as the local manga, so the
            // pull can place it under that source.
            api.upsertFavorites(FavoriteSyncUploadRequest(listOf(FavoriteSyncCloudItem(sourceKey = source, mangaUrl = "/other/device", title = "Other device"))))
            val counts = sync.pullFavorites().getOrThrow()
            // The pull applies the single new cloud item and skips none.
            assertEquals(1, counts.appliedCount)
            assertEquals(0, counts.skippedCount)
        }
        val imported = repository.findMangaByUrl("/other/device", blue.source)!!
        assertTrue(imported.favorite)
        // The local favourites now list both titles, with the pulled one second.
        assertEquals(listOf("Blue Harbour", "Other device"), repository.getFavorites().map(Manga::title))
        assertEquals(listOf(blue.url, "/other/device"), cloudUrls())
    }
}
