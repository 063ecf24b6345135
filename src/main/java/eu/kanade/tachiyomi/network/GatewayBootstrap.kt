/*
 * Empty class whose constructor takes an Android Context and keeps nothing.
 */
package eu.kanade.tachiyomi.network

import android.content.Context

class GatewayBootstrap(
    @Suppress("UNUSED_PARAMETER")
    context: Context,
) {
}
