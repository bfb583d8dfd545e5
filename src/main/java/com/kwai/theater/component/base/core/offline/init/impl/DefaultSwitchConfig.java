/*
 * Availability checker that answers false on every call, with no state or input consulted.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import com.kwad.components.offline.api.core.api.AvailabilityChecker;

public class DefaultSwitchConfig implements AvailabilityChecker {
    @Override
    public boolean isAvailable() {
        return false;
    }
}
