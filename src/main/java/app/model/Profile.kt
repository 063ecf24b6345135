/*
 * Holds an optional nickname, sex code and text for serialization under the annotated names, with
 * a string form that joins the three values using x separators.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 用户资料 */
@Serializable
@SerialName("zmm8WLRu6RnSiH2AUCWeYsmgAG18OTMpCzlDOrbUZxYk")
data class Profile(
    /** 昵称 */
    @SerialName("zxp9yzD6IrPgWbYWag1RIhw")
    private val nickname: String? = null,
    /** 性别 */
    @SerialName("zNg-z1lbYHQtF13LhvgQN7A")
    private val sex: Int? = null,
    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA")
    private val text: String? = null
) {

    /**
     * Null fields print as null, so Profile(nickname = "a") gives "xaxnullxnullx".
     */
    override fun toString(): String = "x" + nickname + "x" + sex + "x" + text + "x"
}
