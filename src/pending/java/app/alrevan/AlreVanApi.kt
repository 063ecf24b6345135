package app.alrevan

import r9.f_2

interface AlreVanApi {
    /**
     * Suspending call with a fixed path and no parameters.
     */
    @f_2("/api/v1/app/image-routes")
    suspend fun getAlreVan(): AppAlreVanDto
}
