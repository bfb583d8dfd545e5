/*
 * Looks up default sensors by type and registers or unregisters sensor event listeners;
 * unregistering takes the same listener object and no context.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

public interface SensorProvider {

    Sensor getDefaultSensor(Context context, int type);

    boolean registerListener(Context context, SensorEventListener listener, Sensor sensor, int rate);

    void unregisterListener(SensorEventListener listener);
}
