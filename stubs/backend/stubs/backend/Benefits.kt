package stubs.backend

import app.dto.AdSessionCompleteRequestDto
import app.dto.AdSessionCompleteResponseDto
import app.dto.AdSessionStartRequestDto
import app.dto.AdSessionStartResponseDto
import app.dto.ApiResultDto
import app.dto.BenefitApi
import app.dto.BenefitStatusDto
import app.dto.CheckInDayDto
import app.dto.CheckInResponseDto
import app.dto.CheckInSummaryDto
import app.dto.InviteBindRequestDto
import app.dto.InviteRewardTierDto
import app.dto.InviteSummaryDto
import app.dto.MangaDownloadAttemptCreateRequestDto
import app.dto.MangaDownloadAuthorizeRequestDto
import app.dto.MangaDownloadStatusDto
import app.dto.TaskCoinBalanceDto
import app.dto.VipExchangeOptionDto
import app.dto.VipExchangeRequestDto
import app.dto.VipExchangeResponseDto
import app.dto.VipPaymentMethodDto
import app.dto.VipRechargeOrderDto
import app.dto.VipRechargeOrderRequestDto
import app.dto.VipRechargePlanDto
import app.dto.VipSummaryDto
import java.time.LocalDate
import java.util.UUID

/**
 * The benefits that the gateway keeps per account: VIP orders (every order stays unpaid until a
 * test marks it paid), task coins and check-ins, ad sessions, invites and download attempts.
 */
class BenefitLedger(private val baseUrl: String, private val accounts: Accounts) {
    class Order(val accountId: Long, val dto: VipRechargeOrderDto)
    class AdSession(val accountId: Long, val placement: String, val attemptId: String?, var done: Boolean = false)
    class Attempt(val accountId: Long, val mangaKey: String, var completedAds: Int = 0, var authorizationKey: String? = null)

    val plans = listOf(
        VipRechargePlanDto("vip_30", "Monthly", 30, 1800, null, null, "30 days of VIP"),
        VipRechargePlanDto("vip_90", "Quarterly", 90, 4500, 5400, "Best value", "90 days of VIP"),
        VipRechargePlanDto("vip_365", "Yearly", 365, 15800, 21600, null, "365 days of VIP"),
    )
    val paymentMethods = listOf(VipPaymentMethodDto("alipay", "Alipay"), VipPaymentMethodDto("wechat", "WeChat Pay"))
    val exchangeOptions = listOf(VipExchangeOptionDto(1, 100), VipExchangeOptionDto(7, 600), VipExchangeOptionDto(30, 2000))
    val inviteTiers = listOf(1 to 3, 3 to 7, 10 to 30)

    /** Coins for a check-in on each weekday, Monday first; Friday's ad multiplies by three, other days by two. */
    val weekCoins = listOf(10, 10, 20, 10, 20, 30, 50)

    val orders = LinkedHashMap<String, Order>()
    val coins = HashMap<Long, Int>()
    val checkIns = HashMap<Long, MutableSet<LocalDate>>()
    val multiplied = HashMap<Long, MutableSet<LocalDate>>()
    val adSessions = HashMap<String, AdSession>()
    val inviters = HashMap<Long, Long>()
    val readers = HashSet<Long>()
    val attempts = HashMap<String, Attempt>()

    /** The payment provider's answer, which only a test gives: the order is paid and its days added. */
    @Synchronized
    fun markPaid(orderNo: String) {
        val order = orders.getValue(orderNo)
        orders[orderNo] = Order(order.accountId, order.dto.copy(status = "paid", paidAt = System.currentTimeMillis()))
        accounts.addVipDays(order.accountId, order.dto.plan.days)
    }

    fun payUrl(orderNo: String) = "${baseUrl}pay/$orderNo"

    fun inviteCode(accountId: Long) = "INV%04d".format(accountId)
}

/** The gateway's benefit routes, answered from the [BenefitLedger] of the [BackendState]. */
internal class Benefits(private val state: BackendState) {
    private val ledger get() = state.benefits
    private val accounts get() = state.accounts

    fun install(router: Router) {
        fun route(name: String, handler: (Call, Accounts.Account) -> Any?) = router.api(BenefitApi::class.java, name) { call ->
            if (call.request.getHeader("X-Benefit-Ad-Key").isNullOrBlank()) {
                throw StubError(400, "BENEFIT_AD_KEY_REQUIRED", "X-Benefit-Ad-Key is missing")
            }
            val account = accounts.user(call.token)
            synchronized(ledger) {
                try {
                    ApiResultDto(success = true, data = handler(call, account))
                } catch (e: Refused) {
                    ApiResultDto<Any>(success = false, message = e.message, errorCode = e.code)
                }
            }
        }
        route("getStatus") { _, account -> status(account) }
        route("getVipRechargePlans") { _, _ -> ledger.plans }
        route("getPaymentMethods") { _, _ -> ledger.paymentMethods }
        route("createRechargeOrder") { call, account ->
            val req = call.body(VipRechargeOrderRequestDto::class.java)
            val plan = ledger.plans.firstOrNull { it.id == req.planId } ?: refuse("PLAN_NOT_FOUND", "No such plan")
            val method = ledger.paymentMethods.firstOrNull { it.name == req.name } ?: refuse("PAYMENT_METHOD_NOT_FOUND", "No such payment method")
            val orderNo = "VO" + UUID.randomUUID().toString().replace("-", "").take(16)
            val dto = VipRechargeOrderDto(orderNo, plan, plan.priceCents, method.name, "pending", System.currentTimeMillis(), null, ledger.payUrl(orderNo))
            ledger.orders[orderNo] = BenefitLedger.Order(account.id, dto)
            dto
        }
        route("getRechargeOrder") { call, account ->
            ledger.orders[call.param("orderNo")]?.takeIf { it.accountId == account.id }?.dto ?: refuse("ORDER_NOT_FOUND", "No such order")
        }
        route("checkIn") { _, account ->
            val today = LocalDate.now()
            if (!ledger.checkIns.getOrPut(account.id) { mutableSetOf() }.add(today)) refuse("CHECKIN_ALREADY_DONE", "Already checked in today")
            val gained = ledger.weekCoins[today.dayOfWeek.value - 1]
            ledger.coins[account.id] = coins(account) + gained
            CheckInResponseDto(gained, status(account))
        }
        route("createVipExchange") { call, account ->
            val days = call.body(VipExchangeRequestDto::class.java).days
            val option = ledger.exchangeOptions.firstOrNull { it.days == days } ?: refuse("EXCHANGE_OPTION_NOT_FOUND", "No such exchange")
            if (coins(account) < option.costTaskCoins) refuse("TASK_COINS_INSUFFICIENT", "Not enough coins")
            ledger.coins[account.id] = coins(account) - option.costTaskCoins
            accounts.addVipDays(account.id, days)
            VipExchangeResponseDto(days, status(account))
        }
        route("startAdSession") { call, account ->
            val req = call.body(AdSessionStartRequestDto::class.java)
            when (req.placement) {
                MULTIPLIER -> if (!checkIn(account).canUseMultiplierAd) refuse("AD_NOT_AVAILABLE", "Check in first; the ad counts once a day")
                DOWNLOAD -> attempt(req.attemptId, account)
                READING -> Unit
                else -> refuse("PLACEMENT_UNKNOWN", "No such placement")
            }
            val id = UUID.randomUUID().toString()
            ledger.adSessions[id] = BenefitLedger.AdSession(account.id, req.placement, req.attemptId)
            AdSessionStartResponseDto(id, req.placement, System.currentTimeMillis() + 600_000)
        }
        route("completeAdSession") { call, account ->
            val session = ledger.adSessions[call.param("adSessionId")]?.takeIf { it.accountId == account.id && !it.done }
                ?: refuse("AD_SESSION_NOT_FOUND", "No such ad session")
            val req = call.body(AdSessionCompleteRequestDto::class.java)
            session.done = true
            // The check-in multiplier follows the ad's outcome as the client reports it; the reading and
            // download ads are verified by the ad network server to server, which every ad that the SDK
            // stand-in shows passes. The bonus and the count are the server's.
            val rewarded = session.placement != MULTIPLIER || req.clientRewardEarned
            if (rewarded) {
                when (session.placement) {
                    MULTIPLIER -> {
                        val summary = checkIn(account)
                        ledger.multiplied.getOrPut(account.id) { mutableSetOf() }.add(LocalDate.now())
                        ledger.coins[account.id] = coins(account) + summary.baseTaskCoins * (summary.multiplier - 1)
                    }
                    DOWNLOAD -> attempt(session.attemptId, account).completedAds++
                    READING -> synchronized(state.readingSeconds) { state.readingSeconds.remove("account:${account.id}") }
                }
            }
            AdSessionCompleteResponseDto(rewarded, status(account))
        }
        route("getInviteStatus") { _, account -> invite(account) }
        route("bindInvite") { call, account ->
            val code = call.body(InviteBindRequestDto::class.java).inviteCode.trim().uppercase()
            val inviter = (1L..accounts.count()).firstOrNull { ledger.inviteCode(it) == code } ?: refuse("INVITE_CODE_INVALID", "No such invite code")
            if (inviter == account.id) refuse("INVITE_SELF", "You can't use your own code")
            if (ledger.inviters.containsKey(account.id)) refuse("INVITE_ALREADY_BOUND", "An invite code is already bound")
            ledger.inviters[account.id] = inviter
            status(account)
        }
        route("confirmInviteReading") { _, account ->
            val inviter = ledger.inviters[account.id]
            if (inviter != null && ledger.readers.add(account.id)) {
                val valid = ledger.inviters.filter { it.value == inviter && it.key in ledger.readers }.size
                ledger.inviteTiers.firstOrNull { it.first == valid }?.let { accounts.addVipDays(inviter, it.second) }
            }
            status(account)
        }
        route("getMangaDownloadStatus") { call, account ->
            download(account, null, call.query("sourceId") + "/" + call.query("mangaId"))
        }
        route("startMangaDownloadAttempt") { call, account ->
            val req = call.body(MangaDownloadAttemptCreateRequestDto::class.java)
            val id = UUID.randomUUID().toString()
            ledger.attempts[id] = BenefitLedger.Attempt(account.id, "${req.sourceId}/${req.mangaId}")
            download(account, id, "${req.sourceId}/${req.mangaId}")
        }
        route("getMangaDownloadAttemptStatus") { call, account ->
            val id = call.param("attemptId")
            download(account, id, attempt(id, account).mangaKey)
        }
        route("authorizeMangaDownload") { call, account ->
            val req = call.body(MangaDownloadAuthorizeRequestDto::class.java)
            val attempt = attempt(req.attemptId, account)
            if (!account.isVip && attempt.completedAds < ADS_REQUIRED) refuse("DOWNLOAD_ADS_REQUIRED", "Watch the ads first")
            attempt.authorizationKey = attempt.authorizationKey ?: UUID.randomUUID().toString()
            download(account, req.attemptId, attempt.mangaKey)
        }
        route("closeMangaDownloadAttempt") { call, account ->
            attempt(call.param("attemptId"), account)
            ledger.attempts.remove(call.param("attemptId"))
            null
        }
    }

    private class Refused(val code: String, message: String) : Exception(message)

    private fun refuse(code: String, message: String): Nothing = throw Refused(code, message)

    private fun coins(account: Accounts.Account) = ledger.coins[account.id] ?: 0

    private fun attempt(id: String?, account: Accounts.Account) =
        ledger.attempts[id]?.takeIf { it.accountId == account.id } ?: refuse("ATTEMPT_NOT_FOUND", "No such download attempt")

    private fun download(account: Accounts.Account, attemptId: String?, mangaKey: String): MangaDownloadStatusDto {
        val attempt = ledger.attempts[attemptId]
        return MangaDownloadStatusDto(
            enabled = true,
            adsRequired = ADS_REQUIRED,
            completedAds = attempt?.completedAds ?: 0,
            authorized = attempt?.authorizationKey != null,
            vipDirectDownload = account.isVip,
            vipExpiresAt = account.vipExpiresAt,
            authorizationKey = attempt?.authorizationKey,
            attemptId = attemptId,
        ).also { check(attempt == null || attempt.mangaKey == mangaKey) }
    }

    private fun checkIn(account: Accounts.Account): CheckInSummaryDto {
        val today = LocalDate.now()
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        val done = ledger.checkIns[account.id].orEmpty()
        val weekday = today.dayOfWeek.value
        val checkedIn = today in done
        val multiplier = if (weekday == 5) 3 else 2
        val usedAd = today in ledger.multiplied[account.id].orEmpty()
        val base = ledger.weekCoins[weekday - 1]
        return CheckInSummaryDto(
            statDate = today.toString(),
            weekday = weekday,
            checkedIn = checkedIn,
            baseTaskCoins = base,
            multiplier = multiplier,
            bonusTaskCoins = if (usedAd) base * (multiplier - 1) else 0,
            hasMultiplierAd = usedAd,
            canUseMultiplierAd = checkedIn && !usedAd,
            weekly = (0..6).map { i ->
                val day = monday.plusDays(i.toLong())
                CheckInDayDto(i + 1, day.dayOfWeek.name.take(3), ledger.weekCoins[i], day == today, day in done)
            },
        )
    }

    private fun invite(account: Accounts.Account): InviteSummaryDto {
        val invited = ledger.inviters.filter { it.value == account.id }.keys
        val valid = invited.count { it in ledger.readers }
        val tiers = ledger.inviteTiers.map { (target, days) -> InviteRewardTierDto(target, days, valid >= target) }
        val code = ledger.inviteCode(account.id)
        return InviteSummaryDto(
            inviteCode = code,
            // The app's link (DeepLinkParser: host `invite`, query `code`) under its scheme, which stands blank in its code (OrderStatusLinkParser).
            inviteUrl = "://invite?code=$code",
            validInviteCount = valid,
            totalInviteCount = invited.size,
            currentRewardDays = tiers.filter { it.reached }.sumOf { it.rewardDays },
            rewards = tiers,
            boundInviterCode = ledger.inviters[account.id]?.let(ledger::inviteCode),
        )
    }

    private fun status(account: Accounts.Account) = BenefitStatusDto(
        serverTimeMs = System.currentTimeMillis(),
        vip = VipSummaryDto(account.isVip, account.vipExpiresAt),
        taskCoins = TaskCoinBalanceDto(coins(account)),
        checkIn = checkIn(account),
        invite = invite(account),
        vipExchangeOptions = ledger.exchangeOptions,
    )

    private companion object {
        const val MULTIPLIER = "task_checkin_multiplier"
        const val DOWNLOAD = "manga_download_attempt"
        const val READING = "reading_reward"
        const val ADS_REQUIRED = 2
    }
}
