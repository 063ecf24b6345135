/*
 * Serializable settings for one ad session, whose encoded keys are the annotated serial names
 * rather than the property names.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty strings, an expiry of 0, a
 * 30-second timeout and false.
 */
@SerialName("zRII2ouDLCWb32hPMjFKj_XLGww5YL5iNr3Sib0v6i14")
@Serializable
data class AdSessionConfig(
    @SerialName("zwhja-eF2cbvYbDHSzP-SRg")
    val adSessionId: String = "",
    @SerialName("zwILuW8TT7IxrQSWeQPTN3A")
    val placement: String = "",
    @SerialName("zbBocHwzdwSxixcpqNWPajA")
    val expiresAt: Long = 0L,
    @SerialName("z3OrunHJaV20Bm-x2nzgUOf7yM9qFLuWyFoS_r-uq6R8")
    val loadTimeoutSeconds: Int = 30,
    @SerialName("zK2VxdHLKvvnO1h9X_mcIbWAWjWzu-lldwGd3A4pDLeg")
    val skipOnLoadTimeout: Boolean = false,
)
