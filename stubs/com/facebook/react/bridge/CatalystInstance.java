// Stand-in for the KRN fork's CatalystInstance, which replaces React Native's interface of the
// same name: React Native 0.70's members as React Native has them, and the fork's, as defaults
// that React Native's own CatalystInstanceImpl answers without an engine of KRN's: its executor
// (none known), its unique id (the instance's identity hash, which tells instances apart as the
// fork's id does), and the code cache, load monitor and module pre-require requests, which only
// the fork's native bridge acts on; whether it uses developer support (kept per built manager).
package com.facebook.react.bridge;

import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.diskcache.MetaDiskCache;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.util.Collection;
import java.util.List;

public interface CatalystInstance extends MemoryPressureListener, JSInstance, JSBundleLoaderDelegate {
  void runJSBundle();

  boolean hasRunJSBundle();

  String getSourceURL();

  void invokeCallback(int callbackID, NativeArrayInterface arguments);

  void callFunction(String module, String method, NativeArray arguments);

  void destroy();

  boolean isDestroyed();

  void initialize();

  ReactQueueConfiguration getReactQueueConfiguration();

  <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

  <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface);

  <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

  NativeModule getNativeModule(String moduleName);

  JSIModule getJSIModule(JSIModuleType moduleType);

  Collection<NativeModule> getNativeModules();

  void extendNativeModules(NativeModuleRegistry modules);

  void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener);

  void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener);

  void registerSegment(int segmentId, String path);

  void setGlobalVariable(String propName, String jsonValue);

  JavaScriptContextHolder getJavaScriptContextHolder();

  RuntimeExecutor getRuntimeExecutor();

  RuntimeScheduler getRuntimeScheduler();

  void addJSIModules(List<JSIModuleSpec> jsiModules);

  CallInvokerHolder getJSCallInvokerHolder();

  CallInvokerHolder getNativeCallInvokerHolder();

  void setTurboModuleManager(JSIModule getter);

  // KRN fork

  default JavaScriptExecutor getJsExecutor() {
    return null;
  }

  default int getUniqueId() {
    return System.identityHashCode(this);
  }

  default void setMetaDiskCache(MetaDiskCache metaDiskCache) {}

  default void setReportLoadMonitor(boolean reportLoadMonitor) {}

  default void preRequireJsModules(WritableNativeArray modules) {}

  /** Whether the instance's manager was built with developer support (scripts from the dev server). */
  default boolean useDeveloperSupport() {
    return com.facebook.react.KrnReactInstanceManagers.usesDeveloperSupport(this);
  }
}
