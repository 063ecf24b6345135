package app.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 系统消息
@SerialName("SystemMessage")
@Serializable
data class SystemMessage(
    val id: Int,
    val text: String?,
    val addtime: String
)
