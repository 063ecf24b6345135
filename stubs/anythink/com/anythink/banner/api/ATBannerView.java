// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// The banner is a plain placeholder view; a load fills at once and reports loaded and shown.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setPlacementId(String placementId) {
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerLoaded();
        }
        if (listener != null) {
            listener.onBannerShow(new ATAdInfo());
        }
    }

    public void destroy() {
        listener = null;
    }
}
