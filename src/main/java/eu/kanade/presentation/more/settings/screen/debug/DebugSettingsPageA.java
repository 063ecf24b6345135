/*
 * Final class with no fields or methods; it serves only as a type.
 */
package eu.kanade.presentation.more.settings.screen.debug;

public final class DebugSettingsPageA {
}
