/*
 * Keeps the signed-in user's token, profile and community session in a private SharedPreferences
 * file, and mirrors the session in a MutableStateFlow that observers collect. The flow is seeded
 * once at construction by loadSession. setAuthState, clearSession and logout write the preferences
 * first and then update the flow. Saving a token also stamps the login time and bumps a login
 * counter.
 */
package eu.kanade.tachiyomi.data.user

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import model.MangaRecord

class UserPrefsStore(
    private val context: Context,
    json: Json,
) : UserSessionStore {

    companion object {
        private const val USER_TOKEN = "user_token"
        private const val USER_INFO_PROFILE = "user_info"
        private const val USER_GATEWAY_SESSION_KEY = "community_gateway_session_json"
        private const val LEGACY_USER_DISPATCHER_SESSION_KEY = "community_dispatcher_session_json"
        private const val LAST_LOGIN_TIME = "last_login_time"
        private const val LOGIN_COUNT = "login_count"
        private const val REMEMBER_PASSWORD = "remember_password"
        private const val SAVED_PASSWORD = "saved_password"
    }

    /**
     * Starts from the injected Json settings, but ignores unknown keys so stored JSON with extra
     * fields still decodes, and writes default values so the full object is stored.
     */
    private val json: Json = Json(json) {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
    private val prefs = context.getSharedPreferences("cs_reading_user_prefs", Context.MODE_PRIVATE)
    /**
     * Must be declared after prefs, because loadSession reads prefs while this field is being
     * initialized.
     */
    private val sessionFlow = MutableStateFlow(loadSession())

    private fun loadSession(): CommunitySessionCache? {
        var payload = prefs.getString(USER_GATEWAY_SESSION_KEY, null)
        if (payload == null) {
            // Migration: if only the legacy key holds a session, it is copied to the current key
            // and the legacy key is removed, so later reads find it directly.
            payload = prefs.getString(LEGACY_USER_DISPATCHER_SESSION_KEY, null)
            if (payload != null) {
                prefs.edit()
                    .putString(USER_GATEWAY_SESSION_KEY, payload)
                    .remove(LEGACY_USER_DISPATCHER_SESSION_KEY)
                    .apply()
            }
        }
        if (payload == null) {
            return null
        }
        // Malformed JSON, a root that is not an object, or a failed decode all give null instead
        // of throwing.
        return runCatching {
            val obj = json.parseToJsonElement(payload).jsonObject
            // 不包含 userId 字段的数据视为无效会话
            if (!obj.containsKey("userId")) {
                return@runCatching null
            }
            json.decodeFromString<CommunitySessionCache>(payload)
        }.getOrNull()
    }

    /**
     * A missing token reads as an empty string, never null.
     */
    override fun getAccessToken(): String = prefs.getString(USER_TOKEN, "") ?: ""

    override fun setAccessToken(token: String) {
        prefs.edit()
            .putString(USER_TOKEN, token)
            .putLong(LAST_LOGIN_TIME, System.currentTimeMillis())
            .putInt(LOGIN_COUNT, getLoginCount() + 1)
            .apply()
    }

    override fun getAuthState(): CommunitySessionCache? = sessionFlow.value

    override fun setAuthState(cache: CommunitySessionCache) {
        prefs.edit()
            .putString(USER_GATEWAY_SESSION_KEY, json.encodeToString(CommunitySessionCache.serializer(), cache))
            .apply()
        sessionFlow.value = cache
    }

    override fun clearSession() {
        prefs.edit()
            .remove(USER_GATEWAY_SESSION_KEY)
            .remove(LEGACY_USER_DISPATCHER_SESSION_KEY)
            .apply()
        sessionFlow.value = null
    }

    override fun observeUser(): Flow<CommunitySessionCache?> = sessionFlow

    fun getLoginCount(): Int = prefs.getInt(LOGIN_COUNT, 0)

    override fun getUserProfile(): MangaRecord? {
        val str = prefs.getString(USER_INFO_PROFILE, null) ?: return null

        return runCatching {
            val obj = json.parseToJsonElement(str).jsonObject
            // 不包含 id 字段的数据视为无效用户信息
            if (!obj.containsKey("id")) {
                return@runCatching null
            }
            json.decodeFromString<MangaRecord>(str)
        }.getOrNull()
    }

    override fun setUser(userInfo: MangaRecord) {
        try {
            val strUserInfo = json.encodeToString(MangaRecord.serializer(), userInfo)
            prefs.edit().putString(USER_INFO_PROFILE, strUserInfo).apply()
        } catch (e: Exception) {
        }
    }

    fun shouldRememberPassword(): Boolean {
        return prefs.getBoolean(REMEMBER_PASSWORD, false)
    }

    override fun logout() {
        prefs.edit().apply {
            remove(USER_TOKEN)
            remove(USER_INFO_PROFILE)
            remove(USER_GATEWAY_SESSION_KEY)
            remove(LEGACY_USER_DISPATCHER_SESSION_KEY)
            // The saved password survives logout only when the remember flag is set, and the flag
            // itself is never cleared here.
            if (!shouldRememberPassword()) {
                remove(SAVED_PASSWORD)
            }
        }.apply()
        sessionFlow.value = null
    }
}
