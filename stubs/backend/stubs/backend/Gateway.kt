package stubs.backend

import app.alrevan.AlreVanApi
import app.alrevan.AppAlreVanDto
import app.dto.AnnouncementPopupDto
import app.dto.AppAvatarUploadResponse
import app.dto.AppLoginRequest
import app.dto.AppProfileUpdateRequest
import app.dto.AppRegisterRequest
import app.dto.AppUserAuthResponse
import app.dto.AppUserDetailResponseDto
import app.dto.AppUserDetailStatsDto
import app.dto.AppUserProfileDetailDto
import app.dto.CommunityApi
import app.dto.CommunityApi2
import app.dto.CommunitySessionInboxDto
import app.dto.CommunitySessionResponseDto
import app.dto.CommunitySessionVipDto
import app.dto.CommunityUserThreadListResponse
import app.dto.ContentApi
import app.dto.PollImpressionDto
import app.dto.PollImpressionRequestDto
import app.dto.PollResultDto
import app.dto.PollResultOptionDto
import app.dto.PollVoteRequestDto
import app.dto.StartupConfigApi
import app.dto.StartupContentDto
import app.remote.config.ConfigApi
import app.remote.config.RefreshConfig
import okhttp3.MultipartReader

/** The gateway's routes: accounts and sessions, the community session, startup flags and content, image routes. */
internal class Gateway(private val state: BackendState) {
    fun install(router: Router) {
        val accounts = state.accounts
        val community = state.community
        fun member(call: Call) = accounts.byId(call.param("userId").toLong()) ?: throw StubError(404, "USER_NOT_FOUND", "No such user")
        router.api(CommunityApi::class.java, "fetchCaptcha") { accounts.newCaptcha() }
        router.api(CommunityApi::class.java, "register") { call ->
            val (account, token) = accounts.register(call.body(AppRegisterRequest::class.java))
            authResponse(account, token)
        }
        router.api(CommunityApi::class.java, "login") { call ->
            val (account, token) = accounts.login(call.body(AppLoginRequest::class.java))
            authResponse(account, token)
        }
        router.api(CommunityApi::class.java, "fetchMe") { call -> authResponse(accounts.user(call.token), call.token) }
        router.api(CommunityApi::class.java, "logout") { call ->
            accounts.user(call.token)
            accounts.logout(call.token)
            mapOf("success" to true)
        }
        router.api(CommunityApi::class.java, "updateProfile") { call ->
            val account = accounts.user(call.token)
            val req = call.body(AppProfileUpdateRequest::class.java)
            synchronized(accounts) {
                req.nickname?.let { if (it.isBlank()) throw StubError(400, "PROFILE_NICKNAME_REQUIRED", "Nickname is required") else account.nickname = it }
                req.sex?.let { account.sex = it }
                req.text?.let { account.signature = it }
            }
            authResponse(account, null)
        }
        router.api(CommunityApi::class.java, "uploadAvatar") { call ->
            val account = accounts.user(call.token)
            val boundary = call.request.getHeader("Content-Type")!!.substringAfter("boundary=")
            MultipartReader(call.request.body, boundary).use { reader ->
                val part = reader.nextPart() ?: throw StubError(400, "AVATAR_REQUIRED", "No avatar part")
                account.avatar = StubFile(part.body.readByteArray(), part.headers["Content-Type"] ?: "image/png")
            }
            AppAvatarUploadResponse(avatarUrl(account), authResponse(account, null))
        }
        router.path("GET", "/avatars/{id}") { call -> accounts.byId(call.param("id").toLong())?.avatar ?: throw StubError(404, "NOT_FOUND", "No avatar") }
        router.api(CommunityApi2::class.java, "getUserDetail") { call ->
            val viewer = accounts.user(call.token)
            val account = member(call)
            val threads = community.threadsBy(account)
            val replies = community.repliesBy(account)
            val (threadList, threadPage) = offsetPage(call, threads, "threadPage", "threadPageSize")
            val (replyList, replyPage) = offsetPage(call, replies, "replyPage", "replyPageSize")
            AppUserDetailResponseDto(
                profile = AppUserProfileDetailDto(
                    userId = account.id.toString(),
                    nickname = account.nickname,
                    avatarUrl = avatarUrl(account),
                    sex = account.sex,
                    bio = account.signature,
                    isStaff = account.isStaff,
                ),
                stats = AppUserDetailStatsDto(
                    threads.size, replies.size, threads.sumOf { it.likes.size }, threads.sumOf { it.favourites.size }, replies.sumOf { it.likes.size },
                ),
                threads = threadList.map { community.dto(it, viewer) },
                replies = replyList.map { community.replyDto(it, viewer) },
                threadPage = threadPage,
                replyPage = replyPage,
            )
        }
        router.api(CommunityApi2::class.java, "listUserThreads") { call ->
            val viewer = accounts.user(call.token)
            val (list, page) = offsetPage(call, community.threadsBy(member(call)))
            CommunityUserThreadListResponse(list.map { community.dto(it, viewer) }, page)
        }
        router.api(CommunityApi2::class.java, "getSession") { call ->
            val account = accounts.user(call.token)
            CommunitySessionResponseDto(
                userId = account.id.toString(),
                nickname = account.nickname,
                isStaff = account.isStaff,
                vip = CommunitySessionVipDto(account.isVip, account.vipExpiresAt),
                inbox = state.community.inbox.counts(account),
            )
        }
        router.api(StartupConfigApi::class.java, "fetchStartupConfig") { state.startupConfig }
        router.api(ContentApi::class.java, "postStartupContent") { StartupContentDto(state.announcement, state.poll) }
        router.api(ContentApi::class.java, "getAnnouncementPopup") { AnnouncementPopupDto(state.popup) }
        router.api(ContentApi::class.java, "postPollImpression") { call ->
            val seen = call.body(PollImpressionRequestDto::class.java)
            synchronized(state.impressions) {
                val byDevice = state.impressions.getOrPut(call.param("id").toLong()) { mutableMapOf() }
                byDevice[seen.deviceId] = seen.impressionId
                PollImpressionDto(recorded = true, displayCount = byDevice.size)
            }
        }
        router.api(ContentApi::class.java, "postPollVote") { call -> vote(call.param("id").toLong(), call.body(PollVoteRequestDto::class.java)) }
        // The image routes (this server unless a test names others); the probe path answers the app's route benchmark.
        router.api(AlreVanApi::class.java, "getAlreVan") { AppAlreVanDto(probePath = PROBE, routes = state.imageRoutes) }
        router.api(ConfigApi::class.java, "fetchConfig") { RefreshConfig(probePath = PROBE, routes = state.imageRoutes) }
        router.path("GET", PROBE) { StubFile(ByteArray(0), "text/plain") }
    }

    private fun vote(pollId: Long, vote: PollVoteRequestDto): PollResultDto = synchronized(state.votes) {
        val poll = state.poll?.takeIf { it.id == pollId } ?: throw StubError(404, "POLL_NOT_FOUND", "No such poll")
        val byDevice = state.votes.getOrPut(pollId) { mutableMapOf() }
        byDevice[vote.deviceId] = vote.optionIds
        val all = byDevice.values.flatten()
        PollResultDto(
            participantCount = byDevice.size.toLong(),
            displayCount = byDevice.size.toLong(),
            options = poll.options.map { option ->
                val count = all.count { it == option.id }
                PollResultOptionDto(option.id, option.text, count.toLong(), if (all.isEmpty()) 0.0 else count * 100.0 / all.size)
            },
        )
    }

    private fun authResponse(account: Accounts.Account, token: String?) = AppUserAuthResponse(
        token = token,
        id = account.id,
        account = account.account,
        nickname = account.nickname,
        email = account.email,
        pic = avatarUrl(account),
        sex = account.sex,
        text = account.signature,
        vip = if (account.isVip) 1 else 0,
        vip_expire_date = account.vipExpiresAt?.toString(),
    )

    private fun avatarUrl(account: Accounts.Account) = account.avatar?.let { "${state.baseUrl}avatars/${account.id}" }

    private companion object {
        const val PROBE = "/probe"
    }
}
