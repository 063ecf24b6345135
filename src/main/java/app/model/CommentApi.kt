/*
 * Declares a Retrofit interface for manga comments and their replies, where each suspend function
 * becomes one HTTP call with its path placeholders filled from the @Path arguments. Both list
 * calls take the same sort, status, cursor and limit query values. A null status or cursor is left
 * out of the URL, so a first page is requested with no cursor. Posting and reporting return a
 * MangaComment, voting returns an Options2, and deleting returns nothing.
 */
package app.model

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 评论相关接口定义，
 * 覆盖漫画评论及其回复的读取、发布、删除和状态更新。
 */
interface CommentApi {

    /* ------------------------- 漫画评论 ------------------------- */

    @GET("zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/zuUIICkf_3nXZD6zgL5B7-A/{zj3sR4AAVAtj_Ue11PEr3Dw}/z371-o23yP80-9-vYk50WEg")
    suspend fun listMangaComments(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zj3sR4AAVAtj_Ue11PEr3Dw") mangaId: String,
        @Query("zXMQX-1ZTtG35XAJNhkQjEw") sort: String = "newest",
        @Query("zEWsnMDxRKO3S04qFP2srgA") status: String? = null,
        @Query("zsk5WMWQZoMXxscVXBrhZAw") cursor: String? = null,
        @Query("zEVk431oe_LeDtxtX9u-1Ng") limit: Int = 20,
    ): GroupItemList

    /**
     * Shares its path with listMangaComments, so only the HTTP verb separates creating a comment
     * from listing them.
     */
    @POST("zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/zuUIICkf_3nXZD6zgL5B7-A/{zj3sR4AAVAtj_Ue11PEr3Dw}/z371-o23yP80-9-vYk50WEg")
    suspend fun postMangaComment(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zj3sR4AAVAtj_Ue11PEr3Dw") mangaId: String,
        @Body body: CommentPayload,
    ): MangaComment

    /**
     * Replies are addressed by the parent comment id under the source key alone, with no manga id,
     * and default to 30 per page instead of 20.
     */
    @GET("zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/z371-o23yP80-9-vYk50WEg/{zVbLinubvzbTcuQe0i92sTQ}/zCSRXbEaa6jNVJnEm5SwEYA")
    suspend fun listMangaCommentReplies(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zVbLinubvzbTcuQe0i92sTQ") commentId: String,
        @Query("zXMQX-1ZTtG35XAJNhkQjEw") sort: String = "newest",
        @Query("zEWsnMDxRKO3S04qFP2srgA") status: String? = null,
        @Query("zsk5WMWQZoMXxscVXBrhZAw") cursor: String? = null,
        @Query("zEVk431oe_LeDtxtX9u-1Ng") limit: Int = 30,
    ): GroupItemList

    /**
     * With no return type, success shows only as the call returning; a non-2xx response surfaces
     * as an HttpException thrown from the suspend call.
     */
    @DELETE("zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/z371-o23yP80-9-vYk50WEg/{zVbLinubvzbTcuQe0i92sTQ}")
    suspend fun deleteComment(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zVbLinubvzbTcuQe0i92sTQ") commentId: String,
    )

    @POST("zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/z371-o23yP80-9-vYk50WEg/{zVbLinubvzbTcuQe0i92sTQ}/zeOZBDyTIx0RhHGJg775RyA")
    suspend fun voteComment(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zVbLinubvzbTcuQe0i92sTQ") commentId: String,
    ): Options2

    /**
     * Sends DELETE to the same path voteComment POSTs to, undoing that vote, and returns the same
     * Options2 type.
     */
    @HTTP(method = "DELETE", path = "zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/z371-o23yP80-9-vYk50WEg/{zVbLinubvzbTcuQe0i92sTQ}/zeOZBDyTIx0RhHGJg775RyA", hasBody = false)
    suspend fun removeCommentVote(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zVbLinubvzbTcuQe0i92sTQ") commentId: String,
    ): Options2

    /**
     * Updates the comment through a PATCH carrying a status and an optional reason, and returns
     * the resulting MangaComment.
     */
    @PATCH("zaN9lEp1nB2UYwsp2OnX6eQ/{zh_-skQz1jb-0fyO5eHniTQ}/z371-o23yP80-9-vYk50WEg/{zVbLinubvzbTcuQe0i92sTQ}/zEWsnMDxRKO3S04qFP2srgA")
    suspend fun reportComment(
        @Path("zh_-skQz1jb-0fyO5eHniTQ") sourceKey: String,
        @Path("zVbLinubvzbTcuQe0i92sTQ") commentId: String,
        @Body body: StatusReasonBody,
    ): MangaComment
}
