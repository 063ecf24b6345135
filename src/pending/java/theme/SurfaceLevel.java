/*
 * Maps six surface levels to dimension resources and turns them into surface colors.
 * getSurfaceColor reads the level's dimension as an elevation, and surfaceColorFor overlays that
 * elevation onto the theme surface color through ThemeColors.
 */
package theme;

import android.content.Context;

import colors.Colors;
import res.Attrs;
import res.Dimens;

public enum SurfaceLevel {
    SURFACE_0(Dimens.surfaceLevel0),
    SURFACE_1(Dimens.surfaceLevel1),
    SURFACE_2(Dimens.surfaceLevel2),
    SURFACE_3(Dimens.surfaceLevel3),
    SURFACE_4(Dimens.surfaceLevel4),
    SURFACE_5(Dimens.surfaceLevel5);

    private final int level;

    SurfaceLevel(int level) {
        this.level = level;
    }

    public static int surfaceColorFor(Context context, float elevation) {
        var background = Colors.resolveColor(context, Attrs.surfaceColor, 0);
        return new ThemeColors(context).overlayColor(background, elevation);
    }

    public int getSurfaceColor(Context context) {
        // getDimension returns pixels scaled by display density, which ThemeColors divides back
        // out when computing alpha.
        var elevation = context.getResources().getDimension(level);
        return surfaceColorFor(context, elevation);
    }
}
