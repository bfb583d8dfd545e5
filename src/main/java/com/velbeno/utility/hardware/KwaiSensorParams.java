/*
 * Holds one registration's arguments, plus the sensor type and a dispatch delay in microseconds
 * derived from the sampling period. It also holds lastDispatchTime, which the frequency-limiting
 * listener updates to space out events for each registration.
 */
package com.velbeno.utility.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KwaiSensorParams {
  public SensorManager sensorManager;
  public SensorEventListener listener;
  public Sensor sensor;
  public int sensorType;
  public int samplingPeriodUs;
  public int maxReportLatencyUs;
  public Handler handler;
  /**
   * Microsecond spacing from getDelayUs, which LimitSensorListener scales by intervalFactor.
   */
  public int delay;
  /**
   * Microsecond time of the last event forwarded for this registration; starts at 0.
   */
  public long lastDispatchTime;

  public KwaiSensorParams(SensorManager sensorManager,
      SensorEventListener listener, Sensor sensor, int samplingPeriodUs,
      int maxReportLatencyUs, Handler handler) {
    if (PatchProxy.isSupport(KwaiSensorParams.class) && PatchProxy.applyVoid(
        new Object[]{sensorManager, listener, sensor, samplingPeriodUs, maxReportLatencyUs,
                handler}, this, KwaiSensorParams.class, "1")) {
      return;
    }
    this.sensorManager = sensorManager;
    this.listener = listener;
    this.sensor = sensor;
    // Cached so listeners can match events by type; sensor must be non-null here.
    this.sensorType = sensor.getType();
    this.samplingPeriodUs = samplingPeriodUs;
    this.maxReportLatencyUs = maxReportLatencyUs;
    this.handler = handler;
    this.delay = getDelayUs(samplingPeriodUs);
  }

  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, KwaiSensorParams.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return "KwaiSensorParams{" +
        "sensorManager=" + sensorManager +
        ", listener=" + listener +
        ", sensorType=" + sensorType +
        ", samplingPeriodUs=" + samplingPeriodUs +
        ", maxReportLatencyUs=" + maxReportLatencyUs +
        ", handler=" + handler +
        ", delay=" + delay +
        '}';
  }

  /**
   * Maps the SensorManager delay constants to microseconds and treats any other value as a period
   * already given in microseconds. For example, SENSOR_DELAY_GAME gives 20000, while 50000 stays
   * 50000. A raw period equal to one of the constants' values is read as that constant.
   */
  private static int getDelayUs(int samplingPeriodUs) {
    int delayUs;
    switch (samplingPeriodUs) {
      case SensorManager.SENSOR_DELAY_NORMAL:
        delayUs = 200000;
        break;
      case SensorManager.SENSOR_DELAY_UI:
        delayUs = 66667;
        break;
      case SensorManager.SENSOR_DELAY_GAME:
        delayUs = 20000;
        break;
      case SensorManager.SENSOR_DELAY_FASTEST:
        delayUs = 0;
        break;
      default:
        // 其他取值本身就是微秒数
        delayUs = samplingPeriodUs;
        break;
    }
    return delayUs;
  }
}
