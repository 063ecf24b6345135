/*
 * Declares a Retrofit suspend call that GETs startup/config and returns StartupFeatureConfigDto.
 */
package app.dto

import retrofit2.http.GET

interface StartupConfigApi {
    @GET("startup/config")
    suspend fun fetchStartupConfig(): StartupFeatureConfigDto
}
