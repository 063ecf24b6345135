/*
 * Declares a Retrofit endpoint that fetches a RefreshConfig with a suspending GET request.
 */
package app.remote.config

import retrofit2.http.GET

interface ConfigApi {

    @GET("/zPqPYfk_S5D544gyZsofxQQ/zjjuh1rFtFYX06rrGkcGgYA/zJ89-8Y1RT-YIz_zNbJbP2g/zBOZXR7yPs5jeCkUBgiuMOw")
    suspend fun fetchConfig(): RefreshConfig
}
