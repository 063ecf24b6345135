package app.privalio

/**
 * 应用配置属性。
 */
data class PrivalioProperties(
    val baseUrl: String,
    val appId: String,
    val appKey: String,
    val aesKey: String
)
