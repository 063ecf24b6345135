/*
 * Serializable list response with an integer code, a message and an optional MangaSummary list,
 * each defaulted when missing.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data property uses the same serial name as ApiResult's data, so both map one JSON key.
 */
@SerialName("zyk4Dgk16KZTBEakXLk-whNMKLkqgdIA_KKlLAFD2lUk")
@Serializable
data class ListEnvelope(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw") val code: Int = 0,
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA") val msg: String = "",
    @SerialName("zXBkribbOLxFphzBB8p8kfg") val data: List<MangaSummary>? = null
)
