/*
 * Carries the data for a sign-up request as a serializable value, where only password and uuid
 * must be given.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when password or uuid is absent, since neither has a default, while any absent
 * optional field decodes as null.
 */
@SerialName("zHSkaHumiaTImc6c97NDR-A")
@Serializable
data class RegisterRequest(
    @SerialName("zghqF6ooUKE_5VTT-_SBIhg") val account: String? = null,
    @SerialName("zinoGpY584lIt6pmK6AkswQ") val email: String? = null,
    @SerialName("z-mggFqwJ6wfJWPxRdaLskw") val phone: String? = null,
    @SerialName("zYSQ5Qru41EcnvoAu9TdHwA") val password: String,
    @SerialName("z3uqguEjLdR1DP7RYX7V1aw") val uuid: String,
    @SerialName("zG4-1zBzJYUJOivSmEhuq9Q") val captchaId: String? = null,
    @SerialName("z9YeSgjEIJbosZTsJ4AolVw") val captchaAnswer: String? = null,
)
