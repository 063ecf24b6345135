package eu.kanade.tachiyomi.data.user

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import userinfo.CoinBalance

/**
 * 持久化层实现类：将用户偏好存储在本地 SharedPreferences 中
 * 
 * 本类实现了 [UserPreferences] 接口，负责：
 * 1. 使用 SharedPreferences 存储 Token、用户信息和社区会话；
 * 2. 维护一个响应式的 StateFlow (MutableStateFlow) 流，使 UI 层能即时得知社区会话的改变；
 * 3. 处理凭证清除、登录计数等逻辑。
 */
class UserSessionStore(
    private val context: Context, // 传入应用程序上下文用于获取系统存储
    private val gson: Gson,       // 传入 GSON 解析器
) : UserPreferences {

    // 本类专用的本地偏好文件句柄（文件名为 cs_reading_user_prefs）
    private val prefs = context.getSharedPreferences("cs_reading_user_prefs", Context.MODE_PRIVATE)
    // 内部通信状态流：初始化时将读取出持久化缓存中的会话信息
    private val sessionFlow = MutableStateFlow(readCommunitySession())

    /** 获取当前的用户 Token 凭证 */
    override fun getUserToken(): String = prefs.getString("user_token", "") ?: ""

    /** 设置属性：保存最新的用户 Token，并累加登录次数统计 */
    override fun saveUserToken(token: String) {
        prefs.edit {
            putString("user_token", token) // 存入当前 Token
            putLong("last_login_time", System.currentTimeMillis()) // 记录本次登录的时间戳
            // getLoginCount() reads the stored value, not this pending put, so each save adds one
            // to the last stored count; the first save writes 1.
            putInt("login_count", getLoginCount() + 1) // 登录次数+1
        }
    }

    /** 获取当前缓存的用户基础信息 */
    override fun getUserInfo(): CoinBalance? {
        val json = prefs.getString("user_info", null) ?: return null
        return try {
            gson.fromJson(json, CoinBalance::class.java)
        } catch (_: JsonSyntaxException) {
            null // 处理解析异常，但不崩溃
        }
    }

    /** 设置属性：主动序列化并缓存用户最新基础信息 */
    override fun saveUserInfo(userInfo: CoinBalance) {
        // Serialization errors are swallowed, and the previously stored user_info stays in place.
        try {
            val json = gson.toJson(userInfo)
            prefs.edit { putString("user_info", json) }
        } catch (_: Exception) {
            // ignore
        }
    }

    /** 系统操作：清除注销后 Token 并移除社区会话缓存，同时处理记住密码开关的影响 */
    override fun clearSession() {
        // Both session keys are removed, since a leftover legacy key would be migrated back on the
        // next construction. login_count and remember_password are kept.
        prefs.edit {
            remove("user_token") // 抹除登录凭证 token
            remove("user_info")  // 抹除基础信息
            remove("community_gateway_session_json")    // 移除社区会话缓存
            remove("community_dispatcher_session_json") // 移除旧键下的社区会话缓存

            // 仅当用户未勾选「记住密码」选项时，才抹除存储的密码
            if (!isPasswordRemembered()) {
                remove("saved_password")
            }
        }
        // 通知响应式 StateFlow 发出空值
        sessionFlow.value = null
    }

    /** 获取当前登录次数 */
    fun getLoginCount(): Int = prefs.getInt("login_count", 0)

    /** 检查是否开启了“记住密码”功能 */
    fun isPasswordRemembered(): Boolean = prefs.getBoolean("remember_password", false)

    /** 以 GSON 字符串为落盘介质读取完整的社区通信会话状态 */
    private fun readCommunitySession(): CommunitySessionCache? {
        // 先尝试从新存储键读取
        var json = prefs.getString("community_gateway_session_json", null)
        // The new key wins when both exist. A legacy value is copied over and its key removed, so
        // this migration runs at most once.
        if (json == null) {
            // 兼容旧键，并迁移到新键
            json = prefs.getString("community_dispatcher_session_json", null)
            if (json != null) {
                prefs.edit {
                    putString("community_gateway_session_json", json)
                    remove("community_dispatcher_session_json")
                }
            }
        }

        // Missing and malformed JSON both yield null, so a corrupt cache reads as no session
        // instead of failing construction.
        if (json == null) return null
        return try {
            gson.fromJson(json, CommunitySessionCache::class.java)
        } catch (_: JsonSyntaxException) {
            null
        }
    }

    /** 设置属性：异步提交社区收件箱统计、昵称等会话信息 */
    override fun saveCommunitySession(cache: CommunitySessionCache) {
        prefs.edit {
            putString("community_gateway_session_json", gson.toJson(cache))
        }
        // edit writes asynchronously, but the flow is set at once, so getCommunitySession returns
        // the new value before it reaches disk.
        sessionFlow.value = cache // 同步更新并向所有订阅者扩散
    }

    /** 直接获取当前的本地社区会话信息 */
    override fun getCommunitySession(): CommunitySessionCache? = sessionFlow.value

    /** 仅抹除社区会话缓存，不影响当前登录 Token */
    override fun clearCommunitySession() {
        prefs.edit {
            remove("community_gateway_session_json")
            remove("community_dispatcher_session_json")
        }
        sessionFlow.value = null
    }

    /** 返回社区会话的数据流（UI 订阅入口） */
    override fun getSessionFlow(): Flow<CommunitySessionCache?> = sessionFlow

    companion object {
        const val CACHE_VERSION = 8
    }
}
