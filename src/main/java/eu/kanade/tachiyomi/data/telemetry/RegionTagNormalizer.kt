/*
 * Builds one region tag, either "CODE-NAME" or just the code, from a raw string in parseValue or
 * from a JSON region response in parseBody. Names are NFKC-normalized, uppercased, joined by
 * underscores and stripped of English administrative suffixes before use. regionCodeMap folds the
 * known spellings of each region onto a single key, and that lookup resolves names for the special
 * codes in buildRegionTag.
 */
package eu.kanade.tachiyomi.data.telemetry

import java.text.Normalizer
import json.JsonProvider

/**
 * Builds normalized region tags from raw region codes and region names.
 */
object RegionTagNormalizer {
    /**
     * Returns a normalized region tag for a raw value holding a region code and an optional region name.
     *
     * A code of `0` with a known region name resolves through the region name map.
     */
    fun parseValue(value: String): String? {
        // NFKC folds full-width and compatibility characters into their plain forms. split always
        // yields at least one part, and limit 2 keeps the rest of the name together.
        val normalizedValue = Normalizer.normalize(value, Normalizer.Form.NFKC)
        val parts = normalizedValue.trim().split(*charArrayOf(), limit = 2)
        return buildRegionTag(parts[0], parts.getOrNull(1))
    }

    fun parseBody(body: String): String? {
        // Malformed JSON yields null instead of throwing.
        val response = runCatching { JsonProvider.json().decodeFromString<IpRegionResponse>(body) }.getOrNull()
            ?: return null

        if (!response.success) {
            return null
        }

        return buildRegionTag(regionCode = response.countryCode, regionName = response.region)
    }

    private fun stripDecorations(regionName: String): String {
        return regionName
            .replace("_", "")
            .replace(regionNamePattern, "")
            .replace(trailingPattern, "")
    }

    fun buildRegionTag(regionCode: String?, regionName: String?): String? {
        val normalizedName = normalizeName(regionName)
        // A code of "0" with a usable name resolves only through the map, so an unknown name
        // returns null with no fallback.
        if (regionCode?.trim() == "0" && normalizedName != null && !normalizedName.matches(blankPattern)) {
            return regionCodeMap[stripDecorations(normalizedName)]?.let { "" + it }
        }

        // When the code fails normalization, no tag is produced even if a name is present.
        val code = normalizeCode(regionCode) ?: return null

        return if (normalizedName != null) {
            // Removes a repeated code prefix, so code "CN" with name "CN_BEIJING" gives
            // "CN-BEIJING".
            val name = normalizedName.removePrefix("${code}_")
            val canonicalName = if (code == "") regionCodeMap[stripDecorations(name)] ?: name else name
            "$code-$canonicalName"
        } else {
            code
        }
    }

    private val blankPattern = Regex("")
    private val separatorPattern = Regex("")
    private val trailingPattern = Regex("")
    private val regionNamePattern =
        Regex("(特别行政区|特別行政區|壮族自治区|壯族自治區|回族自治区|回族自治區|维吾尔自治区|維吾爾自治區|自治区|自治區|省|市)$")
    private val regionSuffixPattern =
        Regex("_(AUTONOMOUS_REGION|SPECIAL_ADMINISTRATIVE_REGION|PROVINCE|STATE|MUNICIPALITY|PREFECTURE|TERRITORY|REGION|CITY|SHENG|SHI)$")

    /** Maps every known name variant of a region, stripped of decorations, to the region's key. */
    private val regionCodeMap: Map<String, String> = buildMap {
        // Each value lists alternate spellings of the key, such as Chinese names and pinyin
        // variants.
        val provinces = mapOf(
            "BEIJING" to "BJ|北京|PEKING",
            "TIANJIN" to "",
            "" to "",
            "SHANXI" to "",
            "INNER_MONGOLIA" to "",
            "LIAONING" to "",
            "JILIN" to "",
            "HEILONGJIANG" to "",
            "SHANGHAI" to "",
            "JIANGSU" to "",
            "ZHEJIANG" to "",
            "ANHUI" to "",
            "FUJIAN" to "",
            "JIANGXI" to "",
            "SHANDONG" to "",
            "HENAN" to "",
            "" to "",
            "HUNAN" to "",
            "GUANGDONG" to "",
            "GUANGXI" to "GX|广西|廣西|GUANGXI_ZHUANG",
            "HAINAN" to "",
            "CHONGQING" to "",
            "SICHUAN" to "",
            "GUIZHOU" to "",
            "YUNNAN" to "",
            "TIBET" to "XZ|西藏|XIZANG",
            "" to "",
            "GANSU" to "",
            "QINGHAI" to "",
            "NINGXIA" to "",
            "XINJIANG" to "XJ|新疆|XINJIANG_UYGUR|XINJIANG_UIGHUR|XINJIANG_UYGHUR",
            "TAIWAN" to "",
            "HONG_KONG" to "",
            "MACAU" to "",
        )
        for ((code, names) in provinces) {
            // The key itself is registered next to its alternates, so each key also maps to
            // itself.
            for (name in names.split(*charArrayOf()) + code) {
                // Names are stripped the same way before lookup, so "INNER_MONGOLIA" and
                // "INNERMONGOLIA" share one entry. A later duplicate replaces an earlier one.
                put(stripDecorations(name), code)
            }
        }
    }

    /**
     * Trims and uppercases the code, then returns null unless it matches blankPattern.
     */
    private fun normalizeCode(code: String?): String? {
        return code
            ?.trim()
            ?.uppercase()
            ?.takeIf { it.matches(blankPattern) }
    }

    private fun normalizeName(name: String?): String? {
        // The suffix regex runs after separators become underscores, so "SICHUAN_PROVINCE" becomes
        // "SICHUAN". A name that ends up empty becomes null.
        val normalizedName = name
            ?.let { Normalizer.normalize(it, Normalizer.Form.NFKC) }
            ?.uppercase()
            ?.replace(separatorPattern, "_")
            ?.trim(*charArrayOf())
            ?.replace(regionSuffixPattern, "")
            ?.takeIf(String::isNotEmpty)
            ?: return null

        // Caps the name at 64 characters.
        return normalizedName.take(64)
    }
}
