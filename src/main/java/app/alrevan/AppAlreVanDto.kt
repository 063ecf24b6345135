/*
 * Gson-mapped response holding a route list, an optional probe path and a refresh interval.
 */
package app.alrevan

import com.google.gson.annotations.SerializedName

data class AppAlreVanDto(
    @SerializedName("refreshAfterSeconds")
    val refreshAfterSeconds: Int = 14400,
    @SerializedName("probePath")
    val probePath: String? = null,
    @SerializedName("routes")
    val routes: List<String> = emptyList(),
)
