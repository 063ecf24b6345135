/*
 * Holds a fixed map from twelve AppTheme constants to StringResources ids. It is built once in the
 * static initializer, and getThemeColors returns it as is.
 */
package eu.kanade.tachiyomi.ui.base.delegate;

import eu.kanade.tachiyomi.StringResources;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import theme.AppTheme;

public abstract class ThemeColorMapping {
    private static final Map themeColors;

    static {
        // Each id is boxed with Integer.valueOf because the map holds objects. Kotlin's mapOf
        // keeps insertion order, so iteration follows this listing. Themes not listed have no
        // entry, and lookups for them return null.
        themeColors = MapsKt.mapOf(TuplesKt.to(AppTheme.MONET, Integer.valueOf(StringResources.themeMonet)), TuplesKt.to(AppTheme.GREEN_APPLE, Integer.valueOf(StringResources.themeGreenApple)), TuplesKt.to(AppTheme.LAVENDER, Integer.valueOf(StringResources.themeLavender)), TuplesKt.to(AppTheme.MIDNIGHT_DUSK, Integer.valueOf(StringResources.themeMidnightDusk)), TuplesKt.to(AppTheme.MONOCHROME, Integer.valueOf(StringResources.themeMonochrome)), TuplesKt.to(AppTheme.NORD, Integer.valueOf(StringResources.themeNord)), TuplesKt.to(AppTheme.STRAWBERRY_DAIQUIRI, Integer.valueOf(StringResources.themeStrawberryDaiquiri)), TuplesKt.to(AppTheme.TAKO, Integer.valueOf(StringResources.themeTako)), TuplesKt.to(AppTheme.TEALTURQUOISE, Integer.valueOf(StringResources.themeTealTurquoise)), TuplesKt.to(AppTheme.YINYANG, Integer.valueOf(StringResources.themeYinYang)), TuplesKt.to(AppTheme.YOTSUBA, Integer.valueOf(StringResources.themeYotsuba)), TuplesKt.to(AppTheme.TIDAL_WAVE, Integer.valueOf(StringResources.themeTidalWave)));
    }

    /**
     * Every call returns the same map instance, so all callers share it.
     */
    public static final Map getThemeColors() {
        return themeColors;
    }
}
