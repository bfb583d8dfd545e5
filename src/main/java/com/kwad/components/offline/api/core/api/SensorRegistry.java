/*
 * Looks up sensors by type through a Context and registers or unregisters SensorEventListeners.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

public interface SensorRegistry {
    Sensor getSensor(Context context, int sensorType);

    boolean registerListener(Context context, SensorEventListener listener, Sensor sensor, int rate);

    /**
     * Unregistering needs only the listener, not the sensor or the Context.
     */
    void unregisterListener(SensorEventListener listener);
}
