package eu.kanade.tachiyomi.network

import android.app.Application
import android.content.Context
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The one address setting: the base URL of the backend (gateway and content proxy), kept in the
 * app's default preferences under [SERVER_URL]. Read each time a client or source is built.
 */
object NetworkConfig {
    const val SERVER_URL = "server_url"

    /** The set address, or null when none is set. */
    fun serverUrl(): String? {
        val app = Injekt.get<Application>()
        return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString(SERVER_URL, null)
            ?.takeIf { it.isNotBlank() }
    }

    /** The content proxy's base URL, without a trailing slash. */
    fun baseUrl(): String = ServerUrls.INSTANCE.baseUrl.trimEnd('/')

    /** The user agent that the content proxy's requests carry. */
    fun userAgent(): String = "Mozilla/5.0 (Linux; Android ${android.os.Build.VERSION.RELEASE})"
}
