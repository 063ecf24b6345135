/*
 * Declares Retrofit suspend calls for manga comments under a source key: listing top-level
 * comments and replies, creating a comment, liking and unliking it, deleting it and changing its
 * status. Paths take sourceKey plus a manga or comment id as strings. The two listing calls take
 * sort, status, cursor and limit query parameters, and a null status or cursor is left out of the
 * URL. Non-2xx responses surface as exceptions thrown from the suspend call.
 */
package app.dto

import retrofit2.http.*

interface MangaCommentApi {
    @GET("sources/{sourceKey}/mangas/{mangaId}/comments")
    suspend fun listMangaComments(
        @Path("sourceKey") sourceKey: String,
        @Path("mangaId") mangaId: String,
        @Query("sort") sort: String = "newest",
        @Query("status") status: String? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int = 20,
    ): MangaCommentListResponse

    // Replies are addressed by their parent comment id and default to 30 per request, versus 20
    // for top-level comments.
    @GET("sources/{sourceKey}/comments/{commentId}/replies")
    suspend fun listMangaCommentReplies(
        @Path("sourceKey") sourceKey: String,
        @Path("commentId") commentId: String,
        @Query("sort") sort: String = "newest",
        @Query("status") status: String? = null,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int = 30,
    ): MangaCommentListResponse

    @POST("sources/{sourceKey}/mangas/{mangaId}/comments")
    suspend fun createMangaComment(
        @Path("sourceKey") sourceKey: String,
        @Path("mangaId") mangaId: String,
        @Body body: CreateMangaCommentRequest,
    ): MangaCommentDto

    // Liking and unliking use the same path, POST to add and DELETE to remove. Both return a
    // MangaCommentReactionResult.
    @POST("sources/{sourceKey}/comments/{commentId}/like")
    suspend fun likeComment(
        @Path("sourceKey") sourceKey: String,
        @Path("commentId") commentId: String,
    ): MangaCommentReactionResult

    @DELETE("sources/{sourceKey}/comments/{commentId}/like")
    suspend fun unlikeComment(
        @Path("sourceKey") sourceKey: String,
        @Path("commentId") commentId: String,
    ): MangaCommentReactionResult

    // Returns Unit, so success is signalled only by the call finishing without an exception.
    @DELETE("sources/{sourceKey}/comments/{commentId}")
    suspend fun deleteComment(
        @Path("sourceKey") sourceKey: String,
        @Path("commentId") commentId: String,
    )

    @PATCH("sources/{sourceKey}/comments/{commentId}/status")
    suspend fun updateCommentStatus(
        @Path("sourceKey") sourceKey: String,
        @Path("commentId") commentId: String,
        @Body body: UpdateMangaCommentStatusRequest,
    ): MangaCommentDto
}
