/*
 * Contract for adding and removing sensor listeners and reporting the registered sensors as a set
 * of Integers.
 */
package com.velbeno.utility.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import java.util.Set;

public interface ISensorRegister {
    boolean registerListener(KwaiSensorParams params);

    void unregisterListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, @Nullable Sensor sensor);

    Set<Integer> getRegisteredSensors();
}
