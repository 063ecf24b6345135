/*
 * Declares the HTTP endpoints of a community forum as a Retrofit service. The endpoints cover
 * boards, threads, replies, likes, pins, status changes, board settings, image upload, user
 * profiles and three notification inboxes. Retrofit builds the implementation, and each suspend
 * method sends one request and returns the decoded body. The paths have no leading slash, so
 * Retrofit resolves them against the base URL of the Retrofit instance, and that URL must end in a
 * slash. The interface keeps no state and needs no call order, apart from what the server expects,
 * such as passing a cursor back to read the next page.
 */
package app.model

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ForumApi2 {
    /**
     * List replies to a thread, optionally sorted, filtered by status and
     * paged by cursor.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zCSRXbEaa6jNVJnEm5SwEYA")
    suspend fun listThreadReplies(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
        @Query("zXMQX-1ZTtG35XAJNhkQjEw") sort: String? = null,
        @Query("zEWsnMDxRKO3S04qFP2srgA") status: String? = null,
        @Query("zsk5WMWQZoMXxscVXBrhZAw") cursor: String? = null,
        @Query("zEVk431oe_LeDtxtX9u-1Ng") limit: Int? = null,
    ): ListPageContainer

    /**
     * Post a reply to a thread.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zCSRXbEaa6jNVJnEm5SwEYA")
    suspend fun postReply(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
        @Body body: PostRequest,
    ): CommunityPost

    /**
     * Get unread counts.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/zhylw_-pSxT8FEDSvbA2JPA")
    suspend fun getUnreadCount(): UnreadMessageCount

    /**
     * Add or remove a thread vote.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/zHzOAfShnELNvodvdBuJTtg/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zxxpJDj-nyojk0rOjdXJH_w")
    suspend fun voteThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
        @Body body: Toggle,
    ): Item3

    /**
     * Report a thread.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/zHzOAfShnELNvodvdBuJTtg/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zIcmQEjFfvc5Z3Lx5VgjBzg")
    suspend fun reportThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
        @Body body: Toggle,
    ): Item3

    /**
     * Like a thread.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zGkxRo4r-9gZRaaYzdXMCGA")
    suspend fun likeThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
    ): ActiveStatus

    /**
     * Remove a thread like.
     */
    @HTTP(method = "DELETE", path = "zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zGkxRo4r-9gZRaaYzdXMCGA", hasBody = false)
    suspend fun removeThreadVote(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
    ): ActiveStatus

    /**
     * List forum boards.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA")
    suspend fun listBoards(): OptionList

    /**
     * Get board details.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}")
    suspend fun getBoard(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
    ): BoardDetails

    /**
     * Update a board.
     */
    @PATCH("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}")
    suspend fun updateBoard(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
        @Body body: CommunityChannel,
    ): BoardDetails

    /**
     * List the reply inbox, paged.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zCSRXbEaa6jNVJnEm5SwEYA")
    suspend fun listReplyInbox(
        @Query("z-MFmhAzROgpDi82zt3l9mw") page: Int = 1,
        @Query("zUFM3ABdxWJKfGTEgYw0WTw") pageSize: Int = 20,
    ): ListPage

    /**
     * List the like inbox, paged.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zpgK8aSXWLDcYuAUCCqs3Gg")
    suspend fun listLikeInbox(
        @Query("z-MFmhAzROgpDi82zt3l9mw") page: Int = 1,
        @Query("zUFM3ABdxWJKfGTEgYw0WTw") pageSize: Int = 20,
    ): LikeInboxPage

    /**
     * Confirm notices in the like inbox.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zpgK8aSXWLDcYuAUCCqs3Gg/zMVOepxrZTGs5XqWlAnJuTA")
    suspend fun confirmReply(): AffectedRows

    /**
     * Get thread details.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}")
    suspend fun getThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
    ): Item3

    /**
     * Edit a thread.
     */
    @PATCH("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}")
    suspend fun updateThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
        @Body body: Post,
    ): Item3

    /**
     * Change a thread's status.
     */
    @PATCH("zPRYQR36EZdBjxTQ4hUTrmA/zHzOAfShnELNvodvdBuJTtg/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zEWsnMDxRKO3S04qFP2srgA")
    suspend fun updateThreadStatus(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
        @Body body: StatusResult,
    ): Item3

    /**
     * Delete a thread.
     */
    @DELETE("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}")
    suspend fun deleteThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
    )

    /**
     * Pin a thread.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zeOZBDyTIx0RhHGJg775RyA")
    suspend fun pinThread(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
    ): ActiveStatus

    /**
     * Unpin a thread.
     */
    @HTTP(method = "DELETE", path = "zPRYQR36EZdBjxTQ4hUTrmA/ze48MkOYdyZwjg3DwPImFyQ/{zCMalbv_LpRdD2QABtHCsWA}/zeOZBDyTIx0RhHGJg775RyA", hasBody = false)
    suspend fun removeThreadPin(
        @Path("zCMalbv_LpRdD2QABtHCsWA") threadId: String,
    ): ActiveStatus

    /**
     * Create a board thread.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}/ze48MkOYdyZwjg3DwPImFyQ")
    suspend fun createBoardThread(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
        @Body body: TemplatedContent,
    ): Item3

    /**
     * List threads in a board, optionally sorted, filtered by status and
     * paged by cursor.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}/ze48MkOYdyZwjg3DwPImFyQ")
    suspend fun listBoardThreads(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
        @Query("zXMQX-1ZTtG35XAJNhkQjEw") sort: String? = null,
        @Query("zEWsnMDxRKO3S04qFP2srgA") status: String? = null,
        @Query("zsk5WMWQZoMXxscVXBrhZAw") cursor: String? = null,
        @Query("zEVk431oe_LeDtxtX9u-1Ng") limit: Int? = null,
    ): PageResultContainer

    /**
     * Like a reply.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}/zeOZBDyTIx0RhHGJg775RyA")
    suspend fun likeReply(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
    ): ActiveStatus

    /**
     * Remove a reply like.
     */
    @HTTP(method = "DELETE", path = "zPRYQR36EZdBjxTQ4hUTrmA/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}/zeOZBDyTIx0RhHGJg775RyA", hasBody = false)
    suspend fun removeReplyVote(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
    ): ActiveStatus

    /**
     * Edit a reply.
     */
    @PATCH("zPRYQR36EZdBjxTQ4hUTrmA/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}")
    suspend fun updateReply(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
        @Body body: ContentMessage,
    ): CommunityPost

    /**
     * Change a reply's status.
     */
    @PATCH("zPRYQR36EZdBjxTQ4hUTrmA/zHzOAfShnELNvodvdBuJTtg/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}/zEWsnMDxRKO3S04qFP2srgA")
    suspend fun updateReplyLike(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
        @Body body: StatusResult,
    ): CommunityPost

    /**
     * Delete a reply.
     */
    @DELETE("zPRYQR36EZdBjxTQ4hUTrmA/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}")
    suspend fun deleteReply(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
    )

    /**
     * List replies to a reply, with the same sorting, status and cursor
     * parameters as thread reply listing.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}/zCSRXbEaa6jNVJnEm5SwEYA")
    suspend fun listReplyReplies(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
        @Query("zXMQX-1ZTtG35XAJNhkQjEw") sort: String? = null,
        @Query("zEWsnMDxRKO3S04qFP2srgA") status: String? = null,
        @Query("zsk5WMWQZoMXxscVXBrhZAw") cursor: String? = null,
        @Query("zEVk431oe_LeDtxtX9u-1Ng") limit: Int? = null,
    ): ListPageContainer

    /**
     * Get reply details.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/zCSRXbEaa6jNVJnEm5SwEYA/{z29gdfTvC2DIrExV0aDeg-g}/zt0X0ZQ0xKjihNlAtowbu5A")
    suspend fun getReplyDetail(
        @Path("z29gdfTvC2DIrExV0aDeg-g") replyId: String,
    ): ThreadReplies

    /**
     * Get a user's profile with paginated threads and replies.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/zb1IzSWNft2of5VrArc02hA/{zBlQUk3goxOsIRUvnHfKeEw}/zTJSM95Tc78n14ogpU_8ksA")
    suspend fun getUserDetail(
        @Path("zBlQUk3goxOsIRUvnHfKeEw") userId: String,
        @Query("zJNoKqxcrK0C5-ZO7aqzN6Q") threadPage: Int = 1,
        @Query("zvGTfqyYiNAVtjIKopPxVxA") threadPageSize: Int = 20,
        @Query("zSV_HpvQz3c0iFMy5oYJW5Q") replyPage: Int = 1,
        @Query("zo7uyWpjYAP7VZNPLCftP3w") replyPageSize: Int = 20,
    ): ProfileResponse

    /**
     * List a user's threads, paged.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/zb1IzSWNft2of5VrArc02hA/{zBlQUk3goxOsIRUvnHfKeEw}/ze48MkOYdyZwjg3DwPImFyQ")
    suspend fun listUserThreads(
        @Path("zBlQUk3goxOsIRUvnHfKeEw") userId: String,
        @Query("z-MFmhAzROgpDi82zt3l9mw") page: Int = 1,
        @Query("zUFM3ABdxWJKfGTEgYw0WTw") pageSize: Int = 20,
    ): UserThreadPage

    /**
     * List a user's manga comments for a source, paged.
     */
    @GET("sources/{sourceKey}/community/users/{userId}/manga-comments")
    suspend fun listUserMangaComments(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zBlQUk3goxOsIRUvnHfKeEw") userId: String,
        @Query("z-MFmhAzROgpDi82zt3l9mw") page: Int = 1,
        @Query("zUFM3ABdxWJKfGTEgYw0WTw") pageSize: Int = 20,
    ): MangaCommentPage

    /**
     * Replace a board's settings.
     */
    @PUT("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}/zEb-ooNGz7D3aBfSdebH1Aw")
    suspend fun updateBoardSettings(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
        @Body body: FilterSpec,
    ): FilterSpec

    /**
     * Delete a board's settings.
     */
    @DELETE("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}/zEb-ooNGz7D3aBfSdebH1Aw")
    suspend fun unsubscribeBoard(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
    )

    /**
     * Get a board's settings.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}/zEb-ooNGz7D3aBfSdebH1Aw")
    suspend fun getBoardSettings(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
    ): FilterSpec

    /**
     * Upload an image for a board thread as a multipart file.
     */
    @Multipart
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z8FtRy298sl18jfebGlvsCA/{zaDIkW1QsB57Zh4wUfpAGyw}/ze48MkOYdyZwjg3DwPImFyQ/zX64ar_wtho_chICKjTP6cg")
    suspend fun uploadBoardImage(
        @Path("zaDIkW1QsB57Zh4wUfpAGyw") boardId: String,
        @Part file: MultipartBody.Part,
    ): LinkConfig

    /**
     * List the system inbox, paged.
     */
    @GET("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zzWqau5zfF0_bUqqk8X1jTg")
    suspend fun listSystemInbox(
        @Query("z-MFmhAzROgpDi82zt3l9mw") page: Int = 1,
        @Query("zUFM3ABdxWJKfGTEgYw0WTw") pageSize: Int = 20,
    ): PagedItems2

    /**
     * Submit a batch of ids for the system inbox.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zzWqau5zfF0_bUqqk8X1jTg/zabUEcLUVA3K_NeWn4PBlMA")
    suspend fun createSystemInboxBatch(
        @Body body: IdsPayload,
    ): AffectedRows

    /**
     * Mark a single system inbox notification as read.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zzWqau5zfF0_bUqqk8X1jTg/{zXeg_JhS8_3oc_6ogBiLuMg}/z_fOjySYeya1MzqjTNVN8dQ")
    suspend fun markNotificationRead(
        @Path("zXeg_JhS8_3oc_6ogBiLuMg") notificationId: Long,
    ): RewardClaimRecord

    /**
     * Submit a batch of ids for the like inbox.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zpgK8aSXWLDcYuAUCCqs3Gg/zabUEcLUVA3K_NeWn4PBlMA")
    suspend fun createLikeInboxBatch(
        @Body body: IdsPayload,
    ): AffectedRows

    /**
     * Submit a batch of ids for the reply inbox.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zCSRXbEaa6jNVJnEm5SwEYA/zabUEcLUVA3K_NeWn4PBlMA")
    suspend fun createReplyInboxBatch(
        @Body body: IdsPayload,
    ): AffectedRows

    /**
     * Confirm notices in the reply inbox.
     */
    @POST("zPRYQR36EZdBjxTQ4hUTrmA/z6slUzffSySp4AV9b6_nStA/zCSRXbEaa6jNVJnEm5SwEYA/zMVOepxrZTGs5XqWlAnJuTA")
    suspend fun confirmBoardNotification(): AffectedRows
}
