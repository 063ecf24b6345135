/*
 * Serializable pair of a day count and a task-coin cost, each zero when absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zcofr7yrtKCqOgDSXB79oFk3ATv5dQaJNCTKdBdNBMCY")
data class TaskCoinInfo(
    @SerialName("zJ3LFdec6oKtf1ArnphNyng") val days: Int = 0,
    @SerialName("zSpGU9sTKsXotITs4aD4_vQ") val costTaskCoins: Int = 0,
)
