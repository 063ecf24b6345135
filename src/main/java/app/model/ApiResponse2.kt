/*
 * Serializable response envelope holding an integer code, a message and an optional PageList2
 * payload.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key may be missing when decoding.
 */
@SerialName("zqKg7m8qIx6AjBeZOqHobo49SudqUFF06nD2BjfjIb1c")
@Serializable
data class ApiResponse2(@SerialName("z2rAEGR-CT0Uy7q44E3LVbw") val code: Int = 0,
                        @SerialName("zr47QqhmQAJ-hIoR_aEKdUA") val message: String = "",
                        @SerialName("zXBkribbOLxFphzBB8p8kfg") val data: PageList2? = null)
