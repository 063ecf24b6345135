package app.dto

/**
 * Text fields default to empty strings, never null.
 */
data class ReadingAdTriggerDto(
    val adIndex: Int = 0,
    val reason: String = "",
    val title: String = "",
    val message: String = "",
    val primaryVipText: String = "",
    val primaryInviteText: String = "",
    val weakText: String = ""
) {
    /**
     * The reader's names for the prompt's three buttons, in the dialog's order: VIP, then invite (its
     * "ad" slot, shown when inviting is possible), then the weak choice, watching the ad (its "cancel" slot).
     */
    val vipButtonText: String get() = primaryVipText
    val adButtonText: String get() = primaryInviteText
    val cancelButtonText: String get() = weakText
}
