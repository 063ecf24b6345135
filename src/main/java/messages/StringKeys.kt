package messages

import eu.kanade.tachiyomi.R

/** String keys of the VIP perks, the ads and the proxy sources. */
object StringKeys {
    fun adFree() = R.string.vip_ad_free
    fun offlineDownload() = R.string.vip_offline_download
    fun nobleBadge() = R.string.vip_noble_badge
    fun comingSoon() = R.string.vip_coming_soon
    val adsDisabled = R.string.ad_ads_disabled
    val adUnavailable = R.string.ad_unavailable
    val proxy_no_source_config = R.string.proxy_no_source_config
}
