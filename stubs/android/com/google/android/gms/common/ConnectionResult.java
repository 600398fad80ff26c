package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (not served by any registry): the result codes of an availability check.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
