/*
 * Holds a log level constant that the static initializer sets once to 0.
 */
package com.velrilio.sdk.release;

import java.util.logging.Logger;

public abstract class LogConfig {

    public static final int LEVEL;

    static {
        LEVEL = 0;
        Logger.getLogger(LogConfig.class.getName());
    }

}
