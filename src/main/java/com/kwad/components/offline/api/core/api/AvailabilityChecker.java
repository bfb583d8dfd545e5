/*
 * Single yes-or-no query returned by OfflineApi.getAvailabilityChecker.
 */
package com.kwad.components.offline.api.core.api;

public interface AvailabilityChecker {
    boolean isAvailable();
}
