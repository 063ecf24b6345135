/*
 * Holds a captcha payload that kotlinx.serialization decodes under fixed serial names. Every field
 * is nullable and defaults to null, so absent keys still decode. Equality, hashing and the string
 * form are written by hand over the same three fields.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zXvwPm-ECGBiTOGq_WzLCzh1X_P58Gsp-IIjb5mCsmXY")
@Serializable
class CaptchaResponse(
    @SerialName("zG4-1zBzJYUJOivSmEhuq9Q")
    val captchaId: String? = null,
    @SerialName("z3kQvxfVBecrj0pz9s0PXew")
    val imageBase64: String? = null,
    @SerialName("zUPWjWIm75LNJesbJ_xxt80NiM_tg0unWNc_dcNQs8nI")
    val expiresInSeconds: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptchaResponse) return false
        if (captchaId != other.captchaId) return false
        if (imageBase64 != other.imageBase64) return false
        if (expiresInSeconds != other.expiresInSeconds) return false
        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and a null field counts as 0, so
     * an instance with all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = captchaId?.hashCode() ?: 0
        result = 31 * result + (imageBase64?.hashCode() ?: 0)
        result = 31 * result + (expiresInSeconds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "${'x'}${captchaId}${'x'}${imageBase64}${'x'}${expiresInSeconds}${'x'}"
    }
}
