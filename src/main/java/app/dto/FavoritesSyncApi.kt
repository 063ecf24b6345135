/*
 * Defines the Retrofit calls for favorites sync. Pulling and the whole-list PUT share one path,
 * while upsert and remove target the items sub-path and return the resulting FavoriteSyncState.
 * All three writes send a FavoriteSyncUploadRequest body.
 */
package app.dto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

interface FavoritesSyncApi {
    @GET("favorites/sync")
    suspend fun pullFavorites(): FavoriteSyncState

    @PUT("favorites/sync")
    suspend fun uploadFavorites(@Body request: FavoriteSyncUploadRequest): FavoriteSyncUploadResponse

    @POST("favorites/sync/items")
    suspend fun upsertFavorites(@Body request: FavoriteSyncUploadRequest): FavoriteSyncState

    // DELETE with a request body needs the generic HTTP annotation
    @HTTP(method = "DELETE", path = "favorites/sync/items", hasBody = true)
    suspend fun removeFavorites(@Body request: FavoriteSyncUploadRequest): FavoriteSyncState
}
