/*
 * Adapts the model's markRead action into a (Long) -> Unit callback; invoking it with an id
 * forwards through markItemRead.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationScreenModel

private class MarkReadReference(
    private val model: SystemNotificationScreenModel,
) : (Long) -> Unit {
    fun markItemRead(id: Long) {
        model.markRead(id)
    }

    override fun invoke(id: Long) {
        return markItemRead(id)
    }
}
