/*
 * Custom kotlinx serializer for PostListData, with a list of posts, a pageload flag and an
 * optional integer code. Decoding accepts the fields in any order and converts the posts with
 * toItemList(). It fails if list or pageload is missing, and code falls back to 1. Encoding writes
 * all three fields.
 */
package api

import b7.toItemList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object PostListDataSerializer : KSerializer<PostListData> {
	private val listSerializer: KSerializer<List<Post>> = ListSerializer(Post.serializer())

	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("PostListData") {
		element("list", listSerializer.descriptor)
		element<Boolean>("pageload")
		element<Int>("code", isOptional = true)
	}

	override fun deserialize(decoder: Decoder): PostListData = decoder.decodeStructure(descriptor) {
		var list: List<Post>? = null
		var pageload: Boolean? = null
		// Default for the optional code element; for example, {"list":[],"pageload":true} decodes
		// with code 1.
		var code = 1

		while (true) {
			// These indices follow the descriptor's element order: 0 is list, 1 is pageload and 2
			// is code.
			when (val i = decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				0 -> list = decodeSerializableElement(descriptor, i, listSerializer)
				1 -> pageload = decodeBooleanElement(descriptor, i)
				2 -> code = decodeIntElement(descriptor, i)
				else -> error("Unexpected index: $i")
			}
		}

		// A missing required field makes requireNotNull throw IllegalArgumentException carrying
		// the given message.
		val items = requireNotNull(list) { "Field 'list' is required" }.toItemList()
		PostListData(items, requireNotNull(pageload) { "Field 'pageload' is required" }, code)
	}

	override fun serialize(encoder: Encoder, value: PostListData) = encoder.encodeStructure(descriptor) {
		encodeSerializableElement(descriptor, 0, listSerializer, value.list)
		encodeBooleanElement(descriptor, 1, value.pageload)
		encodeIntElement(descriptor, 2, value.code)
	}
}
