package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services: the token scope for push messages.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
