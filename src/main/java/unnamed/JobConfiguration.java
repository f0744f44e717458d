package unnamed;

import android.content.Context;

/**
 * Settings of the JobManager: the worker threads kept (min) and allowed (max), how often a failed
 * job is run again, and how long (seconds) an idle extra worker waits before it ends.
 */
public class JobConfiguration {
    final int minThreadCount;
    final int maxThreadCount;
    final int maxRetryCount;
    final int workInterval;

    private JobConfiguration(Builder builder) {
        minThreadCount = builder.minThreadCount;
        maxThreadCount = builder.maxThreadCount;
        maxRetryCount = builder.maxRetryCount;
        workInterval = builder.workInterval;
    }

    public static class Builder {
        private int minThreadCount = 1;
        private int maxThreadCount = 1;
        private int maxRetryCount;
        private int workInterval = 60;

        public Builder(Context context) {
        }

        public Builder minThreadCount(int count) {
            minThreadCount = count;
            return this;
        }

        public Builder maxThreadCount(int count) {
            maxThreadCount = count;
            return this;
        }

        public Builder maxRetryCount(int count) {
            maxRetryCount = count;
            return this;
        }

        public Builder workInterval(int seconds) {
            workInterval = seconds;
            return this;
        }

        public JobConfiguration build() {
            return new JobConfiguration(this);
        }
    }
}
