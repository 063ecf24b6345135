package eu.kanade.tachiyomi.data.user

import java.nio.charset.StandardCharsets
import java.util.UUID

/**
 * 设备 ID 哈希工具类
 * 
 * 提供稳定的 UUID 推导方法，使用基于名称的 UUID 代替原始 Android_ID。
 */
object DeviceIdHasher {
    /**
     * 根据应用包名和设备的原始安卓标识，使用 UTF-8 表示形式推导出固定不变的 UUID 字符串。
     */
    fun deriveDeviceId(packageName: String, androidId: String): String {
        // 拼接原始包名与设备识别码进行 UUID 确定性生成摘要
        val seed = "$packageName:$androidId"
        // nameUUIDFromBytes yields an MD5-based version 3 UUID, so equal inputs always give the
        // same string.
        return UUID.nameUUIDFromBytes(seed.toByteArray(StandardCharsets.UTF_8)).toString()
    }
}
