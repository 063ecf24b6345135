/*
 * Holds five on/off switches as a serializable value, with every switch enabled unless decoded
 * data sets it otherwise.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field is stored under its annotated serial name, so renaming a property keeps its wire key.
 */
@SerialName("zQovAs5D2n5bjp6gUdYtow0z5TQS5EEbKvC20M2fJPqk")
@Serializable
data class FeatureFlags(
    @SerialName("zO2BDnz71b1-p0wZZB5Ss2A") val vipEnabled: Boolean = true,
    @SerialName("z0HMI0Q5nFZYqLNNK3p-d9w") val checkInEnabled: Boolean = true,
    @SerialName("zDFLwngORrX_QGDblSCDkZQ") val rechargeEnabled: Boolean = true,
    @SerialName("z1yLMC8Z1B25JzrMq9AbEqA") val adsEnabled: Boolean = true,
    @SerialName("zeUHlkr2khClE6T3ienjcig") val inviteEnabled: Boolean = true,
)
