package com.kuaishou.krn.bridges.repack;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeArrayInterface;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.KrnTestConfig;
import com.kuaishou.krn.configs.KrnInitCommonParams;
import com.kuaishou.krn.configs.KrnInitParams;
import com.kuaishou.krn.network.download.KrnDownloadBehavior;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page running with developer support asks ScriptManager for a sub bundle by its url: the host's
 * downloader fetches it, the page's engine runs the file, and the page's promise resolves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KrnRepackMainSubBridgeTest {

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, InvocationHandler handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
  }

  @Test
  public void aDevPageLoadsItsSubBundleFromTheUrl() {
    List<String> downloaded = new ArrayList<>();
    KrnDownloadBehavior downloader = proxy(KrnDownloadBehavior.class, (p, method, args) -> {
      com.kuaishou.krn.network.download.KrnDownloadParams params = (com.kuaishou.krn.network.download.KrnDownloadParams) args[0];
      File file = new File(params.getDestinationFilePath());
      try (FileWriter writer = new FileWriter(file)) {
        writer.write("__d(function(){});");
      }
      downloaded.add(params.getDownloadUrl());
      ((com.kuaishou.krn.network.download.KrnDownloadListener) args[1]).completed(file);
      return 1;
    });
    KrnInitCommonParams common = proxy(KrnInitCommonParams.class, (p, method, args) ->
        method.isDefault() ? InvocationHandler.invokeDefault(p, method, args)
            : method.getReturnType() == boolean.class ? (Object) method.getName().equals("isReleaseMode") : null);
    KrnInitParams initParams = proxy(KrnInitParams.class, (p, method, args) ->
        method.isDefault() ? InvocationHandler.invokeDefault(p, method, args)
            : method.getName().equals("getCommonParams") ? common
            : method.getName().equals("getDownloadBehavior") ? downloader
            : method.getReturnType() == boolean.class ? (Object) false : null);
    KrnManager.get().initialize(initParams, KrnTestConfig.builder().build());

    // The page's engine, running with developer support: it runs the files it is handed.
    Engine engine = new Engine();
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    context.initializeWithInstance(engine);

    List<String> answers = new ArrayList<>();
    new KrnRepackMainSubBridge(context).loadScript("feed", JavaOnlyMap.of("url", "http://dev-server/feed.bundle"),
        new PromiseImpl(a -> answers.add("resolved"), a -> answers.add("rejected")));

    assertEquals(List.of("http://dev-server/feed.bundle"), downloaded);
    assertEquals(1, engine.ran.size());
    assertEquals(List.of("resolved"), answers);
  }

  @Test
  public void aCancelledDownloadRejectsThePromise() {
    KrnDownloadBehavior downloader = proxy(KrnDownloadBehavior.class, (p, method, args) -> {
      ((com.kuaishou.krn.network.download.KrnDownloadListener) args[1]).canceled();
      return 1;
    });
    KrnInitCommonParams common = proxy(KrnInitCommonParams.class, (p, method, args) ->
        method.isDefault() ? InvocationHandler.invokeDefault(p, method, args)
            : method.getReturnType() == boolean.class ? (Object) method.getName().equals("isReleaseMode") : null);
    KrnInitParams initParams = proxy(KrnInitParams.class, (p, method, args) ->
        method.isDefault() ? InvocationHandler.invokeDefault(p, method, args)
            : method.getName().equals("getCommonParams") ? common
            : method.getName().equals("getDownloadBehavior") ? downloader
            : method.getReturnType() == boolean.class ? (Object) false : null);
    KrnManager.get().initialize(initParams, KrnTestConfig.builder().build());

    Engine engine = new Engine();
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    context.initializeWithInstance(engine);

    List<String> answers = new ArrayList<>();
    // Rejecting a PromiseImpl builds a native map, so the page's promise here only notes the answer.
    new KrnRepackMainSubBridge(context).loadScript("feed", JavaOnlyMap.of("url", "http://dev-server/feed.bundle"),
        proxy(com.facebook.react.bridge.Promise.class, (p, method, args) -> answers.add(method.getName())));

    assertEquals(0, engine.ran.size());
    assertEquals(List.of("reject"), answers);
  }

  /** A React Native instance without its native engine: it keeps the script files it runs. */
  public static class Engine implements CatalystInstance {
    final List<String> ran = new ArrayList<>();
    final ReactQueueConfiguration queues = ReactQueueConfigurationImpl.create(
        ReactQueueConfigurationSpec.createDefault(), e -> { throw new RuntimeException(e); });

    @Override public boolean useDeveloperSupport() { return true; }
    @Override public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) { ran.add(fileName); }
    @Override public ReactQueueConfiguration getReactQueueConfiguration() { return queues; }
    @Override public void runJSBundle() {}
    @Override public boolean hasRunJSBundle() { return false; }
    @Override public String getSourceURL() { return null; }
    @Override public void invokeCallback(int callbackID, NativeArrayInterface arguments) {}
    @Override public void callFunction(String module, String method, NativeArray arguments) {}
    @Override public void destroy() {}
    @Override public boolean isDestroyed() { return false; }
    @Override public void initialize() {}
    @Override public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) { return null; }
    @Override public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) { return false; }
    @Override public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) { return null; }
    @Override public NativeModule getNativeModule(String moduleName) { return null; }
    @Override public JSIModule getJSIModule(JSIModuleType moduleType) { return null; }
    @Override public Collection<NativeModule> getNativeModules() { return List.of(); }
    @Override public void extendNativeModules(NativeModuleRegistry modules) {}
    @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {}
    @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {}
    @Override public void registerSegment(int segmentId, String path) {}
    @Override public void setGlobalVariable(String propName, String jsonValue) {}
    @Override public JavaScriptContextHolder getJavaScriptContextHolder() { return null; }
    @Override public RuntimeExecutor getRuntimeExecutor() { return null; }
    @Override public RuntimeScheduler getRuntimeScheduler() { return null; }
    @Override public void addJSIModules(List<JSIModuleSpec> jsiModules) {}
    @Override public CallInvokerHolder getJSCallInvokerHolder() { return null; }
    @Override public CallInvokerHolder getNativeCallInvokerHolder() { return null; }
    @Override public void setTurboModuleManager(JSIModule getter) {}
    @Override public void loadScriptFromAssets(android.content.res.AssetManager assetManager, String assetURL, boolean loadSynchronously) {}
    @Override public void loadSplitBundleFromFile(String fileName, String sourceURL) {}
    @Override public void setSourceURLs(String deviceURL, String remoteURL) {}
    @Override public void handleMemoryPressure(int level) {}
  }
}
