package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services ads (an ad service is not rebuilt here): a request for an ad.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
