/*
 * Holds one Compose content lambda that renders nothing, created once as a static field and handed
 * out through the shared instance's getContent. The lambda is registered with a fixed key so the
 * runtime can track it across recompositions; its body only opens and closes a trace section, or
 * skips its group.
 */
package eu.kanade.tachiyomi.ui.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReaderComposables {
   public static final ReaderComposables instance = new ReaderComposables();
   /**
    * The key here is the same one passed to traceEventStart below, so trace events line up with
    * this lambda.
    */
   private static Function2 content = ComposableLambdaKt.composableLambdaInstance(2107467584, false,
         (Function2<Composer, Integer, Unit>) ($composer, $changed) -> emptyContent($composer, (int) $changed));

   // Composable body that emits nothing; it only handles skipping and tracing.
   private static final Unit emptyContent(Composer $composer, int $changed) {
      // Low two bits of $changed equal to 2 with a skipping composer mean nothing changed, so the
      // group is skipped; otherwise the empty body runs.
      if (($changed & 3) != 2 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2107467584, $changed, -1, "eu.kanade.tachiyomi.ui.reader.ComposableSingletons$ReaderActivityKt.lambda$2107467584.<anonymous> (ReaderActivity.kt:611)");
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         $composer.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }

   public final Function2 getContent() {
      return content;
   }
}
