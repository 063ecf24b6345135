/*
 * Declares Retrofit calls under two path prefixes: two GET reads, three calls that serialize a
 * request object as the body, a POST with no body, and a multipart upload.
 */
package app.model

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part

interface MiscApi {
    @GET("zeCCSQwjgompSUt_PiSWTHA/zWFncUGaVjB2Se8oCA2xzJA")
    suspend fun fetchSummary(): CaptchaResponse

    @GET("zeCCSQwjgompSUt_PiSWTHA/zW9LCCC39J9vganhPbTfvwg")
    suspend fun fetchStatus(): User

    @POST("zeCCSQwjgompSUt_PiSWTHA/zHGcltpWF7K3pCPtFEES55A")
    suspend fun postBody(@Body request: RegisterRequest): User

    @POST("zeCCSQwjgompSUt_PiSWTHA/zmEAEhZI-1i3ePBqCwzedqA")
    suspend fun postPayload(@Body request: RewardRequest): User

    /**
     * Uses PATCH instead of POST.
     */
    @PATCH("zeCCSQwjgompSUt_PiSWTHA/zajzzLMoiF_n_pWrh0KuGYw")
    suspend fun putBody(@Body request: Profile): User

    @POST("zeCCSQwjgompSUt_PiSWTHA/zoBK76C8FymfzW6D93JzZkQ")
    suspend fun postAction(): OperationResult

    @Multipart
    @POST("zghqF6ooUKE_5VTT-_SBIhg/zYAFdAbwwmQabZ1xkAB4SIg")
    suspend fun uploadFile(@Part file: MultipartBody.Part): UserLink
}
