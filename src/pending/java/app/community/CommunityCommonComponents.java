/*
 * Composable that shows a dialog with shared singleton content while isShow is true, and emits
 * nothing while it is false. The dialog cannot be closed by back press or an outside tap, and its
 * dismiss callback does nothing, so it stays up until a caller recomposes with isShow false. Both
 * exit paths close the restart group and register a lambda that reruns the function with the same
 * isShow and the changed bits plus the lowest bit set.
 */
package app.community;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class CommunityCommonComponents {
    public static final void CommunityDeletingBlockingDialog(final boolean isShow, Composer parentComposer, final int changed) {
        Composer composer = parentComposer.startRestartGroup(2047565237);
        int dirty;
        // When the caller's bits 1 and 2 are both clear, it has not said whether isShow changed,
        // so the composer is asked: 4 means changed, 2 means the same; when isShow is unchanged
        // and changed is 0, dirty becomes 2.
        if((changed & 6) == 0) {
            dirty = composer.changed(isShow) ? 4 : 2;
            dirty |= changed;
        }
        else {
            dirty = changed;
        }

        // For dirty 2, dirty & 3 equals 2, so the body is skipped if the composer allows it; for
        // dirty 4 the result is 0, and the restart's changed | 1 gives 3, so both of those run the
        // body.
        if((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        else {
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2047565237, dirty, -1, "eu.kanade.presentation.community.components.CommunityDeletingBlockingDialog (CommunityCommonComponents.kt:410)");
            }

            // The hidden path still has to close the restart group and register a restart lambda,
            // so this call can recompose later when it is invalidated.
            if(!isShow) {
                if(ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }

                ScopeUpdateScope hiddenScope = composer.endRestartGroup();
                if(hiddenScope != null) {
                    hiddenScope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, nextChanged) -> restartWhenHidden(isShow, changed, nextComposer, (int) nextChanged));
                }
                return;
            }

            // The no-op dismiss lambda is created only in the first composition and then reused
            // from the slot table, so Dialog receives the same instance on each recomposition.
            Object onDismissRequest = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if(onDismissRequest == companion.getEmpty()) {
                onDismissRequest = (Function0<Unit>) () -> onDismissRequest();
                composer.updateRememberedValue(onDismissRequest);
            }

            // Not dismissable by back press or outside click
            DialogProperties properties = new DialogProperties(false, false, false);
            AndroidDialog_androidKt.Dialog((Function0) onDismissRequest, properties, CommunityComposableSingletons.INSTANCE.getDialogContent(), composer, 438, 0);
            if(ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        // A null scope means nothing can restart this call, so there is nothing to register.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if(scope == null) {
            return;
        }

        scope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, nextChanged) -> restartDialog(isShow, changed, nextComposer, (int) nextChanged));
    }

    /**
     * Restart target for the hidden path; setting the lowest bit keeps the rerun from taking the
     * skip branch.
     */
    private static final Unit restartWhenHidden(boolean isShow, int changed, Composer composer, int nextChanged) {
        CommunityDeletingBlockingDialog(isShow, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Dismiss requests are ignored; only isShow turning false removes the dialog.
     */
    private static final Unit onDismissRequest() {
        return Unit.INSTANCE;
    }

    /**
     * Restart target after the dialog path; it reruns with the same isShow and the lowest changed
     * bit set.
     */
    private static final Unit restartDialog(boolean isShow, int changed, Composer composer, int nextChanged) {
        CommunityDeletingBlockingDialog(isShow, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
