/*
 * Bundles reader interaction switches that all derive from one boolean: each per-feature disabled
 * field is the negation of isEnabled, so every feature getter returns the same value as
 * isEnabledFlag. The getters re-invert the stored disabled flags.
 */
package eu.kanade.tachiyomi.ui.reader;

public final class ReaderFlags {
   private final boolean isEnabled;
   private final boolean isScrollDisabled;
   private final boolean isZoomDisabled;
   private final boolean isSwipeDisabled;
   private final boolean isTapDisabled;
   private final boolean isKeyDisabled;
   private final boolean isAnimationDisabled;

   /**
    * Example: new ReaderFlags(false) stores true in each disabled field, so isScrollEnabled,
    * isTapEnabled and the rest all return false.
    */
   public ReaderFlags(boolean isEnabled) {
      // Assignment order does not matter, since each field depends only on the argument.
      this.isScrollDisabled = !isEnabled;
      this.isZoomDisabled = !isEnabled;
      this.isEnabled = isEnabled;
      this.isTapDisabled = !isEnabled;
      this.isSwipeDisabled = !isEnabled;
      this.isKeyDisabled = !isEnabled;
      this.isAnimationDisabled = !isEnabled;
   }

   public final boolean isEnabledFlag() {
      return this.isEnabled;
   }

   public final boolean isScrollEnabled() {
      return !this.isScrollDisabled;
   }

   public final boolean isZoomEnabled() {
      return !this.isZoomDisabled;
   }

   public final boolean isSwipeEnabled() {
      return !this.isSwipeDisabled;
   }

   public final boolean isTapEnabled() {
      return !this.isTapDisabled;
   }

   public final boolean isKeyEnabled() {
      return !this.isKeyDisabled;
   }

   public final boolean isAnimationEnabled() {
      return !this.isAnimationDisabled;
   }
}
