package eu.kanade.tachiyomi.ui.deeplink

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.GlobalSearchPresenter
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.GlobalSearchScreen
import eu.kanade.tachiyomi.ui.manga.MangaScreen

/** A link into the app: a VIP code, an invite code or a target. */
sealed class DeepLink(private val value: String) {
    fun value(): String = value

    class Vip(value: String) : DeepLink(value)
    class Invite(value: String) : DeepLink(value)
    class Target(value: String) : DeepLink(value)
}

/**
 * Reads an app link by its host: `vip` and `invite` carry their code in the `code` query
 * parameter, `target` its target in `target`. A VIP code is redeemed by a signed-in user only.
 */
object DeepLinkParser {
    fun parse(url: String?, signedIn: Boolean): DeepLink? {
        val uri = url?.let(Uri::parse) ?: return null
        return when (uri.host) {
            "vip" -> uri.getQueryParameter("code")?.takeIf { signedIn && it.isNotBlank() }?.let { DeepLink.Vip(it) }
            "invite" -> uri.getQueryParameter("code")?.takeIf(String::isNotBlank)?.let { DeepLink.Invite(it) }
            "target" -> uri.getQueryParameter("target")?.takeIf(String::isNotBlank)?.let { DeepLink.Target(it) }
            else -> null
        }
    }
}

/**
 * The search that the system or the assistant asks for: when the sources find exactly one manga,
 * it opens; otherwise the search's results show.
 */
data class DeepLinkScreen(val query: String) : Screen {
    override val key: ScreenKey = uniqueScreenKey

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val presenter = rememberScreenModel { GlobalSearchPresenter() }
        val state by presenter.state.collectAsState()
        LaunchedEffect(presenter) { presenter.search(query) }
        LaunchedEffect(state.done) {
            if (!state.done) return@LaunchedEffect
            val found = state.results.flatMap { (source, result) ->
                (result as? GlobalSearchPresenter.SearchResult.Success)?.mangas.orEmpty().map { source to it }
            }
            val single = found.singleOrNull()
            navigator.replace(if (single != null) MangaScreen(presenter.localId(single.first, single.second)) else GlobalSearchScreen(query))
        }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}
