package eu.kanade.tachiyomi.network

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

/** The app's shared OkHttp clients. */
class NetworkHelper(context: Context) {
    val client: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "network_cache"), 5L * 1024 * 1024))
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** No Cloudflare challenge solving is in the app, so both names share the one client. */
    val nonCloudflareClient: OkHttpClient get() = client

    val cloudflareClient: OkHttpClient get() = client
}
