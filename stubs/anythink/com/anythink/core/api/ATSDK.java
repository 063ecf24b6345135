// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// Init succeeds at once.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey, Object networkConfig, ATSDKInitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void start() {
    }
}
