// Stand-in for path priority-jobqueue (com.path.android.jobqueue.config): JobManager's consumer and logging settings.
package com.path.android.jobqueue.config;

import android.content.Context;

import com.path.android.jobqueue.log.CustomLogger;

public class Configuration {
    CustomLogger customLogger;
    int minConsumerCount = 0;
    int maxConsumerCount = 5;
    int loadFactor = 3;
    int consumerKeepAlive = 15;

    private Configuration() {
    }

    public CustomLogger getCustomLogger() {
        return customLogger;
    }

    public int getMinConsumerCount() {
        return minConsumerCount;
    }

    public int getMaxConsumerCount() {
        return maxConsumerCount;
    }

    public int getLoadFactor() {
        return loadFactor;
    }

    /** Seconds an idle consumer above the minimum waits for work before it stops. */
    public int getConsumerKeepAlive() {
        return consumerKeepAlive;
    }

    public static final class Builder {
        private final Configuration configuration = new Configuration();

        /**
         * This stub ignores the context. The library's builder keeps the application context for
         * its persistent queue and network check.
         */
        public Builder(Context context) {
        }

        public Builder customLogger(CustomLogger logger) {
            configuration.customLogger = logger;
            return this;
        }

        public Builder minConsumerCount(int count) {
            configuration.minConsumerCount = count;
            return this;
        }

        public Builder maxConsumerCount(int count) {
            configuration.maxConsumerCount = count;
            return this;
        }

        /** How many waiting jobs one consumer takes on before another consumer is started. */
        public Builder loadFactor(int factor) {
            configuration.loadFactor = factor;
            return this;
        }

        public Builder consumerKeepAlive(int seconds) {
            configuration.consumerKeepAlive = seconds;
            return this;
        }

        public Configuration build() {
            Configuration c = configuration;
            c.maxConsumerCount = Math.max(1, Math.max(c.maxConsumerCount, c.minConsumerCount));
            c.loadFactor = Math.max(1, c.loadFactor);
            return c;
        }
    }
}
