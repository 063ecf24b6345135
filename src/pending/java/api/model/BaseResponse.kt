/*
 * Response envelope whose data string is run through PayloadDecoder, then parsed into a
 * caller-chosen type with the shared Json instance.
 */
package api.model

import codec.PayloadDecoder
import json.JsonProvider
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.privalio.utils.model.BaseResponse")
data class BaseResponse(
    @SerialName("code")
    val code: Int,
    val message: String,

    @SerialName("data")
    private val data: String
) {
    // The data field holds an encoded JSON payload; decode it first, then parse it.
    @Suppress("UNCHECKED_CAST")
    fun <T> decodeData(kSerializer: KSerializer<T>): T {
        // The !! throws NullPointerException whenever the decoder yields null.
        val s = PayloadDecoder.decode(data)!!
        // KSerializer already is a DeserializationStrategy, so the cast only restates it; parse
        // errors propagate.
        return JsonProvider.json().decodeFromString(kSerializer as DeserializationStrategy<T>, s)
    }
}
