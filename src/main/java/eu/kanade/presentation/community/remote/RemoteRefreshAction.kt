/*
 * Calls loadInitial on the reply inbox, like inbox and system notification models, one after
 * another.
 */
package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.CommunityLikeInboxScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyInboxScreenModel
import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationScreenModel

import kotlinx.coroutines.CoroutineScope

internal class RemoteRefreshAction(
    private val mangaModel: CommunityReplyInboxScreenModel,
    private val remoteModel: CommunityLikeInboxScreenModel,
    private val communityModel: SystemNotificationScreenModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The calls run in order, so if one throws, the models after it are not reloaded.
        mangaModel.loadInitial()
        remoteModel.loadInitial()
        communityModel.loadInitial()
    }
}
