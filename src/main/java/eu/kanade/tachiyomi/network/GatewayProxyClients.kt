/*
 * Groups an OkHttpClient and a Retrofit instance into one immutable value.
 */
package eu.kanade.tachiyomi.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

data class GatewayProxyClients(
    val okHttp: OkHttpClient,
    val retrofit: Retrofit,
)
