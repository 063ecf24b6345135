/*
 * Profile update body in which nickname, sex and text are each optional and default to null.
 */
package app.dto

data class AppProfileUpdateRequest(
    val nickname: String? = null,
    val sex: Int? = null,
    val text: String? = null
)
