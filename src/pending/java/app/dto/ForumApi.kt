/*
 * Retrofit suspend calls for forum topics, posts and comments, where every endpoint is a
 * form-encoded POST, reads included. Writes and likes return ApiResult, while reads return their
 * own response types. Optional fields default to null, and Retrofit omits null fields from the
 * form body, so callers pass only the values that apply.
 */
package app.dto

import app.model.ApiResult
import retrofit2.http.*

interface ForumApi {
    @POST("bbs/comment")
    @FormUrlEncoded
    suspend fun listPostComments(@Field("pid") pid: Int, @Field("page") page: Int): ForumCommentPage

    @POST("search/index")
    @FormUrlEncoded
    suspend fun searchForum(@Field("key") key: String, @Field("type") type: String): SearchResult

    @POST("bbs/details")
    @FormUrlEncoded
    suspend fun getTopicDetails(@Field("id") id: Int): TopicDetails

    @POST("bbs/book")
    @FormUrlEncoded
    suspend fun getBookList(@Field("id") id: Int, @Field("sid") sid: Int, @Field("page") page: Int): BookListResponse

    // Without an order argument, the list is requested with order set to zan_num.
    @POST("bbs/post")
    @FormUrlEncoded
    suspend fun getPostList(
        @Field("did") did: Int,
        @Field("page") page: Int,
        @Field("order") order: String = "zan_num",
    ): PostListResponse

    @POST("bbs/post_zan")
    @FormUrlEncoded
    suspend fun likePost(@Field("id") id: Int): ApiResult

    // A null replyId leaves reply_id out of the form body.
    @POST("bbs/comment_add")
    @FormUrlEncoded
    suspend fun publishComment(
        @Field("pid") pid: Int,
        @Field("text") text: String,
        @Field("reply_id") replyId: Int? = null,
    ): ApiResult

    // The reasonId argument is sent under the form key reason.
    @POST("bbs/report")
    @FormUrlEncoded
    suspend fun reportPost(@Field("id") id: Int, @Field("reason") reasonId: String): ApiResult

    @POST("bbs/post_details")
    @FormUrlEncoded
    suspend fun getPostDetails(@Field("id") id: Int): PostDetails

    @POST("bbs/zan")
    @FormUrlEncoded
    suspend fun likeTopic(@Field("id") id: Int): ApiResult

    @POST("bbs/index")
    @FormUrlEncoded
    suspend fun listTopicIndex(@Field("page") page: Int): TopicIndex

    // Each attachment id list travels as a single string, and any list left null is not sent.
    @POST("bbs/post_add")
    @FormUrlEncoded
    suspend fun publishPost(
        @Field("did") did: Int,
        @Field("text") text: String,
        @Field("pics") pics: String? = null,
        @Field("book_ids") bookIds: String? = null,
        @Field("comic_ids") comicIds: String? = null,
        @Field("listen_ids") listenIds: String? = null,
    ): ApiResult

    // Unlike pic, tags is required and is always sent.
    @POST("bbs/publish_topic")
    @FormUrlEncoded
    suspend fun publishTopic(
        @Field("name") name: String,
        @Field("text") text: String,
        @Field("tags") tags: String,
        @Field("pic") pic: String? = null,
    ): ApiResult
}
