/*
 * Holds the single AthenaLogger shared by FileChecksum, RemotePluginCallback and Scheduler2.
 */
package com.velrilio.sdk.release;

public abstract class LoggerHolder {
    public static final AthenaLogger logger;

    static {
        logger = new AthenaLogger();
    }
}
