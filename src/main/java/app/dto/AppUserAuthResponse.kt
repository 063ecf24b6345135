/*
 * Holds a token together with a flat set of optional account, profile, membership, reading-time,
 * coin and invitation values in one immutable data class.
 */
package app.dto

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * named arguments, and equals, hashCode and copy compare or replace every field.
 */
data class AppUserAuthResponse(
    val token: String? = null,
    val id: Long? = null,
    val account: String? = null,
    val nickname: String? = null,
    val pic: String? = null,
    val toppic: String? = null,
    val email: String? = null,
    val tel: String? = null,
    val sex: Int? = null,
    val text: String? = null,
    val vip: Int? = null,
    val viptime: String? = null,
    val cion: Int? = null,
    val read_time: Int? = null,
    val book_day_time: Int? = null,
    val listen_day_time: Int? = null,
    val comic_day_time: Int? = null,
    val addtime: String? = null,
    val logtime: String? = null,
    val info_progress: Int? = null,
    val info_cion: Int? = null,
    val invite_cion: Int? = null,
    val invite_friend_id: Long? = null,
    val fid: Int? = null,
    val message: Int? = null,
    val invite_coin: Int? = null,
    val vip_expire_date: String? = null,
    val is_author: Boolean? = null,
    val author_level: Int? = null
)
