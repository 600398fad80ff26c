package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services: a task that runs once, when its execution window (in seconds from now) opens.
 */
public class OneoffTask extends Task {
    private OneoffTask(Builder builder) {
        super(builder.service.getName(), builder.tag, builder.windowStart);
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private long windowStart;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * This stand-in has no network conditions: the device counts as connected.
         */
        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
