package eu.kanade.tachiyomi.source.proxy

import eu.kanade.tachiyomi.data.privalio.SiteType

/** Display name, source key and image [SiteType] of a proxied source. */
data class ProxySourceConfig(
    val name: String,
    val sourceKey: String,
    val decodeType: SiteType,
)
