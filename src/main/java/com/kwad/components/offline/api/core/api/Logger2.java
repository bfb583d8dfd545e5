package com.kwad.components.offline.api.core.api;

/**
 * a logger interface which adds isLoggable
 */

public interface Logger2 extends Logger {
    /**
     * Callers can check this flag before building a costly log message.
     */
    boolean isLoggable();
}
