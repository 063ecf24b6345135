package app.dto

/**
 * 漫画下载授权申请请求体
 *
 *   1. sourceId        —— 解析源标识
 *   2. mangaId         —— 目标漫画 ID
 *   3. attemptId       —— 尝试 ID
 *   4. idempotencyKey  —— 幂等键
 */
data class MangaDownloadAuthorizeRequestDto(
    val sourceId: Long,
    val mangaId: Long,
    val attemptId: String,
    val idempotencyKey: String
)
