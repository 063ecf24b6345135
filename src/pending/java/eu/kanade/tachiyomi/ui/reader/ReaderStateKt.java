/*
 * Factory helpers that wrap values into prompt arbitration results.
 */
package eu.kanade.tachiyomi.ui.reader;

public abstract class ReaderStateKt {
   public static final OfflineReadingPromptArbitration successResult(Object $this$successResult) {
      return new OfflineReadingPromptArbitration($this$successResult, null, true);
   }

   public static final ReadingAdPromptArbitration failureResult(boolean showPrompt, Object arbitration) {
      // With showPrompt true, the first flag is false and arbitration fills the second slot;
      // otherwise the flag is true and it fills the third.
      return showPrompt ? new ReadingAdPromptArbitration(false, arbitration, null) : new ReadingAdPromptArbitration(true, null, arbitration);
   }
}
