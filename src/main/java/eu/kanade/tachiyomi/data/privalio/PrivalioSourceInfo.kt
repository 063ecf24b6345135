package eu.kanade.tachiyomi.data.privalio

import kotlinx.serialization.Serializable

/** How a proxied source's images are to be read: as they are, or with a variant's treatment. */
@Serializable
enum class SiteType { DEFAULT, YIDAN, BOYLOVE }

/** One content source as the backend lists it. */
@Serializable
data class PrivalioSourceInfo(val name: String, val sourceKey: String, val decodeType: SiteType = SiteType.DEFAULT)
