package eu.kanade.tachiyomi.data.ads;

import android.app.Activity;

import kotlin.coroutines.Continuation;

public interface InterstitialAds {
    /**
     * Kotlin suspend signatures: the result arrives through the Continuation, and the Object
     * return may be the suspension marker.
     */
    Object showInterstitial(Activity activity, AdPlacement placement, Continuation continuation);

    Object showInterstitialById(Activity activity, String id, Continuation continuation);
}
