/*
 * Collects R.string ids for the VIP, ad, proxy and community screens; each member yields the Int
 * id, which callers still resolve to text.
 */
package messages

import eu.kanade.tachiyomi.R

/** String keys of the VIP perks, the ads, the proxy sources and the community's board list. */
object StringKeys {
    /**
     * The VIP perks are functions and the rest are properties, but both return the same kind of
     * id.
     */
    fun adFree() = R.string.vip_ad_free
    fun offlineDownload() = R.string.vip_offline_download
    fun nobleBadge() = R.string.vip_noble_badge
    fun comingSoon() = R.string.vip_coming_soon
    val adsDisabled = R.string.ad_ads_disabled
    val adUnavailable = R.string.ad_unavailable
    val proxy_no_source_config = R.string.proxy_no_source_config
    val communityTitle = R.string.community_title
    val noBoardsTitle = R.string.community_no_boards_title
    val noBoardsDescription = R.string.community_no_boards_description
    val title = R.string.community_edit_board_title
    val enabledLabel = R.string.community_board_enabled
    val allowLinkedMangaLabel = R.string.community_board_allow_linked_manga
    val save = R.string.community_save
    val saving = R.string.community_saving
}
