/*
 * Poll impression body pairing a device id with an impression id, both required and non-null.
 */
package app.dto

data class PollImpressionRequestDto(
    val deviceId: String,
    val impressionId: String
)
