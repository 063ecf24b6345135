/*
 * Serializable holder for a nullable title, content and tag list, with equality, hashing and text
 * form that all accept null in every property.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zmwLr_v9TOPSXXM8zouIGOdV1blXvWG2KBbtLKx-JHDU")
@Serializable class Post @JvmOverloads constructor(
	@SerialName("zDpdal39IMMri-Ous-ehMyg"     ) private val title: String? = null,
	@SerialName("z6wuDcXcqStNwUkS-xT3Now"     ) private val content: String? = null,
	@SerialName("z0ap4q7GzUI334Mtz0wP1-A") private val tags: List<String>? = null,
)
{
	override fun equals(other: Any?) : Boolean
	{
		if( this === other ) return true
		if( other !is Post ) return false
		if( this.title != other.title ) return false
		if( this.content != other.content ) return false
		// List equality compares tags element by element in order, and two null lists are equal.
		if( this.tags != other.tags ) return false
		return true
	}

	override fun hashCode() : Int
	{
		// A null property adds 0, so an all-null Post hashes to 0.
		var result = this.title?.hashCode() ?: 0
		result = 31 * result + (this.content?.hashCode() ?: 0)
		result = 31 * result + (this.tags?.hashCode() ?: 0)
		return result
	}

	/**
	 * Null properties print as null, so an all-null Post gives xnullxnullxnullx.
	 */
	override fun toString() : String = "x" + this.title + "x" + this.content + "x" + this.tags.toString() + "x"
}
