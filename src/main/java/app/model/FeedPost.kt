/*
 * Holds one feed post as a serializable value: author fields, text, picture links, attached book,
 * comic and listen summaries, counters and topic. Every property has a default, so
 * kotlinx.serialization treats each key as optional and fills missing keys with zero, empty or
 * false.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name replaces the class name wherever serialization records a type name, such
 * as a polymorphic type field.
 */
@SerialName("zJhZrJJ8EzlYa9onm1TNdUg")
@Serializable
data class FeedPost(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ") val postId: Int = 0,
    @SerialName("zBCx5Omevp9o4CP7agRsnPw") val userId: Int = 0,
    @SerialName("zxp9yzD6IrPgWbYWag1RIhw") val nickname: String = "",
    @SerialName("z-vfqOfhOpd1jBCkKpDuKnA") val avatarUrl: String = "",
    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA") val text: String = "",
    @SerialName("zKOKd6p7GovksrWfifUcWyg") val pics: List<String> = emptyList(),
    @SerialName("zeOlpx_jIcY9_6tYttGZxlQ") val books: List<BookSummary> = emptyList(),
    @SerialName("zIOo0cjVtaxeBol6X7AO7jw") val comics: List<BookSummary> = emptyList(),
    @SerialName("z0quONuVsd9xePoMqIgxfAQ") val listens: List<BookSummary> = emptyList(),
    @SerialName("z7rjopeUpl5Tg3UWxV_n3GA") val addTime: String = "",
    @SerialName("zRiGTM9Joj_joKI14MMUPbg") val commentCount: Int = 0,
    @SerialName("zw6FmwYbSNm9PazIel8fPJA") val zanCount: Int = 0,
    @SerialName("z8MCcZhmkABnxaofg1FpO9g") val isZan: Boolean = false,
    @SerialName("ztoB-eK2GTFZdOUEuVBldYQ") val topicId: Int = 0,
    @SerialName("z3PZD_hR6mgT9WEhVvBgrDw") val topicName: String = "",
) {
    /**
     * Joins every property in declaration order, with "x" before each value and after the last.
     * For example, postId 5 and userId 9 start the result with "x5x9x".
     */
    override fun toString(): String =
        "x${postId}x${userId}x${nickname}x${avatarUrl}x${text}x${pics}x${books}x${comics}x${listens}x${addTime}x${commentCount}x${zanCount}x${isZan}x${topicId}x${topicName}x"
}
