/*
 * Converts between long time values and strings in both directions.
 */
package com.kwad.components.offline.api.core.api;

public interface TimeConverter {
    String formatTime(long time);

    long parseTime(String timeStr);
}
