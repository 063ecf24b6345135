/*
 * Holds one feed entry as an immutable, serializable value: numeric ids, text fields, two
 * counters, two flags, a picture list and three lists of BookSummary. Every property has a
 * default, so kotlinx.serialization treats each field as optional when decoding. equals and
 * hashCode both cover all fourteen properties, so two instances with the same content count as
 * equal.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class and every property use these fixed serial names, so the encoded keys differ from the
 * Kotlin names. A property can be renamed without changing the wire format, but editing a
 * SerialName breaks reading data written under the old key.
 */
@Serializable
@SerialName("z-i-MLzKpP8A9sodBpotPU4wxWioSNOXay__NepFCmqQ")
class FeedItem(
	@SerialName("zJKou70ruHJCL49w6-ejiTQ")
	val id : Int = 0,

	@SerialName("zVJ5-j04MyHLC6a-tUrYwbA")
	val text : String = "",

	@SerialName("zBCx5Omevp9o4CP7agRsnPw")
	val uid : Int = 0,

	@SerialName("zxp9yzD6IrPgWbYWag1RIhw")
	val nickname : String = "",

	@SerialName("z-vfqOfhOpd1jBCkKpDuKnA")
	val upic : String = "",

	@SerialName("z7rjopeUpl5Tg3UWxV_n3GA")
	val addtime : String = "",

	@SerialName("zw6FmwYbSNm9PazIel8fPJA")
	@FieldDescription("zrlTitsT14bJD9ShPIuSj7A")
	val zanNum : Int = 0,

	@SerialName("zRiGTM9Joj_joKI14MMUPbg")
	@FieldDescription("z8IdFdSmZSErh138k6k9Mjg")
	val commentNum : Int = 0,

	@SerialName("z8MCcZhmkABnxaofg1FpO9g")
	@FieldDescription("znQk7_M5whghSGOjGr6rEew")
	val isZan : Boolean = false,

	@SerialName("zlT49S6ngsz4ws2mXMtseOQ")
	@FieldDescription("zPaOIG5QPoGUP-3XQb2-MGQ")
	val isDel : Boolean = false,

	@SerialName("zKOKd6p7GovksrWfifUcWyg")
	val pics : List<String> = emptyList(),

	@SerialName("zeOlpx_jIcY9_6tYttGZxlQ")
	val book : List<BookSummary> = emptyList(),

	@SerialName("zIOo0cjVtaxeBol6X7AO7jw")
	val comic : List<BookSummary> = emptyList(),

	@SerialName("z0quONuVsd9xePoMqIgxfAQ")
	val listen : List<BookSummary> = emptyList(),
) {
    /**
     * Compares all fourteen properties in declaration order and returns false at the first
     * mismatch. The lists are compared with their own equals. Any property added to the
     * constructor must also be added here and to hashCode, or equal-looking items may be treated
     * as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedItem) return false
        if (id != other.id) return false
        if (text != other.text) return false
        if (uid != other.uid) return false
        if (nickname != other.nickname) return false
        if (upic != other.upic) return false
        if (addtime != other.addtime) return false
        if (zanNum != other.zanNum) return false
        if (commentNum != other.commentNum) return false
        if (isZan != other.isZan) return false
        if (isDel != other.isDel) return false
        if (pics != other.pics) return false
        if (book != other.book) return false
        if (comic != other.comic) return false
        if (listen != other.listen) return false
        return true
    }
    /**
     * Folds the same fourteen properties in the same order with the usual 31 multiplier, so
     * objects that equals reports as equal always hash alike. The fold starts from id.hashCode(),
     * which for an Int is the value itself, so id 5 starts the fold at 5.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + upic.hashCode()
        result = 31 * result + addtime.hashCode()
        result = 31 * result + zanNum.hashCode()
        result = 31 * result + commentNum.hashCode()
        result = 31 * result + isZan.hashCode()
        result = 31 * result + isDel.hashCode()
        result = 31 * result + pics.hashCode()
        result = 31 * result + book.hashCode()
        result = 31 * result + comic.hashCode()
        result = 31 * result + listen.hashCode()
        return result
    }
    /**
     * Writes every property in declaration order, each preceded by an "x" and with one more "x" at
     * the end. Lists appear in their standard toString form.
     */
    override fun toString(): String {
        return "x${id}x${text}x${uid}x${nickname}x${upic}x${addtime}x${zanNum}x${commentNum}x${isZan}x${isDel}x${pics}x${book}x${comic}x${listen}x"
    }
}
