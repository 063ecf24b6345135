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
import app.dto.CommunityCreateReplyRequest
import app.dto.CommunityReplyContextDto
import app.dto.CommunityReplyDto
import app.dto.CommunityReplyListResponse
import app.dto.CommunityInboxActionResult
import app.dto.CommunityLikeInboxItemDto
import app.dto.CommunityLikeInboxListResponse
import app.dto.CommunityOffsetPage
import app.dto.CommunityReplyInboxItemDto
import app.dto.CommunityReplyInboxListResponse
import app.dto.CommunityReplyInboxReadRequest
import app.dto.CommunitySessionInboxDto
import app.dto.SystemNotificationClaimResponse
import app.dto.SystemNotificationItemDto
import app.dto.SystemNotificationListResponse
import java.util.concurrent.atomic.AtomicLong

/** The community's boards, threads, replies, likes, favourites, moderation and image uploads, in memory (a stand-in for the gateway). */
class Community(private val accounts: Accounts, private val baseUrl: String) {
    val inbox = Inbox(accounts)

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
    ) {
        val at: java.time.Instant = java.time.Instant.now()
    }

    /** A reply; [rootId] is the top-level reply it sits under, null for a top-level one. */
    class Reply(
        val id: String,
        val threadId: String,
        val rootId: String?,
        val parentId: String?,
        val author: Accounts.Account,
        val replyTo: Accounts.Account?,
        val request: CommunityCreateReplyRequest,
        val createdAt: Long,
        var status: String = "visible",
        val likes: MutableSet<Long> = mutableSetOf(),
    ) {
        val at: java.time.Instant = java.time.Instant.now()
    }

    val boards = mutableListOf<CommunityBoardDto>()
    val replies = mutableListOf<Reply>()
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

    @Synchronized
    fun addReply(threadId: String, author: Accounts.Account, content: String, parentId: String? = null): Reply {
        val parent = parentId?.let { id -> replies.first { it.id == id } }
        return Reply(
            "r${ids.incrementAndGet()}", threadId, parent?.let { it.rootId ?: it.id }, parentId, author,
            parent?.takeIf { it.rootId != null }?.author, CommunityCreateReplyRequest(content, parentId), System.nanoTime(),
        ).also { replies += it; inbox.replied(it, parent?.author ?: threads.first { t -> t.id == threadId }.author) }
    }

    fun install(router: Router) {
        val api = CommunityApi2::class.java
        inbox.install(router)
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
            replaceBoard(call.param("boardId")) {
                it.copy(
                    name = req.name ?: it.name, description = req.description ?: it.description, iconUrl = req.iconUrl ?: it.iconUrl,
                    sort = req.sort ?: it.sort, enabled = req.enabled ?: it.enabled, allowLinkedManga = req.allowLinkedManga ?: it.allowLinkedManga,
                    postTemplate = req.postTemplate ?: it.postTemplate,
                )
            }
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
        router.api(api, "listThreadReplies") { call ->
            val user = accounts.user(call.token)
            val thread = thread(call.param("threadId"))
            replyPage(call, user) { it.threadId == thread.id && it.rootId == null }
        }
        router.api(api, "listReplyReplies") { call ->
            val user = accounts.user(call.token)
            val root = reply(call.param("replyId"))
            replyPage(call, user) { it.rootId == root.id }
        }
        router.api(api, "createReply") { call ->
            val user = accounts.user(call.token)
            val thread = thread(call.param("threadId"))
            val req = call.body(CommunityCreateReplyRequest::class.java)
            if (req.content.isBlank()) throw StubError(400, "REPLY_INVALID", "Content is required")
            val parent = req.parentReplyId?.let(::reply)
            val replyTo = req.replyToUserId?.toLongOrNull()?.let { id -> accounts.byId(id) } ?: parent?.takeIf { it.rootId != null }?.author
            synchronized(this) {
                Reply("r${ids.incrementAndGet()}", thread.id, parent?.let { it.rootId ?: it.id }, parent?.id, user, replyTo, req, System.nanoTime())
                    .also { replies += it; inbox.replied(it, parent?.author ?: thread.author) }
                    .let { replyDto(it, user) }
            }
        }
        router.api(api, "deleteReply") { call ->
            val user = accounts.user(call.token)
            val reply = reply(call.param("replyId"))
            if (reply.author.id != user.id && !user.isStaff) forbidden()
            synchronized(this) { reply.status = "deleted" }
            null
        }
        router.api(api, "updateReplyStatus") { call ->
            val user = staff(call)
            val status = call.body(CommunityUpdateContentStatusRequest::class.java).status
            if (status !in STATUSES) throw StubError(400, "STATUS_INVALID", "Unknown status")
            reply(call.param("replyId")).also { synchronized(this) { it.status = status } }.let { replyDto(it, user) }
        }
        router.api(api, "likeReply") { call -> reactReply(call, true) }
        router.api(api, "unlikeReply") { call -> reactReply(call, false) }
        router.api(api, "getReplyContext") { call ->
            val user = accounts.user(call.token)
            val target = reply(call.param("replyId"))
            val root = target.rootId?.let(::reply) ?: target
            CommunityReplyContextDto(target.threadId, replyDto(root, user), replyDto(target, user))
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

    /** A page of replies: visible ones, or one status for staff who ask; oldest, newest or most liked first. */
    private fun replyPage(call: Call, user: Accounts.Account, filter: (Reply) -> Boolean): CommunityReplyListResponse {
        val status = call.query("status")
        if (status != null && (!user.isStaff || status !in STATUSES)) forbidden()
        val sorted = synchronized(this) {
            val matching = replies.filter { filter(it) && it.status == (status ?: "visible") }
            when (call.query("sort")) {
                "oldest" -> matching.sortedBy { it.createdAt }
                "hot" -> matching.sortedByDescending { it.likes.size }
                else -> matching.sortedByDescending { it.createdAt }
            }
        }
        val from = call.query("cursor")?.toIntOrNull() ?: 0
        val page = sorted.drop(from).take(call.query("limit")?.toIntOrNull() ?: 30)
        val next = from + page.size
        return CommunityReplyListResponse(
            page.map { replyDto(it, user) },
            CommunityPageCursor(nextCursor = next.toString().takeIf { next < sorted.size }, hasMore = next < sorted.size),
        )
    }

    private fun reactReply(call: Call, on: Boolean): CommunityReactionResult {
        val user = accounts.user(call.token)
        val reply = reply(call.param("replyId"))
        synchronized(this) {
            if (on && reply.likes.add(user.id)) inbox.liked(reply, user)
            if (!on) reply.likes.remove(user.id)
            return CommunityReactionResult(active = user.id in reply.likes, count = reply.likes.size)
        }
    }

    @Synchronized
    private fun reply(id: String) = replies.firstOrNull { it.id == id && it.status != "deleted" }
        ?: throw StubError(404, "REPLY_NOT_FOUND", "No such reply")

    /** The visible threads that [author] wrote, newest first (the user's home page). */
    @Synchronized
    fun threadsBy(author: Accounts.Account) = threads.filter { it.author.id == author.id && it.status == "visible" }.sortedByDescending { it.createdAt }

    /** The visible replies that [author] wrote, newest first (the user's home page). */
    @Synchronized
    fun repliesBy(author: Accounts.Account) = replies.filter { it.author.id == author.id && it.status == "visible" }.sortedByDescending { it.createdAt }

    @Synchronized
    fun replyDto(r: Reply, viewer: Accounts.Account): CommunityReplyDto {
        val children = replies.filter { it.rootId == r.id && it.status == "visible" }.sortedBy { it.createdAt }
        return CommunityReplyDto(
            id = r.id, threadId = r.threadId, threadTitle = threads.firstOrNull { it.id == r.threadId }?.request?.title,
            parentReplyId = r.parentId, replyToUserId = r.replyTo?.id?.toString(), content = r.request.content,
            author = author(r.author), status = r.status, likeCount = r.likes.size,
            replyCount = if (r.rootId == null) children.size else 0, createdAt = r.at.toString(),
            likedByMe = viewer.id in r.likes, replyToUser = r.replyTo?.let(::author),
            previewReplies = if (r.rootId == null) children.take(3).map { replyDto(it, viewer) } else null,
            linkedMangas = r.request.linkedMangas, imageUrls = r.request.imageUrls,
        )
    }

    private fun author(a: Accounts.Account) = CommunityAuthorDto(userId = a.id.toString(), username = a.nickname)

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
    fun dto(t: Thread, viewer: Accounts.Account) = CommunityThreadDto(
        id = t.id, boardId = t.boardId, title = t.request.title, content = t.request.content,
        imageUrls = t.request.imageUrls, tags = t.request.tags,
        author = CommunityAuthorDto(userId = t.author.id.toString(), username = t.author.nickname),
        status = t.status, isPinned = t.pinned, isFeatured = t.featured,
        likeCount = t.likes.size, favoriteCount = t.favourites.size,
        replyCount = replies.count { it.threadId == t.id && it.rootId == null && it.status == "visible" },
        createdAt = t.at.toString(), likedByMe = viewer.id in t.likes, favoritedByMe = viewer.id in t.favourites,
        linkedMangas = t.request.linkedMangas,
    )

    private companion object {
        val STATUSES = setOf("visible", "hidden", "pending", "deleted")
    }
}

/** Each account's reply, like and system inboxes, filled as replies and likes happen; read marks and reward claims. */
class Inbox(private val accounts: Accounts) {
    class Item(val id: Long, val owner: Long, val kind: String, val reply: Community.Reply, val from: Accounts.Account, var read: Boolean = false)
    class Notice(val id: Long, val owner: Long, val title: String, val content: String, val rewardAmount: Int?, var read: Boolean = false, var claimedAt: Long? = null)

    val items = mutableListOf<Item>()
    val notices = mutableListOf<Notice>()
    private var ids = 0L

    @Synchronized
    fun replied(reply: Community.Reply, to: Accounts.Account) {
        if (to.id != reply.author.id) items += Item(++ids, to.id, "reply", reply, reply.author)
    }

    @Synchronized
    fun liked(reply: Community.Reply, by: Accounts.Account) {
        if (reply.author.id != by.id) items += Item(++ids, reply.author.id, "like", reply, by)
    }

    @Synchronized
    fun notify(to: Accounts.Account, title: String, content: String, rewardAmount: Int? = null): Notice =
        Notice(++ids, to.id, title, content, rewardAmount).also { notices += it }

    @Synchronized
    fun counts(account: Accounts.Account): CommunitySessionInboxDto {
        val replies = items.filter { it.owner == account.id && it.kind == "reply" }
        val likes = items.filter { it.owner == account.id && it.kind == "like" }
        val system = notices.filter { it.owner == account.id }
        val unread = replies.count { !it.read } + likes.count { !it.read } + system.count { !it.read }
        return CommunitySessionInboxDto(
            replies.size + likes.size + system.size, unread, replies.size, replies.count { !it.read },
            likes.size, likes.count { !it.read }, system.size, system.count { !it.read },
        )
    }

    fun install(router: Router) {
        val api = CommunityApi2::class.java
        router.api(api, "listReplyInbox") { call ->
            val (list, page) = page(call, "reply")
            val all = mine(call, "reply")
            CommunityReplyInboxListResponse(list.map { it.replyItem() }, page, all.size, all.count { !it.read })
        }
        router.api(api, "listLikeInbox") { call ->
            val (list, page) = page(call, "like")
            val all = mine(call, "like")
            CommunityLikeInboxListResponse(list.map { it.likeItem() }, page, all.size, all.count { !it.read })
        }
        router.api(api, "listSystemInbox") { call ->
            val me = accounts.user(call.token)
            val all = synchronized(this) { notices.filter { it.owner == me.id }.reversed() }
            val (number, size) = (call.query("page")?.toIntOrNull() ?: 1) to (call.query("pageSize")?.toIntOrNull() ?: 20)
            SystemNotificationListResponse(
                all.drop((number - 1) * size).take(size).map {
                    SystemNotificationItemDto(it.id, it.title, it.content, "reward".takeIf { _ -> it.rewardAmount != null }, "coins".takeIf { _ -> it.rewardAmount != null },
                        it.rewardAmount, it.id, it.read, null, it.claimedAt != null, it.claimedAt)
                },
                CommunityOffsetPage(number, size, all.size > number * size), all.size, all.count { !it.read },
            )
        }
        router.api(api, "markReplyInboxRead") { call -> markRead(call, "reply") }
        router.api(api, "markLikeInboxRead") { call -> markRead(call, "like") }
        router.api(api, "markSystemInboxRead") { call ->
            val me = accounts.user(call.token)
            val wanted = call.body(CommunityReplyInboxReadRequest::class.java).ids.orEmpty().toSet()
            synchronized(this) { notices.filter { it.owner == me.id && it.id in wanted }.onEach { it.read = true } }
                .let { CommunityInboxActionResult(it.size) }
        }
        router.api(api, "claimSystemNotification") { call ->
            val me = accounts.user(call.token)
            synchronized(this) {
                val notice = notices.firstOrNull { it.owner == me.id && it.id == call.param("notificationId").toLong() }
                    ?: throw StubError(404, "NOTIFICATION_NOT_FOUND", "No such notification")
                if (notice.rewardAmount == null || notice.claimedAt != null) throw StubError(409, "NOTHING_TO_CLAIM", "Nothing to claim")
                notice.claimedAt = System.currentTimeMillis()
                notice.read = true
                SystemNotificationClaimResponse(notice.id, true, "coins", notice.rewardAmount, notice.claimedAt)
            }
        }
    }

    private fun mine(call: Call, kind: String): List<Item> {
        val me = accounts.user(call.token)
        return synchronized(this) { items.filter { it.owner == me.id && it.kind == kind }.reversed() }
    }

    private fun page(call: Call, kind: String): Pair<List<Item>, CommunityOffsetPage> = offsetPage(call, mine(call, kind))

    private fun markRead(call: Call, kind: String): CommunityInboxActionResult {
        val wanted = call.body(CommunityReplyInboxReadRequest::class.java).ids.orEmpty().toSet()
        return synchronized(this) { mine(call, kind).filter { it.id in wanted }.onEach { it.read = true } }.let { CommunityInboxActionResult(it.size) }
    }

    private fun Item.replyItem() = CommunityReplyInboxItemDto(
        id = id, itemType = "community_reply", threadId = reply.threadId, replyId = reply.id, replyContent = reply.request.content,
        replyAuthor = CommunityAuthorDto(from.id.toString(), from.nickname), createdAt = reply.at.toString(), isRead = read,
    )

    private fun Item.likeItem() = CommunityLikeInboxItemDto(
        id = id, targetType = "community_reply", targetId = reply.id, targetContent = reply.request.content, threadId = reply.threadId,
        likeAuthor = CommunityAuthorDto(from.id.toString(), from.nickname), isRead = read,
    )
}

/** The page of [all] that the query's [page] and [pageSize] name (1 and 20 when absent), and whether more follow. */
fun <T> offsetPage(call: Call, all: List<T>, page: String = "page", pageSize: String = "pageSize"): Pair<List<T>, CommunityOffsetPage> {
    val number = call.query(page)?.toIntOrNull() ?: 1
    val size = call.query(pageSize)?.toIntOrNull() ?: 20
    return all.drop((number - 1) * size).take(size) to CommunityOffsetPage(number, size, all.size > number * size)
}
