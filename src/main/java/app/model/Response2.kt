/*
 * A serializable response carrying a status code, a message and an optional FeedItem2, each stored
 * under its own fixed serialized name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 响应实体类
 */
@Serializable
@SerialName("zAuuGA20DiV4S_Y1GJtcgf4nJXxl7MvWQAgA1glwp04s")
data class Response2(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw")
    val code:Int = 0, // 响应状态码
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA")
    val msg:String = "", // 响应消息
    @SerialName("zXBkribbOLxFphzBB8p8kfg")
    val data :FeedItem2? = null // Feed数据
) {
    /**
     * Joins the fields with "x" before, between and after them, so the defaults (code 0, empty
     * msg, null data) give "x0xxnullx".
     */
    override fun toString(): String = "x" + code + "x" + msg + "x" + data + "x"
}
