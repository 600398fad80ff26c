package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services ads: the size of a banner.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
