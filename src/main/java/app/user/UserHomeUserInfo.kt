/*
 * Holds a user's profile data; optional strings default to null, numeric fields to zero.
 */
package app.user

data class UserHomeUserInfo(
    val id: Int,
    val nickname: String,
    val pic: String? = null,
    val toppic: String? = null,
    val text: String? = null,
    val vip: Int = 0,
    val is_my: Int = 0,
    val read_time: Int = 0,
    val writer_cid: Int = 0,
    val info_progress: Int = 0
)
