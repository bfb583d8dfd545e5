/*
 * Routes sensor lookups and listener registration through the shared SensorUtils instance, so a
 * listener registered here is removed by unregisterListener on that same singleton.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import com.kwad.components.offline.api.core.api.SensorRegistry;
import com.kwai.theater.framework.core.utils.SensorUtils;

public class SensorManagerAdapter implements SensorRegistry {
    @Override
    public boolean registerListener(Context context, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        // samplingPeriodUs is in microseconds, as in Android's sensor API; the boolean is the
        // registration result from SensorUtils.
        return SensorUtils.getInstance().registerListener(context, listener, sensor, samplingPeriodUs);
    }

    @Override
    public Sensor getSensor(Context context, int type) {
        return SensorUtils.getInstance().getSensor(context, type);
    }

    @Override
    public void unregisterListener(SensorEventListener listener) {
        SensorUtils.getInstance().unregisterListener(listener);
    }
}
