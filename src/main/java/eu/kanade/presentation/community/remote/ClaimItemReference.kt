/*
 * Adapts the held model's claim action into a (Long) -> Unit callback that takes an item id.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationScreenModel

private class ClaimItemReference(
    private val model: SystemNotificationScreenModel,
) : (Long) -> Unit {
    fun claimItem(id: Long) {
        model.claim(id)
    }

    override fun invoke(id: Long) {
        return claimItem(id)
    }
}
