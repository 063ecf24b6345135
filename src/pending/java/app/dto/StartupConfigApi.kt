package app.dto

import r9.f_2

interface StartupConfigApi {
    /**
     * Suspends until the config arrives; the result type is non-null.
     */
    @f_2("startup/config")
    suspend fun fetchStartupConfig(): StartupFeatureConfigDto
}
