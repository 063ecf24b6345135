/*
 * Decides invite eligibility from a config snapshot through one shared instance; a null snapshot
 * is never eligible, and isEligibleWhen adds an extra enabled gate.
 */
package eu.kanade.tachiyomi.ui.profile.invite;

import config.ConfigSnapshot;

public final class InviteChecker {
   public static final InviteChecker instance = new InviteChecker();

   private InviteChecker() {
   }

   public final boolean isEligible(ConfigSnapshot $this$isEligible) {
      return $this$isEligible != null && $this$isEligible.isInviteEnabled();
   }

   public final boolean isEligibleWhen(ConfigSnapshot $this$isEligible, boolean enabled) {
      // Short-circuits: when enabled is false the snapshot is not consulted.
      return enabled && this.isEligible($this$isEligible);
   }
}
