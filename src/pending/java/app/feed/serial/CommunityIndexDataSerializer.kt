/*
 * Converts CommunityIndexData to and from a three-element structure by hand: a TopicItem list, a
 * required pageload flag and an optional int code. deserialize takes elements in whatever order
 * the decoder reports them and keeps them in locals. Only after DECODE_DONE does it build the
 * object, turning the decoded list into an ItemList with asItemList. serialize writes all three
 * elements every time, including code.
 */
package app.feed.serial

import collection.asItemList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object CommunityIndexDataSerializer : KSerializer<CommunityIndexData> {

    private val listSerializer: KSerializer<List<TopicItem>> =
        ListSerializer(TopicItem.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("CommunityIndexData") {
        element("list", listSerializer.descriptor)
        element<Boolean>("pageload")
        // Marking code optional lets input without it decode: the decoder then never reports index
        // 2, so the local default is kept.
        element<Int>("code", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): CommunityIndexData {
        return decoder.decodeStructure(descriptor) {
            var list: List<TopicItem>? = null
            var pageload: Boolean? = null
            // code is optional and defaults to 1
            var code = 1

            while (true) {
                // Indices follow the order of the descriptor's elements (0 list, 1 pageload, 2
                // code); for example, input holding only list and pageload yields 0, 1, then
                // DECODE_DONE, and code stays 1.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> list = decodeSerializableElement(descriptor, index, listSerializer)
                    1 -> pageload = decodeBooleanElement(descriptor, index)
                    2 -> code = decodeIntElement(descriptor, index)
                    else -> error("Unexpected index: $index")
                }
            }

            // If list or pageload never arrived, requireNotNull throws IllegalArgumentException
            // here instead of building a partial object.
            CommunityIndexData(
                list = requireNotNull(list) { "Field 'list' is required" }.asItemList(),
                pageload = requireNotNull(pageload) { "Field 'pageload' is required" },
                code = code
            )
        }
    }

    override fun serialize(encoder: Encoder, value: CommunityIndexData) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                listSerializer,
                value.list
            )
            encodeBooleanElement(descriptor, 1, value.pageload)
            encodeIntElement(descriptor, 2, value.code)
        }
    }
}
