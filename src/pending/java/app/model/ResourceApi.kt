/*
 * Retrofit endpoints for one resource: fetch reads an UpdateBatch; create PUTs an ItemList2 and
 * gets an UpdateMarker; update and remove send an ItemList2 to a sub-path.
 */
package app.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

public interface ResourceApi {
    @GET("zmJsj-XghWicldM0YVhbNCA/zrqIpsfFdbXmpPYFOYGNmsQ")
    public suspend fun fetch(): UpdateBatch

    @PUT("zmJsj-XghWicldM0YVhbNCA/zrqIpsfFdbXmpPYFOYGNmsQ")
    public suspend fun create(@Body payload: ItemList2): UpdateMarker

    @POST("zmJsj-XghWicldM0YVhbNCA/zrqIpsfFdbXmpPYFOYGNmsQ/zE5XwRU3iQDPtn10rFfxOww")
    public suspend fun update(@Body payload: ItemList2): UpdateBatch

    @HTTP(
        method = "DELETE",
        path = "zmJsj-XghWicldM0YVhbNCA/zrqIpsfFdbXmpPYFOYGNmsQ/zE5XwRU3iQDPtn10rFfxOww",
        hasBody = true,
    )
    public suspend fun remove(@Body payload: ItemList2): UpdateBatch
}
