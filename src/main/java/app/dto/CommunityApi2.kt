/*
 * Declares the Retrofit service for the community backend: boards and their post templates,
 * threads, replies and nested replies, three inboxes, likes and favorites, user pages and
 * moderation. Each method is a suspend call that Retrofit turns into one HTTP request. Retrofit
 * fills each {…} segment from its @Path argument and converts the response body into the declared
 * type. The paths have no leading slash, so they resolve against the base URL of the Retrofit
 * instance that creates this interface. Thread and reply lists page by a cursor string, while
 * inboxes and user pages page by page number and size.
 */
package app.dto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import okhttp3.MultipartBody
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface CommunityApi2 {
    @GET("community/session")
    suspend fun getSession(): CommunitySessionResponseDto

    @GET("community/boards")
    suspend fun listBoards(): CommunityBoardListResponse

    @GET("community/boards/{boardId}")
    suspend fun getBoard(@Path("boardId") boardId: String): CommunityBoardDto

    /**
     * Returns the whole board after the change, so a caller can replace its copy instead of
     * merging the request into it.
     */
    @PATCH("community/boards/{boardId}")
    suspend fun updateBoard(
        @Path("boardId") boardId: String,
        @Body request: CommunityUpdateBoardRequest,
    ): CommunityBoardDto

    /**
     * A board's template is read here, replaced with PUT and removed with DELETE; PUT sends and
     * returns the same CommunityPostTemplateDto type.
     */
    @GET("community/boards/{boardId}/template")
    suspend fun getBoardTemplate(@Path("boardId") boardId: String): CommunityPostTemplateDto

    @PUT("community/boards/{boardId}/template")
    suspend fun putBoardTemplate(
        @Path("boardId") boardId: String,
        @Body request: CommunityPostTemplateDto,
    ): CommunityPostTemplateDto

    /**
     * Returns Unit, so no response body is converted; a non-2xx status makes the suspend call
     * throw instead.
     */
    @DELETE("community/boards/{boardId}/template")
    suspend fun deleteBoardTemplate(@Path("boardId") boardId: String)

    /**
     * Every query argument defaults to null, and Retrofit leaves null query values out of the URL,
     * so the server's defaults apply; for example listBoardThreads("b1", limit = 10) requests
     * community/boards/b1/threads?limit=10.
     */
    @GET("community/boards/{boardId}/threads")
    suspend fun listBoardThreads(
        @Path("boardId") boardId: String,
        @Query("sort") sort: String? = null,
        @Query("status") status: String? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
    ): CommunityThreadListResponse

    /**
     * Posts the new thread to the board named in the path and answers with the resulting
     * CommunityThreadDto.
     */
    @POST("community/boards/{boardId}/threads")
    suspend fun createThread(
        @Path("boardId") boardId: String,
        @Body request: CommunityCreateThreadRequest,
    ): CommunityThreadDto

    /**
     * Uploads one image of a new thread as the multipart part "file"; the answer is its URL.
     */
    @Multipart
    @POST("community/boards/{boardId}/threads/images")
    suspend fun uploadBoardImage(
        @Path("boardId") boardId: String,
        @Part file: MultipartBody.Part,
    ): AppAvatarUploadResponse

    @GET("community/threads/{threadId}")
    suspend fun getThread(@Path("threadId") threadId: String): CommunityThreadDto

    @PATCH("community/threads/{threadId}")
    suspend fun updateThread(
        @Path("threadId") threadId: String,
        @Body request: CommunityUpdateThreadRequest,
    ): CommunityThreadDto

    @DELETE("community/threads/{threadId}")
    suspend fun deleteThread(@Path("threadId") threadId: String)

    /**
     * Lists a thread's direct replies with the same optional sort, status, cursor and limit
     * parameters as the board thread list.
     */
    @GET("community/threads/{threadId}/replies")
    suspend fun listThreadReplies(
        @Path("threadId") threadId: String,
        @Query("sort") sort: String? = null,
        @Query("status") status: String? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
    ): CommunityReplyListResponse

    @POST("community/threads/{threadId}/replies")
    suspend fun createReply(
        @Path("threadId") threadId: String,
        @Body request: CommunityCreateReplyRequest,
    ): CommunityReplyDto

    /**
     * Lists the replies nested under one reply, with the same query parameters and response type
     * as the thread's reply list.
     */
    @GET("community/replies/{replyId}/replies")
    suspend fun listReplyReplies(
        @Path("replyId") replyId: String,
        @Query("sort") sort: String? = null,
        @Query("status") status: String? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
    ): CommunityReplyListResponse

    @PATCH("community/replies/{replyId}")
    suspend fun updateReply(
        @Path("replyId") replyId: String,
        @Body request: CommunityUpdateReplyRequest,
    ): CommunityReplyDto

    /**
     * Like deleteThread, this returns Unit and reports failure only by throwing.
     */
    @DELETE("community/replies/{replyId}")
    suspend fun deleteReply(@Path("replyId") replyId: String)

    /**
     * Inboxes page by number rather than by cursor; page and pageSize default to 1 and 20 and,
     * being non-null Ints, are always sent.
     */
    @GET("community/inbox/replies")
    suspend fun listReplyInbox(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): CommunityReplyInboxListResponse

    /**
     * The clear and read calls of all three inboxes answer with CommunityInboxActionResult.
     */
    @POST("community/inbox/replies/clear")
    suspend fun clearReplyInbox(): CommunityInboxActionResult

    @POST("community/inbox/replies/read")
    suspend fun markReplyInboxRead(@Body request: CommunityReplyInboxReadRequest): CommunityInboxActionResult

    @GET("community/inbox/likes")
    suspend fun listLikeInbox(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): CommunityLikeInboxListResponse

    @POST("community/inbox/likes/clear")
    suspend fun clearLikeInbox(): CommunityInboxActionResult

    /**
     * Reuses the reply inbox's request type, as markSystemInboxRead does, so all three inboxes
     * take the same body to mark entries read.
     */
    @POST("community/inbox/likes/read")
    suspend fun markLikeInboxRead(@Body request: CommunityReplyInboxReadRequest): CommunityInboxActionResult

    @GET("community/inbox/system")
    suspend fun listSystemInbox(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): SystemNotificationListResponse

    /**
     * Unlike the other ids in this interface, the notification id is a Long, and it goes into the
     * path as its decimal string.
     */
    @POST("community/inbox/system/{notificationId}/claim")
    suspend fun claimSystemNotification(@Path("notificationId") notificationId: Long): SystemNotificationClaimResponse

    @POST("community/inbox/system/read")
    suspend fun markSystemInboxRead(@Body request: CommunityReplyInboxReadRequest): CommunityInboxActionResult

    /**
     * Each reaction pair adds with POST and removes with DELETE on the same path, and both halves
     * return CommunityReactionResult.
     */
    @POST("community/threads/{threadId}/like")
    suspend fun likeThread(@Path("threadId") threadId: String): CommunityReactionResult

    @HTTP(method = "DELETE", path = "community/threads/{threadId}/like", hasBody = false)
    suspend fun unlikeThread(@Path("threadId") threadId: String): CommunityReactionResult

    @POST("community/threads/{threadId}/favorite")
    suspend fun favoriteThread(@Path("threadId") threadId: String): CommunityReactionResult

    @HTTP(method = "DELETE", path = "community/threads/{threadId}/favorite", hasBody = false)
    suspend fun unfavoriteThread(@Path("threadId") threadId: String): CommunityReactionResult

    /**
     * Replies can be liked and unliked but, unlike threads, have no favorite endpoints here.
     */
    @POST("community/replies/{replyId}/like")
    suspend fun likeReply(@Path("replyId") replyId: String): CommunityReactionResult

    @HTTP(method = "DELETE", path = "community/replies/{replyId}/like", hasBody = false)
    suspend fun unlikeReply(@Path("replyId") replyId: String): CommunityReactionResult

    @GET("community/replies/{replyId}/context")
    suspend fun getReplyContext(@Path("replyId") replyId: String): CommunityReplyContextDto

    /**
     * Pages one user's threads by page and pageSize, defaulting to the first 20.
     */
    @GET("community/users/{userId}/threads")
    suspend fun listUserThreads(
        @Path("userId") userId: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): CommunityUserThreadListResponse

    /**
     * Pages two lists in one request: threadPage and replyPage choose the page of each list, each
     * with its own size, and all default to page 1 of 20.
     */
    @GET("community/users/{userId}/detail")
    suspend fun getUserDetail(
        @Path("userId") userId: String,
        @Query("threadPage") threadPage: Int = 1,
        @Query("threadPageSize") threadPageSize: Int = 20,
        @Query("replyPage") replyPage: Int = 1,
        @Query("replyPageSize") replyPageSize: Int = 20,
    ): AppUserDetailResponseDto

    /**
     * The only path here outside community/; both keys are path segments, so sourceKey "s1" and
     * userId "u9" give sources/s1/community/users/u9/manga-comments?page=1&pageSize=20.
     */
    @GET("sources/{sourceKey}/community/users/{userId}/manga-comments")
    suspend fun listUserMangaComments(
        @Path("sourceKey") sourceKey: String,
        @Path("userId") userId: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): CommunityUserMangaCommentListResponse

    /**
     * Moderation calls live under community/moderation and return the updated thread or reply, so
     * a list can swap in the returned object.
     */
    @PATCH("community/moderation/threads/{threadId}/status")
    suspend fun updateThreadStatus(
        @Path("threadId") threadId: String,
        @Body request: CommunityUpdateContentStatusRequest,
    ): CommunityThreadDto

    @PATCH("community/moderation/replies/{replyId}/status")
    suspend fun updateReplyStatus(
        @Path("replyId") replyId: String,
        @Body request: CommunityUpdateContentStatusRequest,
    ): CommunityReplyDto

    /**
     * Pinning and featuring take the same toggle body and both return the updated thread.
     */
    @POST("community/moderation/threads/{threadId}/pin")
    suspend fun setThreadPinned(
        @Path("threadId") threadId: String,
        @Body request: CommunityToggleFlagRequest,
    ): CommunityThreadDto

    @POST("community/moderation/threads/{threadId}/featured")
    suspend fun setThreadFeatured(
        @Path("threadId") threadId: String,
        @Body request: CommunityToggleFlagRequest,
    ): CommunityThreadDto
}
