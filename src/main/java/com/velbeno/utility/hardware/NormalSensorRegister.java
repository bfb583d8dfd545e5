/*
 * Registers sensor listeners, optionally replacing the caller's SensorManager with the
 * application's, routing callbacks through a shared worker Handler, and wrapping each caller
 * listener in a throttling LimitSensorListener. mListenerMap keeps one wrapper per caller
 * listener, holding the KwaiSensorParams for each sensor it was registered for. Unregistering
 * removes params by sensor type and drops the wrapper once none remain. The wrapper filters events
 * by sensor type and elapsed time, then either calls the caller's listener directly or posts to
 * the caller's Handler or the main Handler. Attach and detach go through BitcodeUpdater with
 * whichever manager, listener and handler were chosen.
 */
package com.velbeno.utility.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.KLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import su.BitcodeUpdater;

public class NormalSensorRegister extends BaseOptSensorRegister {

  private static final String TAG = "NormalSensorRegister";

  /**
   * Set only with enableApplicationContext on; it then replaces the caller's manager in both
   * register and unregister, so both use the same manager.
   */
  private SensorManager mAppSensorManager;
  /**
   * Keyed by the caller's listener and touched only inside the two synchronized internal methods.
   */
  private Map<SensorEventListener, LimitSensorListener> mListenerMap;

  public NormalSensorRegister(KwaiSensorConfig config) {
    super(config);
    if (PatchProxy.applyVoidOneRefs(config, this, NormalSensorRegister.class, "1")) {
      return;
    }
    mListenerMap = new HashMap<>();
    if (mConfig.enableApplicationContext) {
      mAppSensorManager = (SensorManager) GlobalConfig.CONTEXT
          .getSystemService(Context.SENSOR_SERVICE);
    }
  }

  @Override
  public synchronized boolean registerListenerInternal(KwaiSensorParams sensorParams) {
    Object value = PatchProxy.applyOneRefs(sensorParams, this,
        NormalSensorRegister.class, "2");
    if (value != PatchProxyResult.class) {
      return (boolean) value;
    }
    KLogger.i(TAG, "registerListener " + sensorParams);
    SensorManager sensorManager = sensorParams.sensorManager;
    SensorEventListener eventListener = sensorParams.listener;
    Handler workHandler = sensorParams.handler;
    if (mConfig.enableApplicationContext) {
      sensorManager = mAppSensorManager;
    }
    // All registrations of one caller listener share a single wrapper, and the wrapper is what
    // gets registered, so unregister must look it up here.
    if (mConfig.enableLimitFrequency) {
      LimitSensorListener listener = mListenerMap.get(eventListener);
      if (listener == null) {
        listener = createListener();
        mListenerMap.put(sensorParams.listener, listener);
      }
      listener.addParams(sensorParams);
      eventListener = listener;
    }
    // mWorkHandler comes from the base class; the caller's handler stays in the params and is used
    // later to post callbacks back to it.
    if (mConfig.enableSingleSensorThread) {
      workHandler = mWorkHandler;
    }
    return BitcodeUpdater.registerListener(sensorManager, eventListener, sensorParams.sensor,
        sensorParams.samplingPeriodUs, sensorParams.maxReportLatencyUs, workHandler);
  }

  private LimitSensorListener createListener() {
    Object value = PatchProxy.apply(this, NormalSensorRegister.class, "4");
    if (value != PatchProxyResult.class) {
      return (LimitSensorListener) value;
    }
    // The unlocked wrapper is used only with both enableSingleSensorThread and enableAsyncRegister
    // on; every other combination gets LockLimitSensorListener.
    if (mConfig.enableSingleSensorThread && mConfig.enableAsyncRegister) {
      return new LimitSensorListener(mMainHandler, mConfig);
    }
    return new LockLimitSensorListener(mMainHandler, mConfig);
  }

  @Override
  public synchronized void unregisterListenerInternal(SensorManager sensorManager,
      SensorEventListener listener, @Nullable Sensor sensor) {
    if (PatchProxy.applyVoidThreeRefs(sensorManager, listener, sensor, this,
        NormalSensorRegister.class, "3")) {
      return;
    }
    KLogger.i(TAG, "unregisterListener sensorManager:" + sensorManager + " listener:" + listener
        + " sensorType:" + (sensor == null ? null : sensor.getType()));

    // Without frequency limiting the caller's listener itself was registered, so it is detached
    // directly.
    if (mConfig.enableLimitFrequency) {
      LimitSensorListener limitListener = mListenerMap.get(listener);
      if (limitListener == null) {
        KLogger.e(TAG, "unregisterListenerInternal error, unregister a listener that is not registered. listener is:"
                + listener);
        return;
      }
      // A null sensor drops the whole listener, so its entry goes at once; with a sensor, only
      // params of that type are removed, and the entry stays while other types remain.
      if (sensor == null) {
        mListenerMap.remove(listener);
      } else {
        if (limitListener.removeParamsBySensor(sensor)) {
          mListenerMap.remove(listener);
        }
      }
      // The wrapper is what was registered, so it replaces the caller's listener for the detach
      // call.
      listener = limitListener;
    }

    if (mConfig.enableApplicationContext) {
      sensorManager = mAppSensorManager;
    }

    BitcodeUpdater.unregisterListener(sensorManager, listener, sensor);
  }

  /**
   * Fan-out listener registered in place of one caller listener; mParamsList holds one
   * KwaiSensorParams per registration, possibly for several sensors.
   */
  public static class LimitSensorListener implements SensorEventListener {

    private KwaiSensorConfig mConfig;
    private Handler mMainHandler;
    private List<KwaiSensorParams> mParamsList;

    public LimitSensorListener(Handler mainHandler, KwaiSensorConfig config) {
      if (PatchProxy.applyVoidTwoRefs(mainHandler, config, this, LimitSensorListener.class, "1")) {
        return;
      }
      mParamsList = new ArrayList<>();
      mMainHandler = mainHandler;
      mConfig = config;
    }

    public void addParams(KwaiSensorParams sensorParams) {
      if (PatchProxy.applyVoidOneRefs(sensorParams, this, LimitSensorListener.class, "2")) {
        return;
      }
      mParamsList.add(sensorParams);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
      if (PatchProxy.applyVoidObjectInt(LimitSensorListener.class, "5", this, sensor,
          accuracy)) {
        return;
      }
      if (sensor == null) {
        return;
      }
      for (KwaiSensorParams params : mParamsList) {
        if (params.sensorType != sensor.getType()) {
          continue;
        }
        // Posts to the registration's own Handler, or mMainHandler when it had none, so callers
        // get callbacks on the thread they asked for.
        if (mConfig.enableSingleSensorThread) {
          (params.handler != null ? params.handler : mMainHandler)
              .post(() -> params.listener.onAccuracyChanged(sensor, accuracy));
        } else {
          params.listener.onAccuracyChanged(sensor, accuracy);
        }
      }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
      if (PatchProxy.applyVoidOneRefs(event, this, LimitSensorListener.class, "4")) {
        return;
      }
      if (event == null || event.sensor == null) {
        return;
      }
      long timestamp;
      // Uses delivery time on the elapsed-realtime clock in microseconds where the API exists, and
      // the event timestamp otherwise.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        timestamp = SystemClock.elapsedRealtimeNanos() / 1000;
      } else {
        timestamp = event.timestamp / 1000;
      }
      for (KwaiSensorParams params : mParamsList) {
        if (params.sensorType != event.sensor.getType()) {
          continue;
        }
        // Minimum gap per registration: with SENSOR_DELAY_GAME (delay 20000) and an intervalFactor
        // of 0.5, events less than 10000 microseconds after the last forwarded one are skipped.
        // Since lastDispatchTime starts at 0, the first matching event passes once the clock value
        // reaches the interval.
        int intervalUs = (int) (params.delay * mConfig.intervalFactor);
        if (timestamp - params.lastDispatchTime < intervalUs) {
          continue;
        }
        params.lastDispatchTime = timestamp;
        if (mConfig.enableSingleSensorThread) {
          // The event is handled later on another thread, and SensorManager may reuse event
          // objects, so a copy is posted instead of the original.
          SensorEvent copy = copyEvent(event);
          (params.handler != null ? params.handler : mMainHandler)
              .post(() -> params.listener.onSensorChanged(copy));
        } else {
          params.listener.onSensorChanged(event);
        }
      }
    }

    /**
     * SensorEvent has a public constructor only from API 33, where values are cloned; below that
     * the same object is returned.
     */
    private static SensorEvent copyEvent(SensorEvent event) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return new SensorEvent(event.sensor, event.accuracy, event.timestamp,
            event.values.clone());
      }
      return event;
    }

    /**
     * Removes every entry of the matching type, not just one, and returns true when none remain,
     * so the caller can drop the wrapper from its map.
     */
    public boolean removeParamsBySensor(Sensor sensor) {
      Object value = PatchProxy.applyOneRefs(sensor, this, LimitSensorListener.class, "3");
      if (value != PatchProxyResult.class) {
        return (boolean) value;
      }
      Iterator<KwaiSensorParams> iterator = mParamsList.iterator();
      while (iterator.hasNext()) {
        KwaiSensorParams params = iterator.next();
        if (params.sensorType == sensor.getType()) {
          iterator.remove();
        }
      }
      return mParamsList.isEmpty();
    }
  }

  /**
   * Synchronizes all params-list access and callback dispatch on the wrapper, so a registration on
   * one thread cannot change mParamsList while a sensor callback iterates it.
   */
  public static class LockLimitSensorListener extends LimitSensorListener {

    public LockLimitSensorListener(Handler mainHandler,
        KwaiSensorConfig config) {
      super(mainHandler, config);
    }

    @Override
    public synchronized void addParams(KwaiSensorParams sensorParams) {
      if (PatchProxy.applyVoidOneRefs(sensorParams, this,
          LockLimitSensorListener.class, "1")) {
        return;
      }
      super.addParams(sensorParams);
    }

    @Override
    public synchronized void onAccuracyChanged(Sensor sensor, int accuracy) {
      if (PatchProxy
          .applyVoidObjectInt(LockLimitSensorListener.class, "4", this, sensor,
              accuracy)) {
        return;
      }
      super.onAccuracyChanged(sensor, accuracy);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
      if (PatchProxy
          .applyVoidOneRefs(event, this, LockLimitSensorListener.class, "3")) {
        return;
      }
      super.onSensorChanged(event);
    }

    @Override
    public synchronized boolean removeParamsBySensor(Sensor sensor) {
      Object value = PatchProxy
          .applyOneRefs(sensor, this, LockLimitSensorListener.class, "2");
      if (value != PatchProxyResult.class) {
        return (boolean) value;
      }
      return super.removeParamsBySensor(sensor);
    }
  }

  /**
   * mListenerMap is not consulted, so with this strategy KwaiSensorManager.getRegisteredSensors
   * yields a new empty set.
   */
  @Override
  public Set<Integer> getRegisteredSensors() {
    Object value = PatchProxy.apply(this, NormalSensorRegister.class, "5");
    if (value != PatchProxyResult.class) {
      return (Set<Integer>) value;
    }
    // 默认返回空集合
    return new HashSet<>();
  }
}
