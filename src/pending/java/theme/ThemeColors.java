/*
 * Computes elevation overlay colors for a theme, from theme attributes or from values passed in
 * directly. getElevationOverlayAlpha turns elevation into an alpha. overlayColor blends the
 * primary color, plus an optional faint tint, onto an opaque copy of the input and then restores
 * its alpha. tintIfNeeded applies this only when tinting is enabled and the color is the surface
 * color.
 */
package theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import attrs.AttrResolver;
import colors.Colors;
import res.Attrs;

public class ThemeColors {
    /**
     * Math.round(5.1f) is 5, the alpha used for the tint layer.
     */
    private static final int DEFAULT_ALPHA = (int) Math.round(5.1f);
    private final boolean useTinted;
    private final int primaryColor;
    private final int tintColor;
    private final int surfaceColor;
    private final float density;

    public ThemeColors(Context context) {
        this(
                AttrResolver.resolveBoolean(context, Attrs.overlayEnabled, false),
                Colors.resolveColor(context, Attrs.overlayColor, 0),
                Colors.resolveColor(context, Attrs.overlayTintColor, 0),
                Colors.resolveColor(context, Attrs.surfaceColor, 0),
                context.getResources().getDisplayMetrics().density
        );
    }

    public ThemeColors(
            boolean useTinted,
            int primaryColor,
            int tintColor,
            int surfaceColor,
            float density
    ) {
        this.useTinted = useTinted;
        this.primaryColor = primaryColor;
        this.tintColor = tintColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    private boolean isSurfaceColor(int color) {
        // Compares ignoring alpha: the input is forced opaque before matching surfaceColor.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    public float getElevationOverlayAlpha(float elevation) {
        // Zero or negative density or elevation yields no overlay, which also avoids dividing by
        // zero.
        if (density <= 0f || elevation <= 0f) {
            return 0f;
        }
        // Example: elevation equal to density gives log1p(1)≈0.693, so (3.12+2)/100≈0.051; alpha
        // grows logarithmically and is capped at 1.
        var alpha = (4.5f * (float) Math.log1p(elevation / density) + 2f) / 100f;
        return Math.min(alpha, 1f);
    }

    public int overlayColor(int color, float elevation) {
        var overlayAlpha = getElevationOverlayAlpha(elevation);
        var alpha = Color.alpha(color);
        // Blending works on an opaque color; the original alpha saved above is reapplied at the
        // end.
        color = ColorUtils.setAlphaComponent(color, 255);
        color = Colors.blend(color, primaryColor, overlayAlpha);
        // The tint layers on only when some overlay applies and a tint color is set.
        if (overlayAlpha > 0f && tintColor != 0) {
            color = Colors.layer(color, ColorUtils.setAlphaComponent(tintColor, DEFAULT_ALPHA));
        }
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public int tintIfNeeded(int color, float elevation) {
        // Returns the input untouched unless tinting is enabled and the color matches the surface
        // color.
        if (!useTinted) {
            return color;
        }
        if (!isSurfaceColor(color)) {
            return color;
        }
        return overlayColor(color, elevation);
    }

    public boolean isEnabled() {
        return useTinted;
    }
}
