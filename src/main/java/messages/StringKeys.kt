package messages

import eu.kanade.tachiyomi.R

/** String keys of the proxy sources. */
object StringKeys {
    val proxy_no_source_config = R.string.proxy_no_source_config
}
