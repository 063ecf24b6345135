/*
 * Composable helper that keeps a single SwipeableActionsState in the composition across
 * recompositions. The outer and inner replaceable groups each open with a start call and must be
 * closed by matching end calls in reverse order. Tracing markers are emitted only while a trace is
 * running.
 */
package ui.swipe;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class SwipeableActionsKt {
    public static final SwipeableActionsState rememberSwipeableActions(Composer composer, int changed) {
        composer.startReplaceableGroup(-1372497623);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1372497623, changed, -1, "me.saket.swipe.rememberSwipeableActionsState (SwipeableActionsState.kt:21)");
        }
        composer.startReplaceableGroup(-1985707360);
        Object rememberedValue = composer.rememberedValue();
        // The slot is empty only on first composition, so a state is created and stored once;
        // later calls return that stored object.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new SwipeableActionsState();
            composer.updateRememberedValue(rememberedValue);
        }
        SwipeableActionsState swipeableActionsState = (SwipeableActionsState) rememberedValue;
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return swipeableActionsState;
    }
}
