/*
 * Carries an optional active flag and count for kotlinx serialization, each decoding to null when
 * its field is absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("z3f2OSFXhmfoKFJR_p8_b3n0WYDlUWF6-QY2Ro1802xM")
data class Options2(
    @SerialName("ztu40SnAS1SueLys4do7W_A")
    val active: Boolean? = null,
    @SerialName("zayR8qQEuX4_ICjROoa58yg")
    val count: Int? = null
)
