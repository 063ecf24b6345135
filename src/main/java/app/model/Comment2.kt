/*
 * Holds one comment's data as a kotlinx.serialization class whose private, defaulted constructor
 * properties are read and written under the given serial names; @JvmOverloads also gives Java
 * callers constructors that leave trailing arguments at those defaults. Equality, hashing and the
 * text form all cover the same twelve properties in declaration order.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@SerialName("zyATnx0_o48ZDfme12V75zAd6QrdjWGq2iVJrVmP5icI")
@Serializable class Comment2 @JvmOverloads constructor(
	@SerialName("zJKou70ruHJCL49w6-ejiTQ"         ) private val id: Int = 0,
	@SerialName("z171nFovtbjSBSpy7Pw7hEw"    ) private val forumId: Int = 0,
	@SerialName("zBCx5Omevp9o4CP7agRsnPw"       ) private val userId: Int = 0,
	@SerialName("zVJ5-j04MyHLC6a-tUrYwbA"         ) private val text: String = "",

	@SerialName("zw6FmwYbSNm9PazIel8fPJA"   ) @JsonNames("zrlTitsT14bJD9ShPIuSj7A") private val likeCount: Int = 0,
	@SerialName("z7rjopeUpl5Tg3UWxV_n3GA"     ) private val addTime: String = "",
	@SerialName("z-vfqOfhOpd1jBCkKpDuKnA"      ) private val userPic: String = "",
	@SerialName("zxp9yzD6IrPgWbYWag1RIhw"      ) private val nickname: String = "",

	@SerialName("z8MCcZhmkABnxaofg1FpO9g"  ) @JsonNames("znQk7_M5whghSGOjGr6rEew") private val liked: Boolean = false,
	@SerialName("zlT49S6ngsz4ws2mXMtseOQ" ) @JsonNames("zPaOIG5QPoGUP-3XQb2-MGQ") private val deleted: Int = 0,
	@SerialName("zEIfSRPogwCiKLlxvABexUw"       ) private val sectionId: Int = 0,
	@SerialName("zkbgybrPkzRQHOclt7wNwiw"  ) @JsonNames("zRUsbIpFN3ZD4xSj9x4U9lQ") private val replyNickname: String = "",
)
{
	/**
	 * Value equality over every property, so two instances decoded from the same JSON compare
	 * equal.
	 */
	override fun equals(other: Any?) : Boolean
	{
		if( this === other ) return true
		if( other !is Comment2 ) return false
		// Checks stop at the first differing property and return false.
		if( this.id != other.id ) return false
		if( this.forumId != other.forumId ) return false
		if( this.userId != other.userId ) return false
		if( this.text != other.text ) return false
		if( this.likeCount != other.likeCount ) return false
		if( this.addTime != other.addTime ) return false
		if( this.userPic != other.userPic ) return false
		if( this.nickname != other.nickname ) return false
		if( this.liked != other.liked ) return false
		if( this.deleted != other.deleted ) return false
		if( this.sectionId != other.sectionId ) return false
		if( this.replyNickname != other.replyNickname ) return false
		return true
	}

	/**
	 * Folds the same properties as equals with multiplier 31, so equal objects hash alike; for
	 * example id 1 and forumId 2 give 31 * 1 + 2 = 33 after the second step.
	 */
	override fun hashCode() : Int
	{
		var result = id.hashCode()
		result = 31 * result + forumId.hashCode()
		result = 31 * result + userId.hashCode()
		result = 31 * result + text.hashCode()
		result = 31 * result + likeCount.hashCode()
		result = 31 * result + addTime.hashCode()
		result = 31 * result + userPic.hashCode()
		result = 31 * result + nickname.hashCode()
		result = 31 * result + liked.hashCode()
		result = 31 * result + deleted.hashCode()
		result = 31 * result + sectionId.hashCode()
		result = 31 * result + replyNickname.hashCode()
		return result
	}

	/**
	 * Each property is preceded by "x" and one more "x" closes the text, so a default instance
	 * prints x0x0x0xx0xxxxfalsex0x0xx.
	 */
	override fun toString() : String = "x" + this.id + "x" + this.forumId + "x" + this.userId + "x" +
		this.text + "x" + this.likeCount + "x" + this.addTime + "x" + this.userPic + "x" +
		this.nickname + "x" + this.liked + "x" + this.deleted + "x" + this.sectionId + "x" +
		this.replyNickname + "x"
}
