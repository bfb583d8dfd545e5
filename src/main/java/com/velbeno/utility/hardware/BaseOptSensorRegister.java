/*
 * Base for sensor registrars that run registration and unregistration either directly on the
 * caller's thread or by posting them to a shared worker Handler. KwaiSensorConfig flags decide
 * which. Subclasses supply only the internal methods. The public entry points are final, so the
 * threading choice is made here alone.
 */
package com.velbeno.utility.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class BaseOptSensorRegister implements ISensorRegister {
    public KwaiSensorConfig mConfig;
    public Handler mMainHandler;
    /**
     * Null unless single-thread, async-register or single-listener is enabled. The posting paths
     * need only async-register or single-listener, and both of those guarantee it is set.
     */
    public Handler mWorkHandler;

    public BaseOptSensorRegister(KwaiSensorConfig config) {
        if (PatchProxy.applyVoidOneRefs(config, this, BaseOptSensorRegister.class, "1")) {
            return;
        }
        mConfig = config;
        mMainHandler = new Handler(Looper.getMainLooper());
        if (mConfig.enableSingleSensorThread
                || mConfig.enableAsyncRegister
                || mConfig.enableSingleListener) {
            mWorkHandler = KwaiSensorManager.getInstance().getWorkerHandler();
        }
    }

    @Override
    public final boolean registerListener(KwaiSensorParams params) {
        Object result = PatchProxy.applyOneRefs(params, this, BaseOptSensorRegister.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (mConfig.enableAsyncRegister
                || mConfig.enableSingleListener) {
            // A posted registration always reports true; the real result of
            // registerListenerInternal is not returned to the caller.
            mWorkHandler.post(() -> registerListenerInternal(params));
            return true;
        } else {
            return registerListenerInternal(params);
        }
    }

    public abstract boolean registerListenerInternal(KwaiSensorParams params);

    @Override
    public final void unregisterListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, @Nullable Sensor sensor) {
        if (PatchProxy.applyVoidThreeRefs(sensorManager, sensorEventListener, sensor, this,
                BaseOptSensorRegister.class, "3")) {
            return;
        }
        // The same two flags as registerListener decide the thread, so removal runs on the same
        // path as registration.
        if (mConfig.enableAsyncRegister
                || mConfig.enableSingleListener) {
            mWorkHandler.post(() -> unregisterListenerInternal(sensorManager, sensorEventListener, sensor));
        } else {
            unregisterListenerInternal(sensorManager, sensorEventListener, sensor);
        }
    }

    public abstract void unregisterListenerInternal(SensorManager sensorManager,
            SensorEventListener sensorEventListener, @Nullable Sensor sensor);
}
