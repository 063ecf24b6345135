/*
 * Retrofit service for app content, covering startup content, poll votes and impressions, and
 * announcements; each call is a suspend function that returns its response parsed into the named
 * DTO.
 */
package app.dto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ContentApi {

    @POST("startup/content")
    suspend fun postStartupContent(
        @Body request: StartupContentRequestDto
    ): StartupContentDto

    /**
     * The poll id fills the {id} path segment, and the vote goes in the body.
     */
    @POST("polls/{id}/votes")
    suspend fun postPollVote(
        @Path("id") pollId: Long,
        @Body request: PollVoteRequestDto
    ): PollResultDto

    @POST("polls/{id}/impressions")
    suspend fun postPollImpression(
        @Path("id") pollId: Long,
        @Body request: PollImpressionRequestDto
    ): PollImpressionDto

    @GET("announcements/popup")
    suspend fun getAnnouncementPopup(): AnnouncementPopupDto

    @GET("announcements")
    suspend fun getAnnouncements(): AnnouncementPublicListDto
}
