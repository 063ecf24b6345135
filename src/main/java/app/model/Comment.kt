/*
 * Maps a JSON comment record to a data class: author fields, a like count and flag, a delete
 * marker and a nested list of Comment2 replies. Every field has a default, so a missing key
 * decodes to zero, an empty string, false or an empty list.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Fields marked with JsonNames also accept a second key when decoding, but are always encoded
 * under their SerialName key. For example, a payload carrying only the alternate zanNum key with
 * value 3 decodes to zanNum = 3.
 */
@Serializable
@SerialName("z7CCMxb3EjU2OYip8bEwBRwiAmBi74WXLw8IZVxrnNvU")
data class Comment(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ") val id: Int = 0,
    @SerialName("zBCx5Omevp9o4CP7agRsnPw") val uid: Int = 0,
    @SerialName("z1CpRfUxSWPJXLrcqgcqkNQ") val fuid: Int = 0,
    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA") val text: String = "",
    @SerialName("zw6FmwYbSNm9PazIel8fPJA")
    @JsonNames("zrlTitsT14bJD9ShPIuSj7A")
    val zanNum: Int = 0,

    @SerialName("z7rjopeUpl5Tg3UWxV_n3GA")
    val addtime: String = "",

    @SerialName("z-vfqOfhOpd1jBCkKpDuKnA") val upic: String = "",
    @SerialName("zxp9yzD6IrPgWbYWag1RIhw") val nickname: String = "",
    @SerialName("z8MCcZhmkABnxaofg1FpO9g")
    @JsonNames("znQk7_M5whghSGOjGr6rEew")
    val isZan: Boolean = false,
    @SerialName("zlT49S6ngsz4ws2mXMtseOQ")
    @JsonNames("zPaOIG5QPoGUP-3XQb2-MGQ")
    val isDel: Int = 0,
    @SerialName("zEIfSRPogwCiKLlxvABexUw")
    val sid: Int = 0,
    @SerialName("zg-841xZWeJg0BuyYWdmWfg")
    @JsonNames("zfoJuwQTc4_1X4Cd6uIm-1A")
    val replyNum: Int = 0,
    @SerialName("zgqTK7MRrgH5zPF6_mALW5g")
    @JsonNames("zYGv2DV3riATCnwS7QwVFJg")
    val replyList: List<Comment2> = emptyList(),
    //回复昵称
    @SerialName("zkbgybrPkzRQHOclt7wNwiw")
    @JsonNames("zRUsbIpFN3ZD4xSj9x4U9lQ")
    val replyNickname: String = ""
)
