/*
 * Keeps a small pool of preloaded native feed ads, tied to one placement id and pixel size at a
 * time. preloadAds reserves slots in the current AdQueue and launches one main-thread coroutine
 * per slot. Each coroutine calls loadAdWithTimeout, which turns the SDK's listener callbacks into
 * one suspending call limited to 30 seconds. A loaded holder goes into the queue unless the pool
 * or key changed while it loaded; in that case it is destroyed. takeValidAd pulls holders out
 * later, and any call with a different key empties and replaces the pool first.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import com.anythink.core.api.ATAdCreateConfig
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

object NativeAdPreloader {
    /**
     * Two keys match only when id, width and height are all equal, so a size change alone is
     * enough to invalidate the pool.
     */
    private class CacheKey(private val codeId: String, private val widthPx: Int, private val heightPx: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheKey) return false
            if (codeId != other.codeId) return false
            if (widthPx != other.widthPx) return false
            return heightPx == other.heightPx
        }

        override fun hashCode(): Int {
            var result = codeId.hashCode()
            result = 31 * result + widthPx.hashCode()
            result = 31 * result + heightPx.hashCode()
            return result
        }

        override fun toString() = "CacheKey(codeId=$codeId, widthPx=$widthPx, heightPx=$heightPx)"
    }

    /**
     * Null after clearCache until the next preloadAds or takeValidAd call sets a key.
     */
    private var cachedKey: CacheKey? = null
    /**
     * Replaced rather than reused on clear, so in-flight preloads that captured the old queue can
     * detect the change by identity.
     */
    private var pool: AdQueue<NativeAdHolder> = AdQueue(3)

    /**
     * Destroys every holder drained from the old queue before swapping in a new queue and
     * forgetting the key.
     */
    fun clearCache() {
        pool.drain().forEach { it.destroy() }
        pool = AdQueue(3)
        cachedKey = null
    }

    /**
     * An equal key keeps the pool; a different key, or a null cachedKey, clears it before the new
     * key is stored.
     */
    private fun updateCacheKey(key: CacheKey) {
        if (cachedKey == key) return
        clearCache()
        cachedKey = key
    }

    /**
     * Codes passed to onFailed: -1 for a blank id or SDK not ready, -2 for no ad or a timeout, -3
     * for any other exception. If onLoaded itself throws, onFailed(-3) follows and the SDK objects
     * are destroyed.
     */
    suspend fun loadAdWithTimeout(
        activity: Activity,
        codeId: String,
        widthPx: Int,
        heightPx: Int,
        onLoaded: (NativeAdHolder) -> Unit,
        onFailed: (Int, String?) -> Unit,
    ) {
        if (codeId.isBlank() || !TakuSdkManager.awaitSdkReady()) {
            onFailed(-1, "SDK not ready or empty placement")
            return
        }
        var nativeAd: ATNative? = null
        var adInstance: NativeAd? = null
        // Once the holder has been handed to onLoaded it owns the SDK objects and they must not be released here.
        var delivered = false
        try {
            val result =
                withTimeoutOrNull(30_000L) {
                    // The isActive checks stop a late callback from resuming after the timeout has
                    // already cancelled this continuation.
                    suspendCancellableCoroutine<NativeAdHolder?> { cont ->
                        val listener =
                            object : ATNativeNetworkListener {
                                override fun onNativeAdLoadFail(error: AdError) {
                                    // Both callbacks resume on the UI thread, so whichever one
                                    // arrives first while the continuation is active decides the
                                    // result.
                                    activity.runOnUiThread {
                                        if (cont.isActive) cont.resume(null)
                                    }
                                    AdLogger.logError(
                                        AdLogger.AdType.FEED,
                                        "Taku feed load failed: ${error.fullErrorInfo}",
                                    )
                                }

                                override fun onNativeAdLoaded() {
                                    AdLogger.logInfo("feed loaded")
                                    activity.runOnUiThread {
                                        if (!cont.isActive) return@runOnUiThread
                                        // Stored before resuming so the finally block can destroy
                                        // the ad if it is never delivered.
                                        val taku = nativeAd?.getNativeAd()
                                        adInstance = taku
                                        val holder =
                                            if (taku != null) {
                                                // nativeAd is assigned before makeAdRequest, so it
                                                // is set by the time this callback runs.
                                                NativeAdHolder(taku, checkNotNull(nativeAd), codeId)
                                            } else {
                                                null
                                            }
                                        cont.resume(holder)
                                    }
                                }
                            }
                        nativeAd =
                            ATNative(
                                activity.applicationContext,
                                codeId,
                                listener,
                                ATAdCreateConfig.Builder().setMultiton(true).build(),
                            )
                        val extra =
                            mapOf(
                                "key_width" to widthPx,
                                "key_height" to heightPx,
                            )
                        nativeAd?.setLocalExtra(extra)
                        nativeAd?.makeAdRequest()
                    }
                }
            // Detaches the listener once the wait ends, so callbacks arriving after a timeout no
            // longer reach it.
            nativeAd?.setAdListener(null)
            if (result != null) {
                onLoaded(result)
                delivered = true
            } else {
                onFailed(-2, "No ad or load timeout")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onFailed(-3, e.message)
        } finally {
            // delivered becomes true only after onLoaded returns normally.
            if (!delivered) {
                adInstance?.destory()
                nativeAd?.setAdListener(null)
                nativeAd?.destroyAd()
            }
        }
    }

    fun preloadAds(
        scope: CoroutineScope,
        activity: Activity,
        codeId: String,
        enabled: Boolean,
        widthPx: Int,
        heightPx: Int,
        count: Int = 3,
    ) {
        // A disabled or blank request leaves the existing pool untouched.
        if (!enabled || codeId.isBlank()) return
        val key = CacheKey(codeId, widthPx, heightPx)
        updateCacheKey(key)
        // Captured so that later callbacks can compare it with the live pool and release the same
        // queue they reserved from.
        val queue = pool
        // reserve decides how many loads to start; each started coroutine pairs its slot with one
        // release in its finally block.
        val toLoad = queue.reserve(count)
        repeat(toLoad) {
            scope.launch(Dispatchers.Main.immediate) {
                try {
                    loadAdWithTimeout(
                        activity = activity,
                        codeId = codeId,
                        widthPx = widthPx,
                        heightPx = heightPx,
                        onLoaded = { holder ->
                            if (pool !== queue || cachedKey != key || !queue.enqueue(holder)) {
                                holder.destroy()
                            }
                        },
                        onFailed = { code: Int, msg: String? ->
                            AdLogger.logError(
                                AdLogger.AdType.FEED,
                                "Taku feed preload failed: code=$code msg=$msg",
                            )
                        },
                    )
                } finally {
                    // Runs whether the load succeeded, failed or was cancelled.
                    queue.release(false)
                }
            }
        }
    }

    fun takeValidAd(
        codeId: String,
        widthPx: Int,
        heightPx: Int,
    ): NativeAdHolder? {
        val key = CacheKey(codeId, widthPx, heightPx)
        updateCacheKey(key)
        // Destroys and skips each holder whose ad is no longer valid; returns null once the queue
        // is empty.
        while (true) {
            val holder = pool.dequeue() ?: return null
            if (holder.nativeAd.isValid()) return holder
            holder.destroy()
        }
    }
}
