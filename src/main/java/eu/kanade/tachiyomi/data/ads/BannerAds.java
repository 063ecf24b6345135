package eu.kanade.tachiyomi.data.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.Continuation;

public interface BannerAds {
    /**
     * Kotlin suspend signature: the result arrives through the Continuation.
     */
    Object showBanner(Activity activity, FrameLayout frameLayout, Continuation continuation);
}
