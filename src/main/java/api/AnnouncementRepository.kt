/*
 * Fetches the start-up content for this device and splits it into the plain announcement and the
 * poll. It then sends the poll's impression and votes under the id the caller passes in.
 */
package api

import android.content.Context
import app.dto.ContentApi
import app.dto.PollImpressionRequestDto
import app.dto.PollPublicDto
import app.dto.PollResultDto
import app.dto.PollVoteRequestDto
import app.dto.StartupContentRequestDto
import app.model.Announcement
import eu.kanade.tachiyomi.data.user.DeviceIdProvider

/** The start-up announcement and the interactive one (a poll), from the backend's content API. */
class AnnouncementRepository(
    internal val contentApi: ContentApi,
    private val context: Context,
) {
    suspend fun fetchAnnouncements(): Announcements {
        // The device id is the only request field. Either part of the reply may be null, and
        // Announcements keeps that null.
        val content = contentApi.postStartupContent(StartupContentRequestDto(DeviceIdProvider.getDeviceId(context)))
        return Announcements(content.announcement, content.poll)
    }

    /** Joining records the poll's impression for the user. */
    suspend fun join(id: Long, request: InteractiveAnnouncementRequest) {
        // Sends the request's userName and code and returns nothing; a failure in the call
        // propagates to the caller.
        contentApi.postPollImpression(id, PollImpressionRequestDto(request.userName, request.code))
    }

    /**
     * The selections go out as given: an empty list or repeated ids are not filtered here. The
     * server's result DTO is returned unchanged.
     */
    suspend fun submitAnswers(id: Long, userName: String, selections: List<Long>): PollResultDto =
        contentApi.postPollVote(id, PollVoteRequestDto(userName, selections))
}

class Announcements(
    private val announcement: Announcement?,
    private val interactiveAnnouncement: InteractiveAnnouncement?,
) {
    fun announcement(): Announcement? = announcement

    fun interactiveAnnouncement(): InteractiveAnnouncement? = interactiveAnnouncement
}

/**
 * The poll DTO is used as is, under the name the repository's callers read.
 */
typealias InteractiveAnnouncement = PollPublicDto

data class InteractiveAnnouncementRequest(val userName: String, val code: String)
