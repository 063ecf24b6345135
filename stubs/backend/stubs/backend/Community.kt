package stubs.backend

import app.dto.CommunityApi2
import app.dto.AppAvatarUploadResponse
import app.dto.CommunityAuthorDto
import app.dto.CommunityBoardDto
import app.dto.CommunityBoardListResponse
import app.dto.CommunityCreateThreadRequest
import app.dto.CommunityPageCursor
import app.dto.CommunityPostTemplateDto
import app.dto.CommunityReactionResult
import app.dto.CommunityThreadDto
import app.dto.CommunityThreadListResponse
import app.dto.CommunityToggleFlagRequest
import app.dto.CommunityUpdateBoardRequest
import app.dto.CommunityUpdateContentStatusRequest
import java.util.concurrent.atomic.AtomicLong

/** The community's boards, threads, likes, favourites, moderation and image uploads, in memory. */
class Community(private val accounts: Accounts, private val baseUrl: String) {
    class Thread(
        val id: String,
        val boardId: String,
        val author: Accounts.Account,
        val request: CommunityCreateThreadRequest,
        val createdAt: Long,
        var status: String = "visible",
        var pinned: Boolean = false,
        var featured: Boolean = false,
        val likes: MutableSet<Long> = mutableSetOf(),
        val favourites: MutableSet<Long> = mutableSetOf(),
    )

    val boards = mutableListOf<CommunityBoardDto>()
    val threads = mutableListOf<Thread>()
    val images = mutableMapOf<String, ByteArray>()
    private val ids = AtomicLong(100)

    @Synchronized
    fun addBoard(name: String, enabled: Boolean = true, template: CommunityPostTemplateDto? = null): CommunityBoardDto =
        CommunityBoardDto(id = "b${ids.incrementAndGet()}", name = name, description = "About $name", enabled = enabled,
            allowLinkedManga = true, threadCount = 0, postTemplate = template, sort = boards.size).also { boards += it }

    @Synchronized
    fun addThread(boardId: String, author: Accounts.Account, title: String, content: String = "Text of $title"): Thread =
        Thread("t${ids.incrementAndGet()}", boardId, author, CommunityCreateThreadRequest(title, content), System.nanoTime())
            .also { threads += it }

    fun install(router: Router) {
        val api = CommunityApi2::class.java
        router.api(api, "listBoards") { call ->
            accounts.user(call.token)
            synchronized(this) { CommunityBoardListResponse(boards.map(::withCount)) }
        }
        router.api(api, "getBoard") { call -> accounts.user(call.token); board(call.param("boardId")) }
        router.api(api, "getBoardTemplate") { call ->
            accounts.user(call.token)
            board(call.param("boardId")).postTemplate ?: throw StubError(404, "TEMPLATE_NOT_FOUND", "No template")
        }
        router.api(api, "updateBoard") { call ->
            staff(call)
            val req = call.body(CommunityUpdateBoardRequest::class.java)
            replaceBoard(call.param("boardId")) { it.copy(name = req.name ?: it.name, description = req.description ?: it.description) }
        }
        router.api(api, "putBoardTemplate") { call ->
            staff(call)
            val template = call.body(CommunityPostTemplateDto::class.java)
            replaceBoard(call.param("boardId")) { it.copy(postTemplate = template) }.postTemplate
        }
        router.api(api, "deleteBoardTemplate") { call ->
            staff(call)
            replaceBoard(call.param("boardId")) { it.copy(postTemplate = null) }
            null
        }
        router.api(api, "listBoardThreads") { call -> list(call) }
        router.api(api, "createThread") { call ->
            val user = accounts.user(call.token)
            val req = call.body(CommunityCreateThreadRequest::class.java)
            if (req.title.trim().length < 2 || req.content.isBlank()) throw StubError(400, "THREAD_INVALID", "Title and content are required")
            val board = board(call.param("boardId"))
            synchronized(this) {
                Thread("t${ids.incrementAndGet()}", board.id!!, user, req, System.nanoTime()).also { threads += it }.let { dto(it, user) }
            }
        }
        router.api(api, "getThread") { call -> val user = accounts.user(call.token); dto(thread(call.param("threadId")), user) }
        router.api(api, "deleteThread") { call ->
            val user = accounts.user(call.token)
            val thread = thread(call.param("threadId"))
            if (thread.author.id != user.id && !user.isStaff) forbidden()
            synchronized(this) { thread.status = "deleted" }
            null
        }
        router.api(api, "updateThreadStatus") { call ->
            val user = staff(call)
            val status = call.body(CommunityUpdateContentStatusRequest::class.java).status
            if (status !in STATUSES) throw StubError(400, "STATUS_INVALID", "Unknown status")
            thread(call.param("threadId")).also { synchronized(this) { it.status = status } }.let { dto(it, user) }
        }
        router.api(api, "setThreadPinned") { call ->
            val user = staff(call)
            thread(call.param("threadId")).also { it.pinned = call.body(CommunityToggleFlagRequest::class.java).enabled }.let { dto(it, user) }
        }
        router.api(api, "setThreadFeatured") { call ->
            val user = staff(call)
            thread(call.param("threadId")).also { it.featured = call.body(CommunityToggleFlagRequest::class.java).enabled }.let { dto(it, user) }
        }
        router.api(api, "likeThread") { call -> react(call) { it.likes.add(accounts.user(call.token).id); it.likes } }
        router.api(api, "unlikeThread") { call -> react(call) { it.likes.remove(accounts.user(call.token).id); it.likes } }
        router.api(api, "favoriteThread") { call -> react(call) { it.favourites.add(accounts.user(call.token).id); it.favourites } }
        router.api(api, "unfavoriteThread") { call -> react(call) { it.favourites.remove(accounts.user(call.token).id); it.favourites } }
        router.api(api, "uploadBoardImage") { call ->
            accounts.user(call.token)
            board(call.param("boardId"))
            val name = "i${ids.incrementAndGet()}"
            synchronized(images) { images[name] = call.body.toByteArray() }
            AppAvatarUploadResponse(url = "${baseUrl}community-images/$name")
        }
        router.path("GET", "/community-images/{name}") { call ->
            StubFile(synchronized(images) { images[call.param("name")] } ?: throw StubError(404, "NOT_FOUND", "No image"), "image/png")
        }
    }

    /** A page of the board's threads: visible ones for everyone, one status for staff who ask; pinned first. */
    private fun list(call: Call): CommunityThreadListResponse {
        val user = accounts.user(call.token)
        val boardId = board(call.param("boardId")).id
        val status = call.query("status")
        if (status != null && (!user.isStaff || status !in STATUSES)) forbidden()
        val wanted = status ?: "visible"
        val sorted = synchronized(this) {
            val matching = threads.filter { it.boardId == boardId && it.status == wanted }
            when (call.query("sort")) {
                "hot" -> matching.sortedByDescending { it.likes.size + it.favourites.size }
                "top" -> matching.sortedByDescending { it.likes.size }
                else -> matching.sortedByDescending { it.createdAt }
            }.sortedByDescending { it.pinned }
        }
        val from = call.query("cursor")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: 20
        val page = sorted.drop(from).take(limit)
        val next = from + page.size
        return CommunityThreadListResponse(
            page.map { dto(it, user) },
            CommunityPageCursor(nextCursor = next.toString().takeIf { next < sorted.size }, hasMore = next < sorted.size),
        )
    }

    private fun react(call: Call, change: (Thread) -> Set<Long>): CommunityReactionResult {
        val user = accounts.user(call.token)
        val thread = thread(call.param("threadId"))
        val set = synchronized(this) { change(thread) }
        return CommunityReactionResult(active = user.id in set, count = set.size)
    }

    private fun staff(call: Call): Accounts.Account = accounts.user(call.token).also { if (!it.isStaff) forbidden() }

    private fun forbidden(): Nothing = throw StubError(403, "COMMUNITY_FORBIDDEN", "Staff only")

    @Synchronized
    private fun board(id: String) = boards.firstOrNull { it.id == id } ?: throw StubError(404, "BOARD_NOT_FOUND", "No such board")

    @Synchronized
    private fun replaceBoard(id: String, change: (CommunityBoardDto) -> CommunityBoardDto): CommunityBoardDto {
        val index = boards.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: throw StubError(404, "BOARD_NOT_FOUND", "No such board")
        return change(boards[index]).also { boards[index] = it }
    }

    @Synchronized
    private fun thread(id: String) = threads.firstOrNull { it.id == id && it.status != "deleted" }
        ?: throw StubError(404, "THREAD_NOT_FOUND", "No such thread")

    @Synchronized
    private fun withCount(board: CommunityBoardDto) = board.copy(threadCount = threads.count { it.boardId == board.id && it.status == "visible" })

    @Synchronized
    private fun dto(t: Thread, viewer: Accounts.Account) = CommunityThreadDto(
        id = t.id, boardId = t.boardId, title = t.request.title, content = t.request.content,
        imageUrls = t.request.imageUrls, tags = t.request.tags,
        author = CommunityAuthorDto(userId = t.author.id.toString(), username = t.author.nickname),
        status = t.status, isPinned = t.pinned, isFeatured = t.featured,
        likeCount = t.likes.size, favoriteCount = t.favourites.size, replyCount = 0,
        createdAt = "2026-12-16", likedByMe = viewer.id in t.likes, favoritedByMe = viewer.id in t.favourites,
        linkedMangas = t.request.linkedMangas,
    )

    private companion object {
        val STATUSES = setOf("visible", "hidden", "pending", "deleted")
    }
}
