/*
 * Holds a user's profile for JSON decoding: every field is nullable and defaults to null, so a
 * payload that omits a key still decodes, leaving that property null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
@SerialName("zz_loM-mehm1eHrjEEfOi5sj_fqOvIj5t0gcpbOzzjEw")
data class UserProfile(
    @SerialName("zBlQUk3goxOsIRUvnHfKeEw") @JsonNames("zlL4O_eFUTPbmwTKJP13aMg") val userId: String? = null,
    @SerialName("zxp9yzD6IrPgWbYWag1RIhw") @JsonNames("zft-FYXKGXxBihSs1r6n3LA", "z-e4922xb2X3mYDVZeIK_aQ") val nickname: String? = null,
    @SerialName("z2VtZMGaospDCu07BaJmTiw") @JsonNames("zcZZWBrPFQ61McJJk17aAtQ", "zktfvkibg_S-5BhmH2QOnXw") val isStaff: Boolean? = null,
    @SerialName("z1PLhYW6f_GuKY85-pU3DDA") @JsonNames("z9I8W5Yt87qKEzgZHoYn-sA", "zR3AZ-8PWdAgWgoqbSqZJOA") val vip: VipStatus2? = null,
    @SerialName("z6slUzffSySp4AV9b6_nStA") @JsonNames("z1OcHGjGt3V3LkTMi4p4KPw", "zgvrpFIYq_BDHmuye4h44Qw") val inbox: UnreadCounts? = null,
)
