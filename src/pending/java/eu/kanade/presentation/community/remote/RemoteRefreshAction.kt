package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.ui.community.remote.RemoteCommunityScreenModel
import eu.kanade.tachiyomi.ui.community.remote.RemoteMangaScreenModel
import eu.kanade.tachiyomi.ui.community.remote.RemoteScreenModel

import kotlinx.coroutines.CoroutineScope

private class RemoteRefreshAction(
    private val mangaModel: RemoteMangaScreenModel,
    private val remoteModel: RemoteScreenModel,
    private val communityModel: RemoteCommunityScreenModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each load starts only after the previous call returns. If one throws, the loads after it
        // are skipped.
        mangaModel.loadInitial()
        remoteModel.loadInitial()
        communityModel.loadInitial()
    }
}
