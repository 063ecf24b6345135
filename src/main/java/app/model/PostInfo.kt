package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property has a default, so a key missing from the JSON decodes to that default instead of
 * failing. Keys named by JsonNames are only accepted as alternatives when decoding; encoding
 * always writes the SerialName key. hits stays a String, defaulting to "0".
 */
@Serializable
@SerialName("zdWZxQOERUX87Jp138s6A4Ad6QrdjWGq2iVJrVmP5icI")
data class PostInfo(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ") val id: Int = 0,//动态id
    @SerialName("zBCx5Omevp9o4CP7agRsnPw") val uid: Int = 0,//用户id
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ") val name: String = "",
    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA") val text: String = "",
    @SerialName("z0ap4q7GzUI334Mtz0wP1-A") val tags: List<String> = emptyList(),
    @SerialName("z-3jOG-m2827KYs0Ue34ogw") val hits: String = "0",
    @SerialName("zw6FmwYbSNm9PazIel8fPJA") @JsonNames("zrlTitsT14bJD9ShPIuSj7A") val zanNum: Int = 0,
    @SerialName("z7rjopeUpl5Tg3UWxV_n3GA") val addtime: String = "",
    @SerialName("zxp9yzD6IrPgWbYWag1RIhw") val nickname: String = "",
    @SerialName("z-vfqOfhOpd1jBCkKpDuKnA") val upic: String = "",
    @SerialName("z8MCcZhmkABnxaofg1FpO9g") @JsonNames("znQk7_M5whghSGOjGr6rEew") val isZan: Boolean = false,//当前账号是否点赞了
    @SerialName("zlT49S6ngsz4ws2mXMtseOQ") @JsonNames("zPaOIG5QPoGUP-3XQb2-MGQ") val isDel: Boolean = false,
    @SerialName("zPMWup0xRLJIIsq2OSWvG9w") @JsonNames("zUYIFl8l3GeLPc7GtIU44Eg") val postNum: Int = 0,
    @SerialName("zHqOYaZNkbqjsltylpxuCEw") @JsonNames("zruriCM-7afsZSxDqjezFwA") val bookNum: Int = 0,
    @SerialName("z-ghIvsTjw5VJirR9ukoXFA") @JsonNames("zDZNQDkairwj3WIOKZjK_2A") val comicNum: Int = 0,
    @SerialName("zT9usJfJ29ou8BD9ZtQXZLw") @JsonNames("z8Po9m6n8hQCFvhg6tYoWMw") val listenNum: Int = 0,
)
