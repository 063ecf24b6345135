/*
 * Declares Retrofit suspend calls that each POST their arguments as URL-encoded form fields under
 * fixed keys. Read calls take ids and often a page number, while write calls take text plus
 * optional attachment ids. Each call returns its own response type, and the calls share no state,
 * so they can be made in any order. Because they return bodies directly, a non-2xx reply is thrown
 * as an HttpException instead of being returned.
 */
package app.model

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ForumApi {
    @FormUrlEncoded
    @POST("zTnFPCHxs1M5jppeHs5f4Cw/zJzhZEsc6KaoI3MSERXSTZA")
    suspend fun search(
        @Field("zHkSycPCKvzpWngx07CRc_w") q: String,
        @Field("zr8iSyA1nAhNYT8ypFjXFXQ") type: String
    ): ListEnvelope

    /**
     * The page field uses the same form key as getPostList, listComments and listTopics.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zeOlpx_jIcY9_6tYttGZxlQ")
    suspend fun getSectionPosts(
        @Field("zJKou70ruHJCL49w6-ejiTQ") id: Int,
        @Field("zEIfSRPogwCiKLlxvABexUw") sid: Int,
        @Field("z-MFmhAzROgpDi82zt3l9mw") page: Int
    ): ApiResponse3

    /**
     * mode is always sent, so a caller that omits it sends the default string and the field is
     * never missing from the form.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zaLokBJODc8mewhsSaRvKHA")
    suspend fun getPostList(
        @Field("z2aecsl7zErdGqvMElr4Fqg") sectionId: Int,
        @Field("z-MFmhAzROgpDi82zt3l9mw") page: Int,
        @Field("zMJnFBchlftCeHtomsaNIww") mode: String = "zan_num"
    ): SingleResponse

    /**
     * This id goes under a different form key from the id of getTopic or likePost, the same key
     * that publishComment uses.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zfgUsw9g1WGhxbFMEoHmkVw")
    suspend fun listComments(
        @Field("zlfbEgmLuSWkZhT_N4lMbXg") id: Int,
        @Field("z-MFmhAzROgpDi82zt3l9mw") page: Int
    ): ApiResponse4

    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zdsEPPk3Jt2M46tGLezpRGw")
    suspend fun getTopic(
        @Field("zJKou70ruHJCL49w6-ejiTQ") id: Int
    ): Response2

    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zutxG24me-XrbfOJYhTqxpg")
    suspend fun likePost(
        @Field("zJKou70ruHJCL49w6-ejiTQ") id: Int
    ): Reply

    /**
     * The report text travels as a form field next to the post id.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zw_ADGdR3PRuS2LxV1Dn1gQ")
    suspend fun reportPost(
        @Field("zJKou70ruHJCL49w6-ejiTQ") id: Int,
        @Field("zOmDnYleTmczplgElzelk6w") content: String
    ): Reply

    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zvbVmx9gXUFQsC98pW8RDgw")
    suspend fun fetchUserProfile(
        @Field("zJKou70ruHJCL49w6-ejiTQ") id: Int
    ): ApiResponse

    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/z6pOWZHU2Nthai_soniDFAA")
    suspend fun deleteComment(
        @Field("zJKou70ruHJCL49w6-ejiTQ") id: Int
    ): Reply

    /**
     * Sends only the page number, with no id or filter.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zJzhZEsc6KaoI3MSERXSTZA")
    suspend fun listTopics(@Field("z-MFmhAzROgpDi82zt3l9mw") page: Int): ApiResponse2

    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zhiW0G2STsQ-CHulehjfiaw")
    suspend fun publishPost(
        @Field("z2aecsl7zErdGqvMElr4Fqg") sectionId: Int,
        @Field("zVJ5-j04MyHLC6a-tUrYwbA") body: String,
        @Field("zKOKd6p7GovksrWfifUcWyg") imageIds: String? = null,
        @Field("ztb961ZDEXqtUQrFeBcPZ6A") bookIds: String? = null,
        @Field("zbH-MKmfL6D01cIL-0ZpcFw") cartoonIds: String? = null,
        @Field("zClFEPbaOZwaKzGyV6-_oHw") musicIds: String? = null
    ): Reply

    /**
     * cid is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zYSVTVa2cmNIYOvBn69Q2Gg")
    suspend fun publishComment(
        @Field("zlfbEgmLuSWkZhT_N4lMbXg") id: Int,
        @Field("zVJ5-j04MyHLC6a-tUrYwbA") body: String,
        @Field("znyH7lHt3wGpkViMRKVEcFA") cid: Int? = null
    ): Reply

    /**
     * title, body and tab1 are always sent, while attachment is omitted when null.
     */
    @FormUrlEncoded
    @POST("zmFo3ZMze_fa1ytJS2pvKpw/zN8gapjrE1S1fVaMC7df3ag")
    suspend fun publishTopic(
        @Field("z-e4922xb2X3mYDVZeIK_aQ") title: String,
        @Field("zVJ5-j04MyHLC6a-tUrYwbA") body: String,
        @Field("z0ap4q7GzUI334Mtz0wP1-A") tab1: String,
        @Field("z5ltQr3MpCB9MGWFY4CvC3Q") attachment: String? = null
    ): Reply
}
