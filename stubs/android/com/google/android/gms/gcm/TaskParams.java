package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services: what a GcmTaskService is told about the task it runs.
 */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
