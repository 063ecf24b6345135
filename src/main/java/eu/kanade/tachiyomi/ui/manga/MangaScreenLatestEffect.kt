/*
 * Collects the download status flow and hands each value to a download screen pusher;
 * collectLatest cancels an unfinished handler when a newer value arrives.
 */
package eu.kanade.tachiyomi.ui.manga

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MangaScreenLatestEffect(screenModel: MangaScreenModel, navigator: Navigator) {
    screenModel.downloadStatusFlow().collectLatest(MangaScreen_DownloadScreenPusher(navigator)::invoke)
}
