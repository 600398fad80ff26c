package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Play services ads: a full-screen ad that shows nothing, but counts as loaded after loadAd and as used up
 * once shown, as the real one does.
 */
public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
