/*
 * Single flag telling callers whether sensor manager use is disabled.
 */
package com.kwad.components.offline.api.core.api;

public interface SensorSwitch {
    boolean useSensorManagerDisable();
}
