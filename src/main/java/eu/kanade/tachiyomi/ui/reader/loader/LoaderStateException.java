/*
 * Marker IllegalStateException subtype with no message or state of its own.
 */
package eu.kanade.tachiyomi.ui.reader.loader;

public final class LoaderStateException extends IllegalStateException {
}
