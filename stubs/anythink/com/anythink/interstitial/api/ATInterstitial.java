// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// A load fills at once; show reports shown and closed at once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

public class ATInterstitial {
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void load() {
        ready = true;
        if (listener != null) {
            listener.onInterstitialAdLoaded();
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo();
        if (listener != null) {
            listener.onInterstitialAdShow(info);
        }
        if (listener != null) {
            listener.onInterstitialAdClose(info);
        }
    }

    public void destroyAd() {
        ready = false;
        listener = null;
    }
}
