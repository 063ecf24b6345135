/*
 * Converts CommunityIndexData to and from a three-element structure: a ReplyPage list, a pageload
 * boolean and an integer code. The descriptor fixes the element indices at 0, 1 and 2, and both
 * deserialize and serialize use those indices directly. Reordering elements in buildDescriptor
 * therefore needs the same change in both methods.
 */
package api

import b7.h
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object CommunityIndexDataSerializer : KSerializer<CommunityIndexData> {

  private val listSerializer = ListSerializer(ReplyPage.serializer())

  override val descriptor = buildClassSerialDescriptor("CommunityIndexData") {
    buildDescriptor(this)
  }

  private fun buildDescriptor(d: ClassSerialDescriptorBuilder) {
    d.element("list", listSerializer.descriptor)
    d.element("pageload", Boolean.serializer().descriptor)
    // Marked optional, so input without code still decodes and keeps the default of 1.
    d.element("code", Int.serializer().descriptor, isOptional = true)
  }

  override fun deserialize(decoder: Decoder): CommunityIndexData {
    return decoder.decodeStructure(descriptor) {
      var list: List<ReplyPage>? = null
      var loading: Boolean? = null
      var code : Int = 1
      while (true) {
        // Elements may arrive in any order. The loop stops only on DECODE_DONE, and any index
        // outside 0..2 throws.
        when (val i = decodeElementIndex(descriptor)) {
          0 -> list = decodeSerializableElement(descriptor, 0, listSerializer)
          1 -> loading = decodeBooleanElement(descriptor, 1)
          2 -> code = decodeIntElement(descriptor, 2)
          CompositeDecoder.DECODE_DONE -> break
          else -> error("Unexpected index: $i")
        }
      }
      // A missing list or pageload throws IllegalArgumentException; the decoded list goes through
      // h before it is stored.
      CommunityIndexData(
        list = requireNotNull(list) { "Field 'list' is required" }.h(),
        pageload = requireNotNull(loading) { "Field 'pageload' is required" },
        code = code
      )
    }
  }

  override fun serialize(encoder: Encoder, value: CommunityIndexData) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, listSerializer, value.list)
      encodeBooleanElement(descriptor, 1, value.pageload)
      // code is always written, even though decoding treats it as optional.
      encodeIntElement(descriptor, 2, value.code)
    }
  }
}
