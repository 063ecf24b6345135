package app.dto

import okhttp3.MultipartBody
import retrofit2.http.PATCH
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 圈子站账号 API：登录 / 注册 / 验证码 / 头像上传 / 用户资料
 */
interface CommunityApi {

    /** 验证码 */
    @GET("auth/captcha")
    suspend fun fetchCaptcha(): CaptchaChallengeResponse

    /** 登录 */
    @POST("auth/login")
    suspend fun login(@Body req: AppLoginRequest): AppUserAuthResponse

    /** 注册 */
    @POST("auth/register")
    suspend fun register(@Body req: AppRegisterRequest): AppUserAuthResponse

    /** 获取当前用户资料 */
    @GET("auth/me")
    suspend fun fetchMe(): AppUserAuthResponse

    /** 登出 */
    @POST("auth/logout")
    suspend fun logout(): Map<String, Boolean>

    /** 更新用户资料 */
    @PATCH("auth/profile")
    suspend fun updateProfile(@Body req: AppProfileUpdateRequest): AppUserAuthResponse

    /** 上传头像 */
    @Multipart
    @POST("account/avatar")
    suspend fun uploadAvatar(@Part avatar: MultipartBody.Part): AppAvatarUploadResponse

}
