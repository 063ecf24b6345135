/*
 * Composable check for a tablet layout. It reads the current Configuration from LocalConfiguration
 * through the composer, so the caller recomposes when the configuration changes, and then hands it
 * to the device utility. Trace events wrap the call only while tracing is active.
 */
package app.presentation.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import eu.kanade.tachiyomi.util.system.DeviceUtilsKt;

public abstract class WindowSizeKt {
    public static final boolean isTabletUi(Composer composer, int changed) {
        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-695622737, changed, -1, "eu.kanade.presentation.util.isTabletUi (WindowSize.kt:9)");
        }

        boolean isTablet = DeviceUtilsKt.isTabletUi(composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration()));
        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return isTablet;
    }
}
