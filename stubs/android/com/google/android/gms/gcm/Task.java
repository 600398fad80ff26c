package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services: a task for GcmNetworkManager to run in a GcmTaskService.
 */
public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;

    final String serviceName;
    final String tag;
    /**
     * Seconds from scheduling until the task may run.
     */
    final long windowStart;

    Task(String serviceName, String tag, long windowStart) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.windowStart = windowStart;
    }
}
