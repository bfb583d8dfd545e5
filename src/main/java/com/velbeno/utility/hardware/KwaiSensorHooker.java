/*
 * Static counterparts of SensorManager's registerListener and unregisterListener overloads, which
 * take the SensorManager as an explicit first argument. Every register overload funnels into the
 * six-argument form, filling in a report latency of 0 and a null Handler where the caller gave
 * none. That form hands the call to the KwaiSensorManager singleton and returns its boolean. Both
 * unregister overloads end at the same singleton, the shorter one passing a null Sensor. Each
 * method first asks PatchProxy, and a result other than the PatchProxyResult class replaces the
 * normal outcome.
 */
package com.velbeno.utility.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KwaiSensorHooker {
    /**
     * The plain form: forwards with latency 0 and no Handler.
     */
    public static boolean registerListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriodUs) {
        // The PatchProxy lookup runs only when isSupport returns true; otherwise the call goes
        // straight to the forwarding line.
        if (PatchProxy.isSupport(KwaiSensorHooker.class)) {
            Object result = PatchProxy.applyFourRefs(sensorManager, sensorEventListener, sensor, samplingPeriodUs,
                    null, KwaiSensorHooker.class, "1");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return registerListener(sensorManager, sensorEventListener, sensor, samplingPeriodUs, 0, null);
    }

    /**
     * The Handler form: forwards with latency 0.
     */
    public static boolean registerListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriodUs,
            Handler handler) {
        if (PatchProxy.isSupport(KwaiSensorHooker.class)) {
            Object result = PatchProxy.apply(new Object[]{sensorManager, sensorEventListener, sensor,
                    Integer.valueOf(samplingPeriodUs), handler}, null, KwaiSensorHooker.class, "2");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return registerListener(sensorManager, sensorEventListener, sensor, samplingPeriodUs, 0, handler);
    }

    /**
     * The batching form with a maximum report latency: forwards with no Handler.
     */
    public static boolean registerListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriodUs,
            int maxReportLatencyUs) {
        if (PatchProxy.isSupport(KwaiSensorHooker.class)) {
            Object result = PatchProxy.apply(new Object[]{sensorManager, sensorEventListener, sensor,
                    Integer.valueOf(samplingPeriodUs), Integer.valueOf(maxReportLatencyUs)}, null,
                    KwaiSensorHooker.class, "3");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return registerListener(sensorManager, sensorEventListener, sensor, samplingPeriodUs, maxReportLatencyUs, null);
    }

    /**
     * Every register overload ends here. The int arguments are boxed into the array handed to
     * PatchProxy, and the final answer comes from KwaiSensorManager.
     */
    public static boolean registerListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriodUs,
            int maxReportLatencyUs, Handler handler) {
        if (PatchProxy.isSupport(KwaiSensorHooker.class)) {
            Object result = PatchProxy.apply(new Object[]{sensorManager, sensorEventListener, sensor,
                    Integer.valueOf(samplingPeriodUs), Integer.valueOf(maxReportLatencyUs), handler}, null,
                    KwaiSensorHooker.class, "4");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return KwaiSensorManager.getInstance()
                .registerListener(sensorManager, sensorEventListener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }

    /**
     * Passes a null Sensor to the three-argument form.
     */
    public static void unregisterListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener) {
        if (PatchProxy.applyVoidTwoRefs(sensorManager, sensorEventListener, null, KwaiSensorHooker.class, "5")) {
            return;
        }
        unregisterListener(sensorManager, sensorEventListener, null);
    }

    /**
     * Hands removal for this listener, and the given sensor or null, to the KwaiSensorManager
     * singleton.
     */
    public static void unregisterListener(SensorManager sensorManager,
            SensorEventListener sensorEventListener, Sensor sensor) {
        if (PatchProxy.applyVoidThreeRefs(sensorManager, sensorEventListener, sensor, null,
                KwaiSensorHooker.class, "6")) {
            return;
        }
        KwaiSensorManager.getInstance().unregisterListener(sensorManager, sensorEventListener, sensor);
    }
}
