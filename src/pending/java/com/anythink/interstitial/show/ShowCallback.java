/*
 * Connects a container-ready callback to an interstitial adapter: once the container supplies an
 * activity and view group, the wrapper's optional show listener is told first, then the adapter
 * shows its ad there.
 */
package com.anythink.interstitial.show;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.common.view.container.ContainerActivityHelper.OnContainerReadyListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

final class ShowCallback implements OnContainerReadyListener {
    final InterstitialAdWrapper wrapper;
    final CustomInterstitialAdapter adapter;
    final InterstitialEventListener listener;

    ShowCallback(InterstitialAdWrapper wrapper, CustomInterstitialAdapter adapter, InterstitialEventListener listener) {
        this.wrapper = wrapper;
        this.adapter = adapter;
        this.listener = listener;
    }

    // Notifies the show listener, then shows the adapter's ad in the given container.
    @Override
    public final void show(Activity activity, ViewGroup viewGroup) {
        // The show listener may be null; the ad is still shown without it.
        if (this.wrapper.showListener != null) {
            this.wrapper.showListener.beforeShow(this.adapter, activity);
        }
        // Each call builds a new InternalShowListener bound to this callback, the event listener
        // and this activity.
        this.adapter.internalShow(activity, viewGroup, new InternalShowListener(this, this.listener, activity));
    }
}
