package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services: the availability check. This stand-in is itself the Play services the app talks to, so it
 * is always there.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
