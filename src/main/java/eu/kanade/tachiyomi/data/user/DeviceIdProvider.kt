package eu.kanade.tachiyomi.data.user

import android.content.Context
import android.provider.Settings
import androidx.core.content.edit
import java.util.UUID

/**
 * 安卓端设备 ID 生成器
 * 
 * 1. 尝试获取系统 ANDROID_ID 并推算出本机的 UUID；
 * 2. 如 ANDROID_ID 不可用时，使用本地缓存的设备 ID，或生成并缓存随机 UUID。
 */
object DeviceIdProvider {
    /** 存储设备 ID 的本地键名 */
    private const val KEY_DEVICE_ID = "device_id"
    
    /** 
     * 同步获取设备 ID。
     * 本方法受到 Synchronized 保护，并发调用时也只会生成并存储同一个 ID。
     */
    @Synchronized
    fun getDeviceId(context: Context): String {
        val app = context.applicationContext // 确保拿取应用全局的单例级别上下文
        
        // 获取本地偏好文件
        val prefs = app.getSharedPreferences("cs_reading_user_prefs", Context.MODE_PRIVATE)
        
        // 尝试通过系统安全属性获取 Android 设备 ID（空白视为不可用）
        val androidId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotBlank() }
            
        // ANDROID_ID takes precedence: when present, its derived ID replaces any random ID stored
        // earlier.
        val deviceId = when {
            // 安卓 ID 存在：将其与包名一起转化为基于名称的 UUID
            !androidId.isNullOrBlank() -> DeviceIdHasher.deriveDeviceId(app.packageName, androidId)
            
            // 如果安卓 ID 为空：尝试从本地记录中读取已保存的设备 ID
            else -> {
                // The stored ID is reused so the random fallback stays the same across calls; a
                // blank stored value counts as missing.
                prefs.getString(KEY_DEVICE_ID, null)?.takeIf { it.isNotBlank() }
                    // 否则：生成随机 UUID 作为新设备身份
                    ?: UUID.randomUUID().toString()
            }
        }
        
        // 与已存储的值不同时写回本地
        if (prefs.getString(KEY_DEVICE_ID, null) != deviceId) {
            // Written only when it differs, avoiding a write on every call.
            prefs.edit { putString(KEY_DEVICE_ID, deviceId) }
        }
        return deviceId
    }
}
