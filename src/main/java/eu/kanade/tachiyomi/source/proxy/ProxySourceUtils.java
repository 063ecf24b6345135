/*
 * Declares a final class with no fields or methods.
 */
package eu.kanade.tachiyomi.source.proxy;

public final class ProxySourceUtils {
}
