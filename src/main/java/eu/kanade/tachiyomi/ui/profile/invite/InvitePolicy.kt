package eu.kanade.tachiyomi.ui.profile.invite

import app.dto.InviteSummaryDto

/** When the reader may offer inviting, and when reading is confirmed for the user's inviter. */
object InvitePolicy {
    fun canInvite(status: InviteSummaryDto?): Boolean = status != null

    fun shouldConfirmReading(status: InviteSummaryDto?, online: Boolean): Boolean = online && status?.boundInviterCode != null
}
