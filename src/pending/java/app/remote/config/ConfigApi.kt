package app.remote.config

import h9.f_2

/**
 * fetchConfig is suspend, so callers must call it from a coroutine.
 */
interface ConfigApi {

    @f_2("/zPqPYfk_S5D544gyZsofxQQ/zjjuh1rFtFYX06rrGkcGgYA/zJ89-8Y1RT-YIz_zNbJbP2g/zBOZXR7yPs5jeCkUBgiuMOw")
    suspend fun fetchConfig(): RefreshConfig
}
