/*
 * Callback object that forwards each sort string unchanged to the board model's setSortOrder.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel

internal class SetSortReference(private val screenModel: BoardScreenModel) : (String) -> Unit {
    override fun invoke(sort: String) {
        screenModel.setSortOrder(sort)
    }
}
