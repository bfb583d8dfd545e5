package com.velbeno.gifshow.log;

/**
 * The log's switches, as the app's log configuration sets them (LogConfiguration.getLoggerSwitch).
 */
public interface LoggerSwitch {
    /** Whether a page's stid data also takes the stid extra params given with a new container. */
    boolean enableStidExParams();
}
