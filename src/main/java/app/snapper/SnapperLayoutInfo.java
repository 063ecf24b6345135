/*
 * Abstract layout contract for snapping, with no state or shared behaviour; subclasses supply
 * every method, and item-level results come back as SnapperLayoutItemInfo.
 */
package app.snapper;

import androidx.compose.animation.core.DecayAnimationSpec;

public abstract class SnapperLayoutInfo {
    public abstract int c(float currentVelocity, DecayAnimationSpec<Float> decayAnimationSpec, float velocityPerMillis);
    public abstract int f();
    public abstract int g();
    public abstract int h();
    public abstract SnapperLayoutItemInfo e();
    public abstract int d(int index);
    public abstract boolean a();
    public abstract boolean b();
}
