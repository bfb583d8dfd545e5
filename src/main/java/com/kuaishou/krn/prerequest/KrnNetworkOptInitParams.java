/*
 * Supplies the network-optimization layer with what it needs from the host runtime: experiment and
 * switch values, debug hooks, logging, JSON conversion, klink transport, pre-connect, timing
 * reports and bridge calls. Each service getter first asks PatchProxy for a replacement result and
 * returns it when that result is not the PatchProxyResult.class sentinel. Otherwise it delegates
 * to KrnManager, KrnDebugStorage, ExpConfigKt or the KrnNetPreRequestConfig held in the runtime
 * config. The services come back as new anonymous objects on every call and keep no fields of
 * their own, so all state lives in the singletons they read. Calls that reach
 * KrnNetPreRequestConfig log and return null or do nothing when it is absent.
 */
package com.kuaishou.krn.prerequest;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.configs.KrnNetPreRequestConfig;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.logcat.KrnPerfLogger;
import com.kuaishou.krn.network.KrnNetworkTimeLog;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.kds.networkoptimize.ExpConfig;
import com.kwai.kds.networkoptimize.KdsKlinkService;
import com.kwai.kds.networkoptimize.KdsNativeModuleParamsParser;
import com.kwai.kds.networkoptimize.KdsNetworkDebugHelper;
import com.kwai.kds.networkoptimize.KdsNetworkOptInitParams;
import com.kwai.kds.networkoptimize.KdsPreConnectService;
import com.kwai.kds.networkoptimize.KdsTimeLogService;
import com.kwai.kds.networkoptimize.NetworkOptimizeConfig;
import com.kwai.kds.networkoptimize.klink.KrnNetworkPacketData;
import com.kwai.kds.networkoptimize.logcat.IKdsLogcat;
import com.kwai.kds.networkoptimize.logcat.LogcatHelper;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestConfigParser;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestNetworkService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.reflect.JavaCalls;

import com.google.gson.reflect.TypeToken;
import com.facebook.react.devsupport.DevInternalSettings;
import com.facebook.react.modules.debug.interfaces.DeveloperSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Implements KdsNetworkOptInitParams; the getters return stateless adapters and may be called
 * repeatedly, each call producing a fresh adapter over the same shared runtime singletons.
 */
public class KrnNetworkOptInitParams implements KdsNetworkOptInitParams {
  /**
   * Used as the log tag for every KrnLog.e call in this class and its anonymous services.
   */
  public static final String TAG = "KdsNetworkOptManager";
  /**
   * Switch names passed to ExpConfigKt and to observer registration; the same key is used for the
   * value read and the observer, so both refer to one switch.
   */
  private static final String KRN_PRE_REQUEST_CONFIG_MAP_KEY = "KrnPrerequestConfigMapKey";
  private static final String KRN_PRECONNECT_CONFIG_MAP_KEY = "KrnPreconnectConfigMapKey";
  private static final String KDS_KLINK_PROXY_KEY = "KDS_klink_proxy";
  private static final String KRN_OPTIMIZE_USE_KSWITCHCONFIG_KEY = "KRNOptimizeUseKswtichConfig";
  private static final String KRN_PRE_REQUEST_BUSINESS_MAP_KEY = "KRNPreRequestForAndroid";
  private static final String KDS_KLINK_PROXY_RESPONSE_OBJECT_CHECK_KEY = "KDSKlinkProxyResponseObjectCheckKey";

  @Override
  public ExpConfig getExpConfig() {
    // Every patch-aware method uses this shape: a non-sentinel result means a patch has supplied
    // the answer and the body below is skipped entirely.
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (ExpConfig) patchResult;
    }
    // A new ExpConfig is built on every call; its getters read the current switch values each time
    // instead of caching them, so results can change between calls.
    return new ExpConfig() {

      @Override
      public boolean getEnableRemoveInvalidRequestConfig() {
        Object patchResult = PatchProxy.apply(this, getClass(), "13");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return ExpConfigKt.getEnableRemoveInvalidRequestConfig();
      }

      @Override
      public boolean getEnableNeedReportJsMapAndPreMap() {
        Object patchResult = PatchProxy.apply(this, getClass(), "12");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return ExpConfigKt.getEnableNeedReportJsMapAndPreMap();
      }

      @Override
      public boolean getKlinkUrlUseNewRule() {
        Object patchResult = PatchProxy.apply(this, getClass(), "11");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return ExpConfigKt.getKrnKlinkUrlUseNewRule();
      }


      @Override
      public <T> T getKSwitchValue(String name, Type type, T defaultValue) {
        Object patchResult = PatchProxy.applyThreeRefs(name, type, defaultValue, this, getClass(), "15");
        if (patchResult != PatchProxyResult.class) {
          return (T) patchResult;
        }
        return ExpConfigKt.getSwitchValueForConfig(name, type, defaultValue);
      }

      @Override
      public Map<String, Map<String, Object>> getKswitchOptimizeConfig(KdsNetworkOptimizeSwitchObserver observer) {
        Object patchResult = PatchProxy.applyOneRefs(observer, this, getClass(), "2");
        if (patchResult != PatchProxyResult.class) {
          return (Map) patchResult;
        }
        // Builds the full generic type Map<String, Map<String, Object>> so the switch read can
        // produce nested maps instead of losing the inner type parameters to erasure.
        Type type = TypeToken.getParameterized(Map.class,
                String.class,
                new TypeToken<Map<String, Object>>() {
                }.getType()).getType();
        // Collections.emptyMap() is immutable, so when the switch is missing or unreadable the
        // caller gets a map it must not modify.
        Map<String, Map<String, Object>> defaultValue = Collections.emptyMap();
        return tryGetSwitchValueForConfig(KRN_OPTIMIZE_USE_KSWITCHCONFIG_KEY,
                observer, type, defaultValue);
      }

      @Override
      public JsonElement getKdsKlinkProxy(KdsNetworkOptimizeSwitchObserver observer, Type typeOfT, JsonElement defaultValue) {
        Object patchResult = PatchProxy.applyThreeRefs(observer, typeOfT, defaultValue, this, getClass(), "4");
        if (patchResult != PatchProxyResult.class) {
          return (JsonElement) patchResult;
        }
        // Unlike the map getters, this path registers the observer without a null check and does
        // not catch exceptions, so a failure in the read below reaches the caller.
        addSwitchObserver(KDS_KLINK_PROXY_KEY, observer, typeOfT, defaultValue);
        return ExpConfigKt.getJsonElement(null, KDS_KLINK_PROXY_KEY, defaultValue);
      }

      @Override
      public Map<String, ArrayList<String>> getKdsKlinkProxyResponseObjectCheckConfig(KdsNetworkOptimizeSwitchObserver observer,
                                                                Type typeOfT, Map<String, ArrayList<String>> defaultValue) {
        Object patchResult = PatchProxy.applyThreeRefs(observer, typeOfT, defaultValue, this, getClass(), "5");
        if (patchResult != PatchProxyResult.class) {
          return (Map) patchResult;
        }
        // Goes through tryGetSwitchValueForConfig, so a read failure returns the caller's
        // defaultValue and skips the observer registration.
        return tryGetSwitchValueForConfig(KDS_KLINK_PROXY_RESPONSE_OBJECT_CHECK_KEY,
                observer, typeOfT, defaultValue);
      }

      @Override
      public Map<String, ArrayList<String>> getPreConnectConfig(KdsNetworkOptimizeSwitchObserver observer, Type typeOfT, Map<String, ArrayList<String>> defaultValue) {
        Object patchResult = PatchProxy.applyThreeRefs(observer, typeOfT, defaultValue, this, getClass(), "3");
        if (patchResult != PatchProxyResult.class) {
          return (Map) patchResult;
        }
        return tryGetSwitchValueForConfig(KRN_PRECONNECT_CONFIG_MAP_KEY, observer, typeOfT, defaultValue);
      }

      @Override
      public boolean getEnablePreConnect() {
        // Has no patch hook and no switch; pre-connect is reported as enabled in every mode.
        return true;
      }

      @Override
      public boolean getEnablePreRequest() {
        Object patchResult = PatchProxy.apply(this, getClass(), "6");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        // Decision table: develop mode with the debug prerequest switch on gives true; develop
        // mode with it off gives false; outside develop mode both the experiment and the same
        // debug switch must be on. For example, a release run with the experiment on but the debug
        // switch off yields false.
        if (KrnManager.get().isRnDevelopMode() && KrnDebugStorage.get().isPrerequestEnabled()) { // DEBUG 模式且开启了预请求开关，返回 true
          return true;
        } else if (KrnManager.get().isRnDevelopMode()) { // DEBUG 模式 且未开启对应开关，返回 false
          return false;
        } else {
          return ExpConfigKt.getEnablePreRequest() && KrnDebugStorage.get().isPrerequestEnabled();
        }
      }

      // 预获取相关配置
      @Override
      public Map<String, String> getPreRequestConfigMap(KdsNetworkOptimizeSwitchObserver observer, Type typeOfT, Map<String, String> defaultValue) {
        Object patchResult = PatchProxy.applyThreeRefs(observer, typeOfT, defaultValue, this, getClass(), "7");
        if (patchResult != PatchProxyResult.class) {
          return (Map) patchResult;
        }
        // The observer, when non-null, is registered only after the value has been read without
        // error.
        return tryGetSwitchValueForConfig(KRN_PRE_REQUEST_CONFIG_MAP_KEY, observer, typeOfT, defaultValue);
      }

      @Override
      public Map<String, ArrayList<Map<String, Object>>> getPreRequestBusinessMap() {
        Object patchResult = PatchProxy.apply(this, getClass(), "8");
        if (patchResult != PatchProxyResult.class) {
          return (Map) patchResult;
        }
        // The switch is first read with a flat Map<String, String> type and then reshaped below.
        Type parameterized = TypeToken.getParameterized(Map.class, String.class, String.class).getType();
        Map<String, String> defaultValue = Collections.emptyMap();
        Map<String, ArrayList<Map<String, Object>>> krnPreRequestCacheInfoMap = Collections.emptyMap();
        try {
          // A null observer is passed, so no change notifications are registered for this key.
          Map<String, String> originValue = tryGetSwitchValueForConfig(KRN_PRE_REQUEST_BUSINESS_MAP_KEY,
                  null, parameterized, defaultValue);
          Type preRequestCacheConfigInfoType =
                  TypeToken.getParameterized(ArrayList.class,
                          new TypeToken<Map<String, Object>>() {
                          }.getType()).getType();
          Type defaultValueType = TypeToken.getParameterized(Map.class,
                  String.class,
                  preRequestCacheConfigInfoType).getType();
          Gson gson = KrnManager.get().getGson();
          // Round-trips the read value through JSON so Gson can rebuild it with the richer
          // Map<String, ArrayList<Map<String, Object>>> type built above.
          String jsonString = gson.toJson(originValue);

          krnPreRequestCacheInfoMap = gson.fromJson(jsonString, defaultValueType);
        } catch (Exception exception) {
          KrnLog.e(TAG, "getPreRequestBusinessMap Exception: " + exception, null);
        }
        return krnPreRequestCacheInfoMap;
      }

      @Override
      public double getPreRequestApiSuccessLogRatio() {
        Object patchResult = PatchProxy.apply(this, getClass(), "9");
        if (patchResult != PatchProxyResult.class) {
          // Cast through Number so a patch may return any boxed numeric type, not only Double.
          return ((Number) patchResult).doubleValue();
        }
        return ExpConfigKt.getPreRequestApiSuccessLogRatio();
      }

      @Override
      public boolean getReplacePreRequestConfig() {
        Object patchResult = PatchProxy.apply(this, getClass(), "10");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return ExpConfigKt.getReplacePreRequestConfig();
      }

      @Override
      public boolean tempEnablePreRequestBridgeNestedParams() {
        Object patchResult = PatchProxy.apply(this, getClass(), "14");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return ExpConfigKt.getTempEnablePreRequestBridgeNestedParams();
      }

      @Override
      public boolean getKrnOptimizeSyncQuery() {
        Object patchResult = PatchProxy.apply(this, getClass(), "1");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return ExpConfigKt.getKrnOptimizeSyncQuery();
      }

      // Registration depends on KrnNetPreRequestConfig being present; when it is null the observer
      // is dropped after an error log and will never be notified.
      private <T> void addSwitchObserver(String configKey, KdsNetworkOptimizeSwitchObserver observer, Type typeOfT, T defaultValue) {
        if (PatchProxy.applyVoidFourRefs(configKey, observer, typeOfT, defaultValue, this, getClass(), "17")) {
          return;
        }
        KrnNetPreRequestConfig preRequestConfig = KrnManager.get().getKrnConfig().getKrnNetPreRequestConfig();
        if (preRequestConfig != null) {
          preRequestConfig.addSwitchObserver(configKey, observer, typeOfT, defaultValue);
        } else {
          KrnLog.e(TAG, "addSwitchObserve(): getKrnNetPreRequestConfig is null", null);
        }
      }

      // Shared by the map getters to read one switch by key with a typed default, optionally
      // subscribing an observer for later changes.
      private <T> T tryGetSwitchValueForConfig(String configKey, KdsNetworkOptimizeSwitchObserver observer, Type type, T defaultValue) {
        Object patchResult = PatchProxy.applyFourRefs(configKey, observer, type, defaultValue, this, getClass(), "16");
        if (patchResult != PatchProxyResult.class) {
          return (T) patchResult;
        }
        // Falls back to the default only when the value itself cannot be read
        T configValue = defaultValue;
        try {
          // If this read throws, the observer below is never registered and the default set above
          // is returned; for example a bad KRNPreRequestForAndroid value leaves the caller with
          // its empty default and no subscription.
          configValue = ExpConfigKt.getSwitchValueForConfig(configKey, type, defaultValue);
          // Registration happens only after a successful read, so observers are added only for
          // keys that could be read.
          if (null != observer) {
            addSwitchObserver(configKey, observer, type, defaultValue);
          }
        } catch (Exception exception) {
          KrnLog.e(TAG, "get " + configKey + " Exception: " + exception, null);
        }
        return configValue;
      }
    };
  }

  @Override
  public String getAppVersion() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "7");
    if (patchResult != PatchProxyResult.class) {
      return (String) patchResult;
    }
    // Reads the version from the runtime's common params on each call.
    return KrnManager.get().getCommonParams().getAppVersion();
  }

  @Override
  public KdsNetworkDebugHelper getDebugHelper() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "11");
    if (patchResult != PatchProxyResult.class) {
      return (KdsNetworkDebugHelper) patchResult;
    }
    // Debug hooks backed by KrnDebugStorage flags, developer settings and a watermark window
    // reached by reflection.
    return new KdsNetworkDebugHelper() {
      @Override
      public boolean isKlinkProxyEnabled() {
        Object patchResult = PatchProxy.apply(this, getClass(), "8");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        return KrnDebugStorage.get().isKlinkProxyEnabled();
      }

      @Override
      public String getDebugServerHost() {
        Object patchResult = PatchProxy.apply(this, getClass(), "2");
        if (patchResult != PatchProxyResult.class) {
          return (String) patchResult;
        }
        // Returns null when no developer settings exist, or when they are not DevInternalSettings,
        // the only kind here that exposes the packager host.
        DeveloperSettings settings = KrnNetworkOptimizer.getInstance().getDeveloperSettings();
        if (settings == null) {
          return null;
        }
        return settings instanceof DevInternalSettings ? ((DevInternalSettings) settings).getPackagerConnectionSettings().getDebugServerHost() : null;
      }

      @Override
      public String getDebugBundleId() {
        Object patchResult = PatchProxy.apply(this, getClass(), "1");
        if (patchResult != PatchProxyResult.class) {
          return (String) patchResult;
        }
        return KrnDebugStorage.get().getDebugBundleId();
      }

      @Override
      public void addInfoToDebugWindow(String info) {
        if (PatchProxy.applyVoidOneRefs(info, this, getClass(), "3")) {
          return;
        }
        try {
          // Invoked by class and method name through JavaCalls; if the call throws, the exception
          // is caught and logged, so adding to the window never fails the caller.
          JavaCalls.callStaticMethod("com.kwai.kds.watermark.KrnDebugPreRequestInfoManager", "addLogInfo", info);
        } catch (Exception exception) {
          KrnLog.e(TAG, "addInfoToDebugWindow fail: ", exception);
        }
      }

      @Override
      public void addErrorToDebugWindow(String error) {
        if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "4")) {
          return;
        }
        try {
          // Same reflective path as the info variant but targets addLogError; failures are logged
          // and swallowed.
          JavaCalls.callStaticMethod("com.kwai.kds.watermark.KrnDebugPreRequestInfoManager", "addLogError", error);
        } catch (Exception exception) {
          KrnLog.e(TAG, "addErrorToDebugWindow fail: ", exception);
        }
      }

      @Override
      public void clearAndHideDebugWindow() {
        if (PatchProxy.applyVoid(this, getClass(), "7")) {
          return;
        }
        try {
          // Clears through the same reflective class; the call takes no arguments.
          JavaCalls.callStaticMethod("com.kwai.kds.watermark.KrnDebugPreRequestInfoManager", "clearLogInfo");
        } catch (Exception exception) {
          KrnLog.e(TAG, "clearAndHideDebugWindow fail: ", exception);
        }
      }

      @Override
      public void tryToastNoHitCount(String message) {
        if (PatchProxy.applyVoidOneRefs(message, this, getClass(), "6")) {
          return;
        }
        // Uses the runtime's stored context. Android requires a thread with a Looper for Toast, so
        // callers should invoke this from the main thread.
        Toast toast = Toast.makeText(KrnInternalManager.getContext(), message, Toast.LENGTH_SHORT);
        // Centers the toast with zero offsets instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }

      @Override
      public boolean isShowNetworkOptimizerNoHitToastEnabled() {
        Object patchResult = PatchProxy.apply(this, getClass(), "5");
        if (patchResult != PatchProxyResult.class) {
          return (Boolean) patchResult;
        }
        // Callers are expected to check this flag before calling tryToastNoHitCount; the toast
        // method itself does not check it.
        return KrnDebugStorage.get().isShowNetworkOptimizerNoHitToastEnabled();
      }
    };
  }

  @Override
  public KdsNativeModuleParamsParser getNativeModuleParamsParser() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "14");
    if (patchResult != PatchProxyResult.class) {
      return (KdsNativeModuleParamsParser) patchResult;
    }
    // Returns a parser with no logic of its own, so the parser and this class always convert maps
    // the same way.
    return new KdsNativeModuleParamsParser() {
      // Delegates to the enclosing params' conversion
      @Override
      public Map convertResultToMap(Object paramsObjectKdsServices) {
        return KrnNetworkOptInitParams.this.convertResultToMap(paramsObjectKdsServices);
      }
    };
  }

  /**
   * Converts a bridge result into a Map in up to three attempts: a direct toHashMap for
   * WritableNativeMap, a Gson round-trip to Map<String, Object>, then parsing the object's
   * toString() as JSON.
   */
  @Override
  public Map convertResultToMap(Object paramsObjectKdsServices) {
    Object patchResult = PatchProxy.applyOneRefs(paramsObjectKdsServices, this, KrnNetworkOptInitParams.class, "13");
    if (patchResult != PatchProxyResult.class) {
      return (Map) patchResult;
    }
    // Starts as an empty mutable map, which is what callers get if both Gson attempts fail.
    Map resultMap = new HashMap();
    if (paramsObjectKdsServices instanceof WritableNativeMap) {
      resultMap = ((WritableNativeMap) paramsObjectKdsServices).toHashMap();
    } else {
      Gson gson = KrnManager.get().getGson();
      try {
        // A null input skips the instanceof branch and serializes to the JSON literal null, so the
        // parse yields null and null is returned.
        String json = gson.toJson(paramsObjectKdsServices);
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        resultMap = gson.fromJson(json, type);
      } catch (Exception exception) {
        try {
          // This fallback succeeds only when toString() itself produces JSON text; it parses into
          // a raw Map with no declared value type.
          resultMap = gson.fromJson(paramsObjectKdsServices.toString(), Map.class);
        } catch (Exception e) {

          KrnLog.e(TAG, "convertResultToMap fail: " + e.getMessage(), e);
        }
      }
    }
    return resultMap;
  }

  @Override
  public Gson getGson() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "4");
    if (patchResult != PatchProxyResult.class) {
      return (Gson) patchResult;
    }
    // Shares the runtime's Gson instance, so custom adapters registered there also apply to the
    // optimizer.
    return KrnManager.get().getGson();
  }

  @Override
  public KdsKlinkService getKlinkService() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "9");
    if (patchResult != PatchProxyResult.class) {
      return (KdsKlinkService) patchResult;
    }
    // Provides preference storage and synchronous klink sending, both routed through runtime
    // components.
    return new KdsKlinkService() {
      @Override
      public SharedPreferences getSharedPreferences(String name, int mode) {
        Object patchResult = PatchProxy.applyObjectInt(getClass(), "2", this, name, mode);
        if (patchResult != PatchProxyResult.class) {
          return (SharedPreferences) patchResult;
        }
        // Delegates to the runtime's preferences, so the name and mode follow that implementation.
        return KrnManager.get().getSharedPreferences(name, mode);
      }

      @Override
      public KrnNetworkPacketData syncSendMessage2Klink(Request request, Interceptor.Chain chain, int retryTime, KrnNetworkPacketData networkPacket) {
        // The isSupport check guards the four-argument patch call; when it is false the patch
        // lookup is skipped entirely.
        if (PatchProxy.isSupport(getClass())) {
          Object patchResult = PatchProxy.applyFourRefs(request, chain, retryTime, networkPacket, this, getClass(), "1");
          if (patchResult != PatchProxyResult.class) {
            return (KrnNetworkPacketData) patchResult;
          }
        }
        KrnNetPreRequestConfig preRequestConfig = KrnManager.get().getKrnConfig().getKrnNetPreRequestConfig();
        if (preRequestConfig != null) {
          // The request, chain, retry count and packet are forwarded unchanged; retries, if any,
          // are decided inside KrnNetPreRequestConfig.
          return preRequestConfig.syncSendMessage2Klink(request, chain, retryTime, networkPacket);
        } else {
          KrnLog.e(TAG, "KdsKlinkService.syncSendMessage2Klink(): getKrnNetPreRequestConfig is null", null);
        }
        // Reached only when the pre-request config is absent, so callers must handle a null
        // packet.
        return null;
      }
    };
  }

  @Override
  public KdsPreRequestNetworkService getNetworkService() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "1");
    if (patchResult != PatchProxyResult.class) {
      return (KdsPreRequestNetworkService) patchResult;
    }
    // Can return null when the runtime has no pre-request config; it is not wrapped or replaced
    // with a default service.
    KrnNetPreRequestConfig preRequestConfig = KrnManager.get().getKrnConfig().getKrnNetPreRequestConfig();
    KdsPreRequestNetworkService networkService = null;
    if (preRequestConfig != null) {
      networkService = preRequestConfig.getPreRequestNetworkService();
    }
    return networkService;
  }

  @Override
  public KdsPreConnectService getPreConnectService() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "10");
    if (patchResult != PatchProxyResult.class) {
      return (KdsPreConnectService) patchResult;
    }
    return new KdsPreConnectService() {
      @Override
      public void doPreConnect(ArrayList<String> callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, getClass(), "1")) {
          return;
        }
        KrnNetPreRequestConfig preRequestConfig = KrnManager.get().getKrnConfig().getKrnNetPreRequestConfig();
        if (preRequestConfig != null) {
          // The list passed in as callback is handed over as the preconnect URL list under the
          // fixed tag krnPreconnect.
          preRequestConfig.setPreconnectUrls("krnPreconnect", callback);
        } else {
          KrnLog.e(TAG, "KdsPreConnectService#doPreConnect: getKrnNetPreRequestConfig is null", null);
        }
      }
    };
  }

  @Override
  public KdsTimeLogService getTimeLogService() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "12");
    if (patchResult != PatchProxyResult.class) {
      return (KdsTimeLogService) patchResult;
    }
    return new KdsTimeLogService() {
      @Override
      public void onPreRequestEnd(String bundleId, String businessName, String url, long costMs, long responseSize) {
        // The primitive longs are boxed into an Object array so that all five arguments can go
        // through the generic patch call.
        if (PatchProxy.isSupport(getClass())
                && PatchProxy.applyVoid(new Object[]{ bundleId, businessName, url, Long.valueOf(costMs), Long.valueOf(responseSize) },
                this, getClass(), "1")) {
          return;
        }
        // Forwards the timing and size unchanged to the shared time-log singleton.
        KrnNetworkTimeLog.getInstance().reportPreNetTime(bundleId, businessName, url, costMs, responseSize);
      }
    };
  }

  @Override
  public void getParamFromBridgeCenter(NetworkOptimizeConfig optimizeConfig, String modulName, String methodName, String json, KdsPreRequestConfigParser.CallbackV1 callback) {
    if (PatchProxy.isSupport(KrnNetworkOptInitParams.class)
        && PatchProxy.applyVoid(new Object[]{ optimizeConfig, modulName, methodName, json, callback },
            this, KrnNetworkOptInitParams.class, "15")) {
      return;
    }
    // The call goes through BridgeCenter with a context wrapping optimizeConfig, and each bridge
    // outcome is forwarded to the CallbackV1.
    BridgeCenter.invoke(
        new KdsPreNetBridgeContext(optimizeConfig),
            modulName,
            methodName,
            json,
            new Callback<Object>() {
              @Override
              public void onSuccess(@Nullable Object result) {
                if (PatchProxy.applyVoidOneRefs(result, this, getClass(), "1")) {
                  return;
                }
                // The result is passed through as-is; conversion, if needed, is done by the
                // receiver, for example with convertResultToMap.
                callback.onSuccess(result);
              }
              @Override
              public void onError(
                  int errorCode,
                  @Nullable String errorMessage,
                  @Nullable Bundle errorBundle) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "2", this, errorCode, errorMessage, errorBundle)) {
                  return;
                }
                // The bridge error carries no data payload, so null fills that slot of the
                // four-argument CallbackV1.onError.
                callback.onError(errorCode, errorMessage, /* data */ null, errorBundle);
              }
            });
  }

  @Override
  public IKdsLogcat createLogcat() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "3");
    if (patchResult != PatchProxyResult.class) {
      return (IKdsLogcat) patchResult;
    }
    // Adapts the optimizer's logging interface to LogcatHelper and KrnPerfLogger.
    return new IKdsLogcat() {
      // Both two-argument w and e go through LogcatHelper without a patch hook. The other
      // overloads call KrnPerfLogger directly.
      @Override
      public void w(String level, String path) {
        LogcatHelper.warn(this, level, path);
      }

      @Override
      public void i(String level, String path) {
        if (PatchProxy.applyVoidTwoRefs(level, path, this, getClass(), "1")) {
          return;
        }
        // Only the info variant has a patch hook among the two-argument methods.
        KrnPerfLogger.i(level, path);
      }

      @Override
      public void e(String level, String path) {
        LogcatHelper.error(this, level, path);
      }

      @Override
      public void w(String level, String path, Throwable error) {
        if (PatchProxy.applyVoidThreeRefs(level, path, error, this, getClass(), "2")) {
          return;
        }
        // Passes the throwable through so the stack trace reaches KrnPerfLogger.
        KrnPerfLogger.w(level, path, error);
      }

      @Override
      public void e(String level, String path, Throwable error) {
        if (PatchProxy.applyVoidThreeRefs(level, path, error, this, getClass(), "3")) {
          return;
        }
        // Mirrors the warning overload but logs at error level.
        KrnPerfLogger.e(level, path, error);
      }
    };
  }

  @Override
  public Boolean isDevelopMode() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "6");
    if (patchResult != PatchProxyResult.class) {
      return (Boolean) patchResult;
    }
    // Returned boxed to match the interface, though the runtime value is read on each call.
    return KrnManager.get().isRnDevelopMode();
  }

  @Override
  public Boolean isEnableDebugPanel() {
    Object patchResult = PatchProxy.apply(this, KrnNetworkOptInitParams.class, "8");
    if (patchResult != PatchProxyResult.class) {
      return (Boolean) patchResult;
    }
    // The debug panel needs both the watermark and the network-optimization debug window flags;
    // either one off disables it.
    return KrnDebugStorage.get().isDebugWatermarkEnabled() && KrnDebugStorage.get().isKrnNetworkOptDebugWindowEnabled();
  }

  @Override
  public void handleLogCustomStatEvent(String key, String logJson) {
    if (PatchProxy.applyVoidTwoRefs(key, logJson, this, KrnNetworkOptInitParams.class, "5")) {
      return;
    }
    // Forwards the key and the already serialized JSON to the shared event logger without parsing
    // it.
    KrnEventLogger.INSTANCE.logCustomStatEvent(key, logJson);
  }
}
