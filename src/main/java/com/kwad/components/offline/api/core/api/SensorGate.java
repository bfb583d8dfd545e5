/*
 * A single boolean query on whether SensorManager use is disabled.
 */
package com.kwad.components.offline.api.core.api;

/**
 * 是否使用sensor
 */
public interface SensorGate {

    boolean useSensorManagerDisable();
}
