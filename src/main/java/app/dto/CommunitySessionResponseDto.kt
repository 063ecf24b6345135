/*
 * Gson model of the community session, with user id, nickname, staff flag and nested VIP and inbox
 * data, each nullable and matched under its camelCase name or its listed alternate keys.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CommunitySessionResponseDto(
    @SerializedName(value = "userId", alternate = ["user_id"]) val userId: String? = null,
    @SerializedName(value = "nickname", alternate = ["nick_name", "name"]) val nickname: String? = null,
    @SerializedName(value = "isStaff", alternate = ["is_staff", "staff"]) val isStaff: Boolean? = null,
    @SerializedName(value = "vip", alternate = ["vipInfo", "vip_info"]) val vip: CommunitySessionVipDto? = null,
    @SerializedName(value = "inbox", alternate = ["replyInbox", "reply_inbox"]) val inbox: CommunitySessionInboxDto? = null
)
