/*
 * Adds to Logger a check for whether this logger is loggable.
 */
package com.kwad.components.offline.api.core.api;

public interface Loggable extends Logger {
    boolean isLoggable();
}
