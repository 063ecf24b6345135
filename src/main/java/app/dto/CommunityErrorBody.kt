package app.dto

import com.google.gson.annotations.SerializedName

/** 统一错误体（code / message / requestId） */
data class CommunityErrorBody(
    val code: String? = null,
    @SerializedName(value = "message", alternate = ["msg", "error"])
    val message: String? = null,
    @SerializedName(value = "requestId", alternate = ["request_id"])
    val requestId: String? = null
)
