package eu.kanade.presentation.community.remote;

import androidx.compose.ui.unit.Dp;

/**
 * Values are Dp stored as raw floats, so pass them where Dp is expected.
 */
public final class RemoteDimens {
    public static final RemoteDimens INSTANCE;
    private static final float DefaultPadding;
    private static final float LargePadding;
    private static final float MediumPadding;
    private static final float SmallGap;
    private static final float SmallPadding;

    static {
        RemoteDimens remoteDimens = new RemoteDimens();
        INSTANCE = remoteDimens;
        // DefaultPadding and LargePadding are both 16dp, but changing one leaves the other as it
        // is.
        float f10 = 16;
        DefaultPadding = Dp.constructor_impl(f10);
        // SmallPadding and SmallGap are both 8dp; they are separate fields.
        float f11 = 8;
        SmallPadding = Dp.constructor_impl(f11);
        SmallGap = Dp.constructor_impl(f11);
        MediumPadding = Dp.constructor_impl(12);
        LargePadding = Dp.constructor_impl(f10);
    }

    private RemoteDimens() {
    }

    public final float getDefaultPadding() {
        return DefaultPadding;
    }

    public final float getLargePadding() {
        return LargePadding;
    }

    public final float getMediumPadding() {
        return MediumPadding;
    }

    public final float getSmallGap() {
        return SmallGap;
    }

    public final float getSmallPadding() {
        return SmallPadding;
    }
}
