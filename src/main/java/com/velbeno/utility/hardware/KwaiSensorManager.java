/*
 * Routes sensor listener registration and unregistration to one ISensorRegister strategy chosen
 * from a KwaiSensorConfig. The strategy is built lazily by init on the first registerListener or
 * unregisterListener call. setConfigSupplier should run before that call; otherwise init records
 * the missing supplier as an exception and falls back to the JSON config that onLaunchFinished
 * cached in SharedPreferences on an earlier run. Foreground state, exception reporting and a
 * lazily created worker Handler are kept here as shared state alongside the chosen strategy.
 */
package com.velbeno.utility.hardware;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.SystemUtil;
import com.velbeno.utility.function.Supplier;

import java.util.HashSet;
import java.util.Set;

public class KwaiSensorManager {

  private static final String TAG = "KwaiSensorManager";

  private static final String KEY_OPT_CONFIG = "KwaiSensorManagerConfig";

  private static final String SP_NAME = "Global_Default";

  /**
   * Set only at the end of init, after mKwaiSensorRegister is assigned; volatile so ensureInited
   * can skip the lock once it reads true.
   */
  private volatile boolean mInited;
  /**
   * Starts as a default KwaiSensorConfig and is replaced in init by the supplier's or the cached
   * config whenever either yields a non-null value.
   */
  private KwaiSensorConfig mConfig;
  /**
   * Stays null until init, so onAppForeground and onAppBackground do nothing and
   * getRegisteredSensors returns an empty set before the first register or unregister call.
   */
  private ISensorRegister mKwaiSensorRegister;
  private volatile Supplier<KwaiSensorConfig> mConfigSupplier;
  // 用来标记app是否处于前台
  private volatile Supplier<Boolean> mAppForegroundSupplier;
  private volatile ExceptionHandler mExceptionHandler;
  private Exception registerBeforeInitConfigException; // 因为 init 之前没设置 config 导致异常
  private Handler mWorkerHandler;

  /**
   * Lock-free fast path; when the flag is still false, init takes the lock and rechecks it, so the
   * strategy is built once even under concurrent first calls.
   */
  private void ensureInited() {
    if (PatchProxy.applyVoid(this, KwaiSensorManager.class, "3")) {
      return;
    }
    if (mInited) {
      return;
    }
    init();
  }

  /**
   * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
   * initialization makes that happen once across threads.
   */
  public static final class InstanceHolder {
    private static final KwaiSensorManager INSTANCE = new KwaiSensorManager();

    private InstanceHolder() {}
  }

  public static KwaiSensorManager getInstance() {
    Object value = PatchProxy.apply(null, KwaiSensorManager.class, "2");
    if (value != PatchProxyResult.class) {
      return (KwaiSensorManager) value;
    }
    return InstanceHolder.INSTANCE;
  }

  private KwaiSensorManager() {
    if (PatchProxy.applyVoid(this, KwaiSensorManager.class, "1")) {
      return;
    }
    mInited = false;
    mConfig = new KwaiSensorConfig();
  }

  /**
   * Outside the main process the config is never read. In the main process the choice goes:
   * enableSensorOpt off gives OriginalSensorRegister; enableSingleListener on gives one of the
   * single-listener registers, depending on enableBackgroundOpt; anything else gives
   * NormalSensorRegister. For example, enableSensorOpt=true with enableSingleListener=false leads
   * to NormalSensorRegister.
   */
  private synchronized void init() {
    if (PatchProxy.applyVoid(this, KwaiSensorManager.class, "4")) {
      return;
    }
    // 防止重复调用
    if (mInited) {
      return;
    }
    // 非主进程直接原生注册
    if (!SystemUtil.isInMainProcess(GlobalConfig.CONTEXT)) {
      mKwaiSensorRegister = new OriginalSensorRegister(false);
      mInited = true;
      return;
    }
    if (mConfigSupplier != null) {
      // 直接更新config
      KwaiSensorConfig config = mConfigSupplier.get();
      // A null result keeps the default config built in the constructor.
      if (config != null) {
        mConfig = config;
      }
    } else {
      // 尚未设置Config，会直接从config缓存获取
      KLogger.e(TAG, "init before setConfigSupplier()!");
      registerBeforeInitConfigException =
          new IllegalStateException("init before setConfigSupplier()!");
      // An absent or empty cached string leaves the default config in place.
      SharedPreferences sp =
          GlobalConfig.obtainSharedPreferences(GlobalConfig.CONTEXT, SP_NAME, Context.MODE_PRIVATE);
      String jsonConfig = sp.getString(KEY_OPT_CONFIG, null);
      if (!TextUtils.isEmpty(jsonConfig)) {
        KwaiSensorConfig config = new Gson().fromJson(jsonConfig, KwaiSensorConfig.class);
        if (config != null) {
          mConfig = config;
        }
      }
    }
    if (!mConfig.enableSensorOpt) {
      mKwaiSensorRegister = new OriginalSensorRegister(mConfig.enableRegisterMonitor);
    } else if (mConfig.enableSingleListener) {
      if (mConfig.enableBackgroundOpt) {
        mKwaiSensorRegister = new SingleListenerSensorRegisterForBackgroundOpt(mConfig);
      } else {
        mKwaiSensorRegister = new SingleListenerSensorRegister(mConfig);
      }
    } else {
      mKwaiSensorRegister = new NormalSensorRegister(mConfig);
    }
    KLogger.i(TAG, "inited, config:" + mConfig);
    // Written last, so a thread whose ensureInited reads true also sees mKwaiSensorRegister
    // assigned.
    mInited = true;
  }

  /**
   * Only a supplier set before the first register or unregister call feeds init; setting it later
   * affects only onLaunchFinished.
   */
  public synchronized void setConfigSupplier(Supplier<KwaiSensorConfig> configSupplier) {
    mConfigSupplier = configSupplier;
  }

  public synchronized void setAppForegroundSupplier(Supplier<Boolean> appForegroundSupplier) {
    mAppForegroundSupplier = appForegroundSupplier;
  }

  public void onAppForeground() {
    if (PatchProxy.applyVoid(this, KwaiSensorManager.class, "6")) {
      return;
    }
    if (mKwaiSensorRegister != null
        && mKwaiSensorRegister instanceof AppForegroundObserver) {
      ((AppForegroundObserver) mKwaiSensorRegister).onAppForeground();
    }
  }

  public void onAppBackground() {
    if (PatchProxy.applyVoid(this, KwaiSensorManager.class, "7")) {
      return;
    }
    if (mKwaiSensorRegister != null
        && mKwaiSensorRegister instanceof AppForegroundObserver) {
      ((AppForegroundObserver) mKwaiSensorRegister).onAppBackground();
    }
  }

  public synchronized void setExceptionHandler(ExceptionHandler exceptionHandler) {
    if (PatchProxy.applyVoidOneRefs(exceptionHandler, this, KwaiSensorManager.class, "8")) {
      return;
    }
    mExceptionHandler = exceptionHandler;
    // 如果之前有注册前就异常的情况，此时initConfigException 会记录该异常
    // 这里如果有异常的话则进行上报
    if (registerBeforeInitConfigException != null) {
      onHandleException(registerBeforeInitConfigException);
    }
  }

  public boolean registerListener(SensorManager sensorManager, SensorEventListener listener,
      Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
    if (PatchProxy.isSupport(KwaiSensorManager.class)) {
      Object value = PatchProxy.apply(new Object[]{sensorManager, listener, sensor,
              samplingPeriodUs, maxReportLatencyUs, handler}, this, KwaiSensorManager.class,
          "9");
      if (value != PatchProxyResult.class) {
        return (Boolean) value;
      }
    }
    // Null arguments are rejected before any initialization; a null Handler is allowed and passed
    // on as is.
    if (sensorManager == null || listener == null || sensor == null) {
      return false;
    }
    ensureInited();
    KwaiSensorParams sensorParams =
        new KwaiSensorParams(sensorManager, listener, sensor, samplingPeriodUs, maxReportLatencyUs,
            handler);
    // KwaiSensorParams also derives the microsecond dispatch delay that the frequency-limiting
    // listeners use.
    return mKwaiSensorRegister.registerListener(sensorParams);
  }

  public void unregisterListener(SensorManager sensorManager, SensorEventListener listener,
      @Nullable Sensor sensor) {
    if (PatchProxy.applyVoidThreeRefs(sensorManager, listener, sensor, this,
        KwaiSensorManager.class, "10")) {
      return;
    }
    // A null sensor is passed on as is; NormalSensorRegister treats it as dropping the listener
    // for all sensors.
    if (sensorManager == null || listener == null) {
      return;
    }
    ensureInited();
    mKwaiSensorRegister.unregisterListener(sensorManager, listener, sensor);
  }

  /**
   * Synchronized so only one HandlerThread named KwaiSensorThread is started; that thread is never
   * quit here.
   */
  public synchronized Handler getWorkerHandler() {
    Object value = PatchProxy.apply(this, KwaiSensorManager.class, "11");
    if (value != PatchProxyResult.class) {
      return (Handler) value;
    }
    if (mWorkerHandler == null) {
      HandlerThread thread = new HandlerThread("KwaiSensorThread");
      thread.start();
      mWorkerHandler = new Handler(thread.getLooper());
    }
    return mWorkerHandler;
  }

  public void onHandleException(Exception e) {
    if (PatchProxy.applyVoidOneRefs(e, this, KwaiSensorManager.class, "12")) {
      return;
    }
    // Exceptions reported before setExceptionHandler are dropped, except the missing-supplier
    // exception, which setExceptionHandler reports once a handler is set.
    if (mExceptionHandler != null) {
      mExceptionHandler.onHandleException(e);
    }
  }

  public boolean isAppForeground() {
    Object value = PatchProxy.apply(this, KwaiSensorManager.class, "13");
    if (value != PatchProxyResult.class) {
      return (Boolean) value;
    }
    // Reads as background (false) when no foreground supplier has been set.
    return mAppForegroundSupplier != null && mAppForegroundSupplier.get();
  }

  public Set<Integer> getRegisteredSensors() {
    Object value = PatchProxy.apply(this, KwaiSensorManager.class, "14");
    if (value != PatchProxyResult.class) {
      return (Set<Integer>) value;
    }
    if (mKwaiSensorRegister == null) {
      return new HashSet<>();
    }
    return mKwaiSensorRegister.getRegisteredSensors();
  }

  // 启动结束后缓存配置项
  public synchronized void onLaunchFinished() {
    if (PatchProxy.applyVoid(this, KwaiSensorManager.class, "5")) {
      return;
    }
    // 非主进程不感知
    if (!SystemUtil.isInMainProcess(GlobalConfig.CONTEXT)) {
      return;
    }

    // Caches the supplier's current config as JSON for a later init that runs without a supplier;
    // a null config removes the entry, which sends that init back to the defaults. apply() writes
    // asynchronously, and nothing is written when no supplier is set.
    if (mConfigSupplier != null) {
      SharedPreferences sp =
          GlobalConfig.obtainSharedPreferences(GlobalConfig.CONTEXT, SP_NAME, Context.MODE_PRIVATE);
      // 获取配置项，序列化写入sp
      KwaiSensorConfig config = mConfigSupplier.get();
      if (config != null) {
        String jsonConfig = new Gson().toJson(config);
        sp.edit().putString(KEY_OPT_CONFIG, jsonConfig).apply();
      } else {
        sp.edit().remove(KEY_OPT_CONFIG).apply();
      }
    }
  }

  public interface ExceptionHandler {
    void onHandleException(Exception e);
  }
}
