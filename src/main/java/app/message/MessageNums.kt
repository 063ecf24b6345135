package app.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 消息的数量
@SerialName("MessageNums")
@Serializable
data class MessageNums(
    val sys: Int,
    val comment: Int,
    val zan: Int,
    val activity: Int
)
