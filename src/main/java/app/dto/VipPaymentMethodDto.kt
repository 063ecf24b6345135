/*
 * Holds a payment method's name and title as non-null strings with defaults.
 */
package app.dto

data class VipPaymentMethodDto(
    val name: String = "",
    val title: String = "",
)
