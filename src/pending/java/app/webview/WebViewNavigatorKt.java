/*
 * Composable that returns a WebViewNavigator kept in the composition's remembered slots. When bit
 * 0 of defaults is set, the coroutineScope argument is ignored and a scope tied to this
 * composition is remembered and used. A new navigator is built only when the chosen scope differs
 * from the last call or nothing is remembered yet. Otherwise the same instance is returned on each
 * recomposition.
 */
package app.webview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public abstract class WebViewNavigatorKt {
    public static final WebViewNavigator rememberWebViewNavigator(CoroutineScope coroutineScope, Composer composer, int changed, int defaults) {
        CoroutineScope scope;
        composer.startReplaceableGroup(-197125857);
        // Bit 0 of defaults marks an omitted coroutineScope: defaults 1 uses the remembered
        // composition scope, and defaults 0 uses the argument as given.
        if((defaults & 1) != 0) {
            // Default argument: a coroutine scope bound to this composition
            composer.startReplaceableGroup(773894976);
            composer.startReplaceableGroup(-492369756);
            Object canceller = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The canceller is created once and remembered, so the scope outlives recompositions
            // and is cancelled when this call leaves the composition.
            if(canceller == companion.getEmpty()) {
                canceller = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer));
                composer.updateRememberedValue(canceller);
            }

            composer.endReplaceableGroup();
            scope = ((CompositionScopedCoroutineScopeCanceller)canceller).getCoroutineScope();
            composer.endReplaceableGroup();
        }
        else {
            scope = coroutineScope;
        }

        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-197125857, changed, -1, "com.kevinnzou.web.rememberWebViewNavigator (WebViewNavigator.kt:191)");
        }

        composer.startReplaceableGroup(1157296644);
        boolean scopeChanged = composer.changed(scope);
        Object navigator = composer.rememberedValue();
        // The same scope with a remembered navigator returns the old instance, while a different
        // scope or the first composition builds a new one bound to that scope.
        if(scopeChanged || navigator == Composer.Companion.getEmpty()) {
            navigator = new WebViewNavigator(scope);
            composer.updateRememberedValue(navigator);
        }

        composer.endReplaceableGroup();
        WebViewNavigator webViewNavigator = (WebViewNavigator)navigator;
        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // Closes the outer group opened on entry; groups must stay balanced on every path.
        composer.endReplaceableGroup();
        return webViewNavigator;
    }
}
