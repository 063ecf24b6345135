// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {
    public View titleView;
    public View iconView;
    public View mainImageView;
    public View descView;
    public View ctaView;
    public View adFromView;
    public View adLogoView;
    public View closeView;
    public List<View> clickViewList;
}
