/*
 * Defines an IllegalStateException subclass that carries only a message string.
 */
package eu.kanade.tachiyomi.data.ads

class AdStateException(message: String) : IllegalStateException(message)
