package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ──────────────────────────── Channel ────────────────────────────

@Serializable
@SerialName("zvVcsMLg2rezL_2jsHApCVWyubrpHfg43uXPar1H_Vag")
data class CommunityChannel(
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ") val name: String? = null,
    @SerialName("zpzSMCVwABz1XZGdL40EZgw") val description: String? = null,
    @SerialName("zxn8ByXPdwzLVZsHe49vN1A") val iconUrl: String? = null,
    @SerialName("zXMQX-1ZTtG35XAJNhkQjEw") val sort: Int? = null,
    @SerialName("zNP1fefHOoJLqmh-p-t4cgA") val enabled: Boolean? = null,
    @SerialName("zuSWHbvxj54MOtJkSzlqVWENiM_tg0unWNc_dcNQs8nI") val allowLinkedManga: Boolean? = null,
    @SerialName("z4wN4Wg0rcf1WeDbKah3ceA") val postTemplate: PostTemplate? = null,
)
