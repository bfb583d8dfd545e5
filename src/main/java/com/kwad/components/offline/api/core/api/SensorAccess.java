/*
 * Access layer over Android sensors. It obtains a SensorManager and the default sensor for a type,
 * and registers or unregisters a SensorEventListener with a given sensor delay.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * sensor访问代理
 */
public interface SensorAccess {

    SensorManager checkAndObtainSensorManager(Context context);

    Sensor getDefaultSensor(Context context, int type);

    boolean registerListener(Context context, SensorEventListener listener, Sensor sensor, int sensorDelay);

    void unregisterListener(SensorEventListener listener);
}
