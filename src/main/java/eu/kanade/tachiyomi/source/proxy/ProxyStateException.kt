/*
 * Signals a proxy state error, separable from other IllegalStateExceptions by type.
 */
package eu.kanade.tachiyomi.source.proxy

class ProxyStateException(message: String) : IllegalStateException(message)
