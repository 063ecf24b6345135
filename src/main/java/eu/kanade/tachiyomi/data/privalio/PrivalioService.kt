package eu.kanade.tachiyomi.data.privalio

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.NetworkConfig
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.awaitSuccess
import eu.kanade.tachiyomi.network.decodeFromJsonResponse
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import uy.kohesive.injekt.injectLazy

/** The content sources that the backend's content proxy lists, handed to [ProxySourceManager]. */
object PrivalioService {
    private val network: NetworkHelper by injectLazy()
    private val json: Json by injectLazy()
    private val mutex = Mutex()

    /** Loads the source list unless one is already there; a failure leaves the list as it is. */
    suspend fun updateSources() = mutex.withLock {
        if (ProxySourceManager.getSources().isNotEmpty()) return@withLock
        runCatching {
            val response = network.client.newCall(GET(NetworkConfig.baseUrl() + "/api/v1/proxy/sources")).awaitSuccess()
            val list = json.decodeFromJsonResponse(PrivalioSourceList.serializer(), response)
            ProxySourceManager.updateSources(list.sources, list.mainSource, list.domain)
        }
    }
}

@Serializable
class PrivalioSourceList(val sources: List<PrivalioSourceInfo> = emptyList(), val mainSource: String = "", val domain: String = "")
