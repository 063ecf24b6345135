// Stand-in for the Taku/AnyThink ad SDK (not served by any registry here): only what the app calls.
// The texts and links of the placeholder ad; it brings no views or images of its own.
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public class NativeMaterial {
    public String getTitle() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "Placeholder ad";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "Ad SDK stand-in";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public AppInfo getAdAppInfo() {
        return new AppInfo();
    }

    public static class AppInfo {
        public String getAppName() {
            return "Ad";
        }

        public String getPublisher() {
            return null;
        }

        public String getAppVersion() {
            return null;
        }

        public String getAppPrivacyUrl() {
            return "https://example.com/privacy";
        }

        public String getAppPermissonUrl() {
            return "https://example.com/permissions";
        }

        public String getFunctionUrl() {
            return "https://example.com/intro";
        }
    }
}
