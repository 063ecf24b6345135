// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// A self-rendered placeholder ad: the app's own view goes into the ad view; prepare reports the impression.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

public class NativeAd {
    private final ATAdInfo info = new ATAdInfo();
    private final NativeMaterial material = new NativeMaterial();
    private ATNativeEventListener eventListener;
    private boolean destroyed;

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public boolean isValid() {
        return !destroyed;
    }

    public ATAdInfo getAdInfo() {
        return info;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public NativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView adView, View customView) {
        adView.removeAllViews();
        if (customView != null) {
            adView.addView(customView);
        }
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        if (eventListener != null) {
            eventListener.onAdImpressed(adView, info);
        }
    }

    public void destory() {
        destroyed = true;
        eventListener = null;
    }
}
