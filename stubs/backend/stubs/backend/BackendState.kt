package stubs.backend

import app.dto.Announcement
import app.dto.AnnouncementPublicDto
import app.dto.AppLoginRequest
import app.dto.AppRegisterRequest
import app.dto.CaptchaChallengeResponse
import app.dto.PollPublicDto
import app.dto.StartupFeatureConfigDto
import java.util.Base64
import java.util.UUID
import kotlin.random.Random
import stubs.telemetry.AnalyticsStub

/** All that the stand-in backend knows, in memory. Tests and later areas read and grow it. */
class BackendState(val baseUrl: String) {
    val accounts = Accounts()
    val catalogue = Catalogue(baseUrl)
    val benefits = BenefitLedger(baseUrl, accounts)
    val community = Community(accounts, baseUrl)

    /** The telemetry that the app reports to this address (`/i`): its events and crash reports. */
    val analytics = AnalyticsStub()

    /** The seconds read since the last reading ad, by reader (account, or ad key when signed out). */
    val readingSeconds = HashMap<String, Int>()

    /** The startup feature flags that the gateway hands out. */
    @Volatile var startupConfig = StartupFeatureConfigDto()

    /** The image routes that the gateway hands out (the app keeps the https ones); this server by default. */
    @Volatile var imageRoutes = listOf(baseUrl)

    /** The startup content: an announcement and a poll when one is published. */
    @Volatile var announcement: Announcement? = null
    @Volatile var poll: PollPublicDto? = null

    /** The pop-up announcement, and each poll's votes and impression ids by device. */
    @Volatile var popup: AnnouncementPublicDto? = null
    val votes = mutableMapOf<Long, MutableMap<String, List<Long>>>()
    val impressions = mutableMapOf<Long, MutableMap<String, String>>()
}

class Accounts {
    class Account(
        val id: Long,
        val account: String,
        val email: String,
        val password: String,
        var nickname: String,
        var isStaff: Boolean = false,
        var vipExpiresAt: Long? = null,
    ) {
        var sex = 0
        var signature = ""
        var avatar: StubFile? = null

        val isVip: Boolean get() = (vipExpiresAt ?: 0L) > System.currentTimeMillis()
    }

    private val accounts = mutableListOf<Account>()
    private val sessions = HashMap<String, Account>()
    private val captchas = HashMap<String, String>()
    private var latestCaptcha: String? = null

    @Synchronized
    fun newCaptcha(): CaptchaChallengeResponse {
        val id = UUID.randomUUID().toString()
        val answer = (1..4).joinToString("") { Random.nextInt(10).toString() }
        captchas[id] = answer
        latestCaptcha = answer
        val png = Images.png(160, 60, 0xFFF4F4F4.toInt(), 0xFF202020.toInt(), answer)
        return CaptchaChallengeResponse(id, Base64.getEncoder().encodeToString(png), 300)
    }

    /** What a person reads off the captcha image. */
    @Synchronized
    fun captchaAnswer(captchaId: String): String? = captchas[captchaId]

    /** What a person reads off the captcha image that was served last. */
    @Synchronized
    fun latestCaptchaAnswer(): String? = latestCaptcha

    @Synchronized
    fun register(req: AppRegisterRequest): Pair<Account, String> {
        checkCaptcha(req.captchaId, req.captchaAnswer)
        fun reject(reason: String): Nothing = throw StubError(400, "AUTH_REGISTRATION_$reason", reason.lowercase())
        if (req.account.isBlank()) reject("ACCOUNT_INVALID")
        if (req.nickname.isBlank()) reject("NICKNAME_REQUIRED")
        if (req.password.length < 6) reject("PASSWORD_TOO_SHORT")
        if (req.uuid.isBlank()) reject("DEVICE_REQUIRED")
        if (accounts.any { it.account == req.account }) reject("ACCOUNT_EXISTS")
        val account = Account(accounts.size + 1L, req.account, req.email, req.password, req.nickname)
        accounts += account
        return account to openSession(account)
    }

    @Synchronized
    fun login(req: AppLoginRequest): Pair<Account, String> {
        if (req.captchaId != null) checkCaptcha(req.captchaId, req.captchaAnswer)
        val name = req.account ?: req.email ?: req.phone
        val account = accounts.firstOrNull { (it.account == name || it.email == name) && it.password == req.password }
            ?: throw StubError(400, "AUTH_INVALID_CREDENTIALS", "Wrong account or password")
        return account to openSession(account)
    }

    @Synchronized
    fun user(token: String?): Account = sessions[token] ?: throw StubError(401, "AUTH_REQUIRED", "Not logged in")

    @Synchronized
    fun count(): Int = accounts.size

    /** Adds VIP days after the later of now and the present expiry. */
    @Synchronized
    fun addVipDays(accountId: Long, days: Int) {
        val account = accounts.first { it.id == accountId }
        account.vipExpiresAt = maxOf(account.vipExpiresAt ?: 0L, System.currentTimeMillis()) + days * 86_400_000L
    }

    fun byId(id: Long): Account? = accounts.firstOrNull { it.id == id }

    /** Ends a session; the next call with its token gets 401. */
    @Synchronized
    fun logout(token: String?) {
        sessions.remove(token)
    }

    private fun openSession(account: Account): String =
        UUID.randomUUID().toString().replace("-", "").also { sessions[it] = account }

    private fun checkCaptcha(id: String?, answer: String?) {
        if (id == null || captchas.remove(id) != answer?.trim()) {
            throw StubError(400, "AUTH_CAPTCHA_INVALID", "Wrong captcha")
        }
    }
}
