package eu.kanade.tachiyomi.data.ads

/** Placeholder until the ads issue brings back the first commit's AdConfig.kt from src/pending/java. */
object AdConfig {
    fun splashAdUnitId(): String = ""

    val bannerUnitId: String = ""
}
