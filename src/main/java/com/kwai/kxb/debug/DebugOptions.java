/*
 * Exposes three boolean flags: enabled, debug mode and logging enabled.
 */
package com.kwai.kxb.debug;

public interface DebugOptions {
    boolean isEnabled();

    boolean isDebugMode();
    boolean isLoggingEnabled();
}
