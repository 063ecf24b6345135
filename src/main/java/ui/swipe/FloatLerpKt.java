/*
 * Linear interpolation between two floats; lerp(10, 20, 0.25) = 7.5 + 5 = 12.5.
 */
package ui.swipe;

public abstract class FloatLerpKt {
    public static final float lerp(float start, float stop, float fraction) {
        return lerpCore(start, stop, fraction);
    }

    private static final float lerpCore(float start, float stop, float fraction) {
        // The fraction is not clamped, so values outside 0..1 extrapolate past start or stop.
        return (start * (1 - fraction)) + (stop * fraction);
    }
}
