/*
 * Holds the process-wide active LogSink, reached through a holder-class singleton and replaceable
 * through setLogger.
 */
package com.kwai.video.waynelive.wayneplayer.logger;

import androidx.annotation.NonNull;

public class LogManager {
    /**
     * The default sink discards every message, so logging before setLogger produces nothing.
     */
    public LogSink logger = new LogSink() {
        @Override
        public void log(String tag, String message, boolean isRealTime) {

        }
    };

    @NonNull
    public LogSink getLogger() {
        return logger;
    }

    public void setLogger(@NonNull LogSink logger) {
        this.logger = logger;
    }

    public static final class SingletonHolder {
        public static final LogManager INSTANCE = new LogManager();

        public static LogManager getInstance() {
            return INSTANCE;
        }
    }

    public static LogManager getInstance() { //提供单例对象获取的方法
        return SingletonHolder.getInstance();
    }
}
