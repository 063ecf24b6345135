/*
 * Maps an integer to an OfflineAction: anything up to 1, negatives included, gives RemoveTask, and
 * larger values give Pop.
 */
package eu.kanade.tachiyomi.ui.offline;

public abstract class OfflineActionKt {
   public static final OfflineAction toOfflineAction(int $this$toOfflineAction) {
      return $this$toOfflineAction <= 1 ? OfflineAction.RemoveTask : OfflineAction.Pop;
   }
}
