/*
 * Holds the current proxy source configuration behind one lock: updateSources replaces the domain
 * list, the main source key and the ProxyHttpSource list, and the getters read them under the same
 * lock. The domain string is split on commas into lowercase tokens, which matchesDomain tests as
 * substrings of a host. getMainSource falls back to the first source and throws when the list is
 * empty, so updateSources must first run with at least one valid entry.
 */
package eu.kanade.tachiyomi.source.proxy

import android.app.Application
import eu.kanade.tachiyomi.data.privalio.PrivalioSourceInfo
import localization.stringResolver
import messages.StringKeys
import uy.kohesive.injekt.Injekt

object ProxySourceManager {
    /**
     * Resolved on first use, so Injekt is reached only when getMainSource needs it for its error
     * message.
     */
    private val applicationLazy = lazy {
        Injekt.getInstance<Application>(ApplicationTypeReference().type)
    }
    private val application: Application
        get() = applicationLazy.value

    private val lock = Any()
    private var domains: List<String> = emptyList()
    private var mainSourceKey: String = ""
    private var sources: List<ProxyHttpSource> = emptyList()

    /**
     * 更新源配置
     */
    fun updateSources(sources: List<PrivalioSourceInfo>, mainSource: String, domain: String) {
        synchronized(lock) {
            // 设置域名匹配列表
            this.domains = domain
                .split(',')
                .map { it.trim().lowercase() }
                .filter { it.isNotEmpty() }

            val configs = sources.toSourceInfos()
            // An empty config list returns here after the domains were already replaced, so the
            // previous sources and main key stay in place.
            if (configs.isEmpty()) return

            val nextSources = configs.map(::ProxyHttpSource)
            // The key is resolved against the new list and stored with it under the lock, so
            // readers never pair a key from one update with sources from another.
            this.mainSourceKey = resolveMainSourceKey(mainSource, nextSources)
            this.sources = nextSources
        }
    }

    /**
     * 获取所有源
     */
    fun getSources(): List<ProxyHttpSource> {
        synchronized(lock) {
            return sources
        }
    }

    fun getMainSource(): ProxyHttpSource {
        synchronized(lock) {
            return sources.firstOrNull { it.sourceKey == mainSourceKey }
                ?: sources.firstOrNull()
                ?: throw IllegalStateException(application.stringResolver(StringKeys.proxy_no_source_config))
        }
    }

    /**
     * 检查域名是否匹配
     */
    fun matchesDomain(host: String): Boolean {
        val lowerHost = host.lowercase()
        synchronized(lock) {
            // Substring test, so token "foo" matches host "cdn.foo.bar".
            return domains.any { lowerHost.contains(it) }
        }
    }

    /**
     * 根据源ID获取 sourceKey
     */
    fun getSourceKeyById(id: Long): String? {
        // Returns null when no source in the current snapshot has this id.
        return getSources().find { it.id == id }?.sourceKey
    }
}
