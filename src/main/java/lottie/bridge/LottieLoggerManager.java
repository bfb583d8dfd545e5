/*
 * Process-wide holder for a LogHandler, reached through a singleton. getParams fails fast with
 * IllegalArgumentException while no handler is set.
 */
package lottie.bridge;

import androidx.annotation.NonNull;

public class LottieLoggerManager {
    private LogHandler params;
    public LottieLoggerManager() {}

    public static LottieLoggerManager getInstance() {
        return LottieLoggerManager.InstanceHolder.getInstance();
    }

    @NonNull
    public LogHandler getParams() {
        LogHandler params = this.params;
        if (params == null) {
            throw new IllegalArgumentException("InitParams cannot be null! Please invoke LottieLoggerManager.get().initialize() first!");
        } else {
            return params;
        }
    }



    /**
     * The JVM initialises this holder class on its first use, so INSTANCE is created once, on the
     * first getInstance call.
     */
    public static final class InstanceHolder {
        private static final LottieLoggerManager INSTANCE = new LottieLoggerManager();
        public static LottieLoggerManager getInstance() {
            return INSTANCE;
        }
    }
}
