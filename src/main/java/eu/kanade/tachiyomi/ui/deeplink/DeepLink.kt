package eu.kanade.tachiyomi.ui.deeplink

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.core.screen.Screen
import eu.kanade.tachiyomi.R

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

/** The search that the system or the assistant asks for; its results come with the browse issue. */
data class DeepLinkScreen(val query: String) : Screen {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.search) + ": " + query)
        }
    }
}
