/*
 * Generic result wrapper that defaults to unsuccessful, with its payload, message and error code
 * all null.
 */
package app.dto

data class ApiResultDto<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null,
    val errorCode: String? = null
)
