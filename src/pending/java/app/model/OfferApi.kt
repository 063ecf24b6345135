/*
 * Retrofit endpoint declarations called as suspend functions: three POST calls send a serialized
 * body, two of them with an id path segment, and two GET calls take no arguments.
 */
package app.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface OfferApi {
    @POST("z3JYCsH3xFoIn5FnJ0Rh-ew/z6wuDcXcqStNwUkS-xT3Now")
    suspend fun createOrder(@Body body: DeviceId): BoardContent

    @POST("zJK9LKp7pUMh6MezAe1H2DQ/{zJKou70ruHJCL49w6-ejiTQ}/zjD0bi-HkIXWycQXdcU7W-g")
    suspend fun updateOffer(@Path("zJKou70ruHJCL49w6-ejiTQ") id: Long, @Body body: AdImpression): ReadProgress


    @POST("zJK9LKp7pUMh6MezAe1H2DQ/{zJKou70ruHJCL49w6-ejiTQ}/z0nMZsZwWw5jURNeC1vynWw")
    suspend fun updateOfferDetails(
        @Path("zJKou70ruHJCL49w6-ejiTQ") id: Long,
        @Body body: DeviceOptions
    ): PollStats

    @GET("zMTXjw8LNFvsDX-Se6qUifw/zvmpMXvn-DvhZDTdMkE3y8g")
    suspend fun fetchCatalog(): AnnouncementPayload

    @GET("zMTXjw8LNFvsDX-Se6qUifw")
    suspend fun fetchStatus(): ItemList3
}
