package stubs.backend

import app.dto.CreateMangaCommentRequest
import app.dto.MangaCommentApi
import app.dto.MangaCommentAuthorDto
import app.dto.MangaCommentDto
import app.dto.MangaCommentListResponse
import app.dto.MangaCommentPageDto
import app.dto.MangaCommentReactionResult
import java.time.Instant

/** The manga comments: lists with a cursor, posting and replying when logged in, likes, deleting one's own. */
internal class Comments(private val accounts: Accounts) {
    private class Stored(val id: String, val mangaId: String, val authorId: Long, val author: String, val content: String, val parentId: String?) {
        val createdAt: String = Instant.now().toString()
        val likes = mutableSetOf<Long>()
    }

    private val comments = mutableListOf<Stored>()
    private var ids = 0

    fun install(router: Router) {
        router.api(MangaCommentApi::class.java, "listMangaComments") { call ->
            list(call, comments.filter { it.mangaId == call.param("mangaId") && it.parentId == null })
        }
        router.api(MangaCommentApi::class.java, "listMangaCommentReplies") { call ->
            list(call, comments.filter { it.parentId == call.param("commentId") })
        }
        router.api(MangaCommentApi::class.java, "createMangaComment") { call ->
            val account = accounts.user(call.token)
            val request = call.body(CreateMangaCommentRequest::class.java)
            if (request.content.isBlank()) throw StubError(400, "COMMENT_CONTENT_REQUIRED", "A comment needs some text")
            synchronized(comments) {
                val stored = Stored("mc${++ids}", call.param("mangaId"), account.id, account.nickname, request.content, request.parentCommentId)
                comments += stored
                view(stored, account.id)
            }
        }
        router.api(MangaCommentApi::class.java, "likeComment") { call -> like(call, true) }
        router.api(MangaCommentApi::class.java, "unlikeComment") { call -> like(call, false) }
        router.api(MangaCommentApi::class.java, "deleteComment") { call ->
            val account = accounts.user(call.token)
            synchronized(comments) {
                val stored = find(call.param("commentId"))
                if (stored.authorId != account.id && !account.isStaff) throw StubError(403, "COMMENT_FORBIDDEN", "Not your comment")
                comments.removeAll { it == stored || it.parentId == stored.id }
            }
            Unit
        }
    }

    private fun list(call: Call, all: List<Stored>): MangaCommentListResponse = synchronized(comments) {
        val me = call.token?.let { runCatching { accounts.user(it).id }.getOrNull() }
        val sorted = if (call.query("sort") == "oldest") all else all.reversed()
        val start = call.query("cursor")?.toIntOrNull() ?: 0
        val end = start + (call.query("limit")?.toIntOrNull() ?: 20)
        MangaCommentListResponse(
            sorted.drop(start).take(end - start).map { view(it, me) },
            MangaCommentPageDto(end.toString().takeIf { sorted.size > end }, sorted.size > end),
        )
    }

    private fun like(call: Call, on: Boolean): MangaCommentReactionResult {
        val account = accounts.user(call.token)
        synchronized(comments) {
            val stored = find(call.param("commentId"))
            if (on) stored.likes += account.id else stored.likes -= account.id
            return MangaCommentReactionResult(on, stored.likes.size)
        }
    }

    private fun find(id: String) = comments.firstOrNull { it.id == id } ?: throw StubError(404, "COMMENT_NOT_FOUND", id)

    private fun view(stored: Stored, me: Long?): MangaCommentDto = MangaCommentDto(
        id = stored.id,
        mangaId = stored.mangaId,
        author = MangaCommentAuthorDto(userId = stored.authorId.toString(), username = stored.author),
        content = stored.content,
        likeCount = stored.likes.size,
        replyCount = comments.count { it.parentId == stored.id },
        parentCommentId = stored.parentId,
        status = "visible",
        createdAt = stored.createdAt,
        likedByMe = me != null && me in stored.likes,
    )
}
