package eu.kanade.tachiyomi.data.ads

/** Placeholder until the ads issue brings back the first commit's TakuSdkManager.kt from src/pending/java. */
object TakuSdkManager {
    suspend fun awaitSdkReady(): Boolean = false
}
