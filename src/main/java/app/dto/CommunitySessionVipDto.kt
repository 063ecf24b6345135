package app.dto

import com.google.gson.annotations.SerializedName

/**
 * VIP state; accepts both camelCase and snake_case keys.
 */
data class CommunitySessionVipDto(
    @SerializedName(value = "isVip", alternate = ["is_vip"]) val isVip: Boolean? = null,
    @SerializedName(value = "vipExpiresAt", alternate = ["vip_expires_at"]) val vipExpiresAt: Long? = null
)
