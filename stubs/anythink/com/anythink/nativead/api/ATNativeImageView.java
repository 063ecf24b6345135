// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// Loads no image: a plain grey placeholder.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setBackgroundColor(Color.GRAY);
    }
}
