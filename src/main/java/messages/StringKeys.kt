package messages

import eu.kanade.tachiyomi.R

object StringKeys {
    val adsDisabled = R.string.ad_ads_disabled
    val adUnavailable = R.string.ad_unavailable
}
