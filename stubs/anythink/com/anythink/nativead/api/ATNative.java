// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// A request fills at once with one placeholder NativeAd.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdCreateConfig;

import java.util.Map;

public class ATNative {
    private ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener, ATAdCreateConfig config) {
        this.listener = listener;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        loaded = new NativeAd();
        if (listener != null) {
            listener.onNativeAdLoaded();
        }
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }

    public void destroyAd() {
        listener = null;
        loaded = null;
    }
}
