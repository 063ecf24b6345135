// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// A load fills at once; show reports shown, reward and closed at once.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdCreateConfig;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATShowConfig;

import java.util.Map;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId, ATAdCreateConfig config) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void load() {
        ready = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ATShowConfig config) {
        ready = false;
        ATAdInfo info = new ATAdInfo();
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(info);
        }
        if (listener != null) {
            listener.onReward(info);
        }
        if (listener != null) {
            listener.onRewardedVideoAdClosed(info);
        }
    }

    public void destroyAd() {
        ready = false;
        listener = null;
    }
}
