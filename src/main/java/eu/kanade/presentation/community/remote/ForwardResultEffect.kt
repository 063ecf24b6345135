package eu.kanade.presentation.community.remote

import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadFeedState
import eu.kanade.tachiyomi.ui.community.remote.RemoteFormScreenModel

internal suspend fun ForwardResultEffect(formModel: RemoteFormScreenModel, feedState: State<CommunityThreadFeedState>) {
    // Copies the feed's staff access into the form's image flag each time this runs.
    formModel.setNsfw(feedState.value.isStaff)
}
