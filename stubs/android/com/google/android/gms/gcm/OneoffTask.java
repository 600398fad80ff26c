package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services: a task that runs once within its execution window, given in seconds from now.
 */
public class OneoffTask extends Task {
    private OneoffTask(Builder builder) {
        super(builder.service.getName(), builder.tag, builder.windowStart);
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private long windowStart;
        private long windowEnd;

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
            this.windowEnd = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            if (service == null || tag == null || windowEnd < windowStart) {
                throw new IllegalArgumentException("A task needs a service, a tag and a window");
            }
            return new OneoffTask(this);
        }
    }
}
