/*
 * Nests the VIP purchase string ids under Strings.StringKeys.
 */
package messages

import eu.kanade.tachiyomi.R

object Strings {
    object StringKeys {
        val vipPurchaseTitle = R.string.vip_purchase_title
        val vipPaymentOpenFailed = R.string.vip_payment_open_failed
    }
}
