package eu.kanade.tachiyomi.data.sync

import android.content.Context
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager

/** The helpers that the favourites sync calls beside its API. */
object BenefitRepository {
    /** The local id of the proxy source named by [key], or null when no source has that key. */
    fun parseId(key: String): Long? = ProxySourceManager.getSources().firstOrNull { it.sourceKey == key }?.id

    /** Hands the call's result back as it is; a failure keeps its exception for the caller to show. */
    @Suppress("UNUSED_PARAMETER")
    fun <T> unwrap(result: Result<T>, context: Context): Result<T> = result
}
