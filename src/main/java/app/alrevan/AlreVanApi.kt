/*
 * Retrofit endpoint that fetches the image-route configuration as an AppAlreVanDto.
 */
package app.alrevan

import retrofit2.http.GET

interface AlreVanApi {
    @GET("/api/v1/app/image-routes")
    suspend fun getAlreVan(): AppAlreVanDto
}
