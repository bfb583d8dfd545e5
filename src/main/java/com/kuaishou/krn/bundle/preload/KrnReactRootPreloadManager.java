/*
 * Loads business JS bundles into React instances ahead of use and also prepares code-cache
 * generation tasks. preloadBundles first runs generateCodeCacheInterceptor on a single-thread
 * worker, which replaces each code-cache entry with per-executor copies when no cache is found on
 * disk, then hands the list to preloadBundlesImpl on the UI thread. Each accepted bundle goes
 * through preloadBundleImpl's chain: look up the installed bundle and check its version, prepare a
 * JS runtime instance, then load the script and, by preload type, pre-require modules, report
 * code-cache output and run its components in preload root views. PRELOADING_SET is the shared
 * state that stops a container key from being preloaded twice at once; it is filled before a run
 * and emptied in the chain's doFinally. preGetValidatedCodeCache separately reads a bundle's
 * code-cache entry in the background, using the per-bundle cache path registered while building
 * code-cache tasks.
 */
package com.kuaishou.krn.bundle.preload;

import com.facebook.react.KrnReactInstanceManagers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.annotation.UiThread;

import com.facebook.base.cityhash.CityHash;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.MetaDiskCacheManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.diskcache.MetaDiskCache;
import com.google.common.collect.Iterables;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.bundle.v2.BundleEntityExtKt;
import com.kuaishou.krn.bundle.v2.KrnKop;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.instance.BaseJsExecutorType;
import com.kuaishou.krn.instance.JsExecutorConfig;
import com.kuaishou.krn.instance.JsFramework;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.instance.KrnReactInstanceExtKt;
import com.kuaishou.krn.instance.KrnReactInstanceState;
import com.kuaishou.krn.instance.manager.ReactInstanceParams;
import com.kuaishou.krn.jsexecutor.JSExecutorTools;
import com.kuaishou.krn.load.JsBundleLoaderUtils;
import com.kuaishou.krn.load.ReactContextManager;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.log.model.KrnPreloadParams;
import com.kuaishou.krn.log.sample.KdsPreloadSampler;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.model.BundleMeta;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.LoadingStateTrack;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kuaishou.krn.widget.react.KrnReactRootView;
import com.kwai.async.Async;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.kop.Kop;
import com.kwai.kop.model.KopBundle;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.CollectionUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.facebook.react.config.KrnRuntimeConfig;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import com.facebook.react.uimanager.ReactRoot;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class KrnReactRootPreloadManager {
    // Launch-option key that runApplication sets to true in the launch options of each root view
    // it starts.
    private static final String PRELOAD_FLAG = "preloadBundle";

    // Container keys of bundles whose preload is in flight. preloadBundlesImpl adds a key before
    // starting and skips any bundle whose key is already present, and preloadBundleImpl's
    // doFinally removes it. Adds happen on the UI thread while removals run on whichever thread
    // ends the Rx chain; the copy-on-write set keeps those concurrent updates consistent.
    private static final CopyOnWriteArraySet<String> PRELOADING_SET = new CopyOnWriteArraySet<>();
    // Single-thread executor, so tasks posted here run one after another in submission order. It
    // runs generateCodeCacheInterceptor's disk checks off the UI thread and the blocking
    // code-cache preloads, so a second code-cache preload waits until the first one's blockingGet
    // returns.
    private static final Scheduler WORK_SCHEDULER = Schedulers.from(Async.newSingleThreadExecutor("krn_preload_code_cache"));
    // Event names logged as a pair: the begin event when buildCodeCacheTask queues a code-cache
    // task, the end event when reportGenerateCodeCache sees the script loaded for that task.
    private static final String KRN_CODECACHE_BEGIN = "krn_codecache_begin";
    private static final String KRN_CODECACHE_END = "krn_codecache_end";

    // Private so no instance can be created; every member is static.
    private KrnReactRootPreloadManager() {
    }

    // Scene labels. The methods here take the scene as a plain String and only pass it into logs
    // and the instance's preload scene type.
    public enum SceneType {
        ENTER_BACKGROUND, BUNDLE_INFO_UPDATED, OTHER
    }

    /**
     * 返回需要预加载的包列表
     */
    public static List<KrnPreloadBundle> filterPreloadBundles(JsFramework jsFramework) {
        // Each method opens the same way: if PatchProxy reports support for this class and returns
        // anything other than the PatchProxyResult.class marker, that value is returned and the
        // body below is skipped; void methods return when the call reports true.
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object tempRet = PatchProxy.applyOneRefs(jsFramework, null, KrnReactRootPreloadManager.class, "1");
            if (tempRet != PatchProxyResult.class) {
                return (List<KrnPreloadBundle>) tempRet;
            }
        }

        // The input is the configured list already stripped of GENERATE_CODE_CACHE entries. Null
        // is returned both when nothing is configured and when every configured entry is a
        // code-cache task.
        List<KrnPreloadBundle> codeCacheBundles = filterCodeCacheTypeBundles();
        if (CollectionUtils.isEmpty(codeCacheBundles)) {
            return null;
        }

        List<KrnPreloadBundle> retBundles = new ArrayList<>();
        for (KrnPreloadBundle bundle : codeCacheBundles) {
            // Keeps only the entries whose framework equals the argument. Example: entries A
            // (REACT, BUNDLE) and B (a different framework), asked for REACT, give [A]; when
            // nothing matches, the result is an empty list, not null.
            if (bundle.getJsFramework() == jsFramework && bundle.preloadType != PreloadType.GENERATE_CODE_CACHE.ordinal()) {
                retBundles.add(bundle);
            }
        }
        return retBundles;
    }

    /**
     * 过滤掉生成CodeCache类型的包
     */
    public static List<KrnPreloadBundle> filterCodeCacheTypeBundles() {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object tempRet = PatchProxy.apply(null, KrnReactRootPreloadManager.class, "2");
            if (tempRet != PatchProxyResult.class) {
                return (List<KrnPreloadBundle>) tempRet;
            }
        }

        // Returns null when the configured list is null or empty. Otherwise a new list keeps the
        // input order and leaves the configured list untouched.
        List<KrnPreloadBundle> preloadList = KrnManager.get().getKrnInitParams().getPreloadBundleList();
        if (CollectionUtils.isEmpty(preloadList)) {
            return null;
        }

        List<KrnPreloadBundle> retBundles = new ArrayList<>();
        for (KrnPreloadBundle bundle : preloadList) {
            if (bundle.preloadType != PreloadType.GENERATE_CODE_CACHE.ordinal()) {
                retBundles.add(bundle);
            }
        }
        return retBundles;
    }

    /**
     * 拦截生成codeCache类型的包，缺少codeCache时按执行器类型生成对应的任务
     */
    private static List<KrnPreloadBundle> generateCodeCacheInterceptor(String sceneType, List<KrnPreloadBundle> preloadBundles) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object tempRet = PatchProxy.applyTwoRefs(sceneType, preloadBundles, null, KrnReactRootPreloadManager.class, "3");
            if (tempRet != PatchProxyResult.class) {
                return (List<KrnPreloadBundle>) tempRet;
            }
        }

        // A null or empty input gives an empty list, never null, so preloadBundlesImpl logs its
        // own empty-list warning and returns.
        List<KrnPreloadBundle> retBundles = new ArrayList<>();
        if (preloadBundles == null || preloadBundles.size() <= 0) {
            return retBundles;
        }

        for (KrnPreloadBundle bundle : preloadBundles) {
            // Non-code-cache entries pass through unchanged. Each code-cache entry is replaced, at
            // its place in the order, by zero, one or two per-executor copies.
            if (bundle.preloadType != PreloadType.GENERATE_CODE_CACHE.ordinal()) {
                retBundles.add(bundle);
                continue;
            }

            try {
                // The lookup always uses the REACT biz type, whatever framework the entry names,
                // and only a locally installed bundle counts. With none installed, the entry is
                // dropped and no task is built.
                String bizType = KrnKop.INSTANCE.jsFrameworkToBizType(JsFramework.REACT);
                KopBundle bundleInfo = Kop.INSTANCE.getLocalBundle(bizType, bundle.getBundleId());
                if (bundleInfo == null) {
                    continue;
                }
                BundleMeta meta = BundleEntityExtKt.toBundleMeta(bundleInfo);
                // V8_JIT is always checked first. V8_LITE is added only when both the provider and
                // the runtime flag enable it. Example: an entry whose cache exists for JIT but not
                // for Lite becomes a single Lite copy.
                buildCodeCacheTask(sceneType, bundle, meta, BaseJsExecutorType.Type.V8_JIT, retBundles);

                // 如果允许build V8Lite的codecache任务
                if (KrnManager.get().getKrnConfig().getV8LiteLibraryProvider().isEnabled() && KrnRuntimeConfig.v8LiteEnabled) {
                    buildCodeCacheTask(sceneType, bundle, meta, BaseJsExecutorType.Type.V8_LITE, retBundles);
                }
            } catch (Throwable t) {
                KrnLog.w("generateCodeCacheInterceptor error", t);
            }
        }
        return retBundles;
    }

    // Appends to the caller's list, in place, a deep copy of the bundle configured for the given
    // executor type, but only when the disk cache reports NOT_EXIST for this bundle file and type.
    // Any other result adds nothing.
    private static void buildCodeCacheTask(String sceneType, KrnPreloadBundle bundle, BundleMeta meta, BaseJsExecutorType.Type type, List<KrnPreloadBundle> retBundles) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoid(new Object[]{sceneType, bundle, meta, type, retBundles}, null, KrnReactRootPreloadManager.class, "4");
            if (ret) {
                return;
            }
        }

        MetaDiskCacheManager.HasCodeCacheResult isHit;
        Context context = KrnInternalManager.getContext();
        // The per-bundle cache location is used only when the experiment is on, a relative path is
        // set and the size limit is positive. Otherwise the default files directory and default
        // maximum size are checked; for example, a relative path "cc/a" with size 0 falls back to
        // the default location.
        if (ExpConfigKt.getEnableBusinessPreloadCodeCache() && bundle.codeCacheRelativePath != null && bundle.maxMetaDiskSize > 0) {
            String codeCachePath = context.getFilesDir().getAbsolutePath() + File.separator + bundle.codeCacheRelativePath;
            // Registers the path and limit under the bundle ID so preGetValidatedCodeCache later
            // reads from the same place. This happens on every check, even when a cache is found.
            KrnCodeCachePathManager.getInstance().addCodeCacheConfig(bundle.getBundleId(), new CodeCacheConfig(bundle.getBundleId(), codeCachePath, bundle.maxMetaDiskSize));
            isHit = MetaDiskCacheManager.hasCodeCache(context, meta.bundleFile.getAbsolutePath(), JSExecutorTools.getType(type), codeCachePath, bundle.maxMetaDiskSize);
        } else {
            isHit = MetaDiskCacheManager.hasCodeCache(context, meta.bundleFile.getAbsolutePath(), JSExecutorTools.getType(type), context.getFilesDir().getAbsolutePath(), MetaDiskCache.getDefaultMaxDiskSize());
        }
        if (isHit == MetaDiskCacheManager.HasCodeCacheResult.NOT_EXIST) {
            // A deep copy is queued so the configured entry is not changed and the JIT and Lite
            // copies each carry their own executor config. The second JsExecutorConfig argument is
            // false when the KDS priority flag is on and true otherwise.
            KrnPreloadBundle newBundle = bundle.deepCopy();
            if (KrnInternalManager.INSTANCE.getKrnConfig().getEnableKdsPriorityUseV8()) {
                newBundle.setExecutorConfig(new JsExecutorConfig(type, false));
            } else {
                newBundle.setExecutorConfig(new JsExecutorConfig(type, true));
            }
            retBundles.add(newBundle);
            // Logs the begin event with bundle ID, executor type, version, component name and
            // scene, the same fields reportGenerateCodeCache sends with the end event.
            final Map params = new HashMap<>();
            params.put("bundleId", newBundle.getBundleId());
            params.put("type", type.toString());
            params.put("version", meta.version);
            params.put("componentName", meta.componentName);
            params.put("sceneType", sceneType);
            KrnEventLogger.INSTANCE.logCustomEvent(KRN_CODECACHE_BEGIN, params);
        }
    }

    /**
     * 直接对所有bundle进行预加载
     */
    public static void preloadBundles(String sceneType, List<KrnPreloadBundle> bundles, LoadingStateTrack track) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidThreeRefs(sceneType, bundles, track, null, KrnReactRootPreloadManager.class, "5");
            if (ret) {
                return;
            }
        }

        // The interceptor does bundle lookups and disk checks, so it runs on the single worker
        // thread. The result is then posted to the UI thread, as preloadBundlesImpl's @UiThread
        // annotation requires. This call returns at once; only the bundle listeners hear when a
        // preload ends.
        WORK_SCHEDULER.scheduleDirect(() -> {
            List<KrnPreloadBundle> bundles1 = generateCodeCacheInterceptor(sceneType, bundles);
            UiThreadUtil.runOnUiThread(() -> {
                preloadBundlesImpl(sceneType, bundles1, track);
            });
        });
    }

    // Removes the first instance of the bundle's framework that has the same ID and is marked
    // preloaded. Nothing is removed for a GENERATE_CODE_CACHE entry, because the type check then
    // fails for every instance, or when no instance matches.
    public static void removePreloadReactInstance(KrnPreloadBundle bundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidOneRefs(bundle, null, KrnReactRootPreloadManager.class, "6");
            if (ret) {
                return;
            }
        }

        List<KrnReactInstance> instances = KrnInternalManager.INSTANCE.getKrnReactInstanceManager().getReactInstances(bundle.getJsFramework());
        KrnReactInstance existInstance = null;
        for (KrnReactInstance instance : instances) {
            if (instance.getId().equals(bundle.getBundleId()) && instance.isPreloaded() && bundle.preloadType != PreloadType.GENERATE_CODE_CACHE.ordinal()) {
                existInstance = instance;
                break;
            }
        }
        if (existInstance != null) {
            KrnLog.i("removePreloadReactInstance:" + existInstance);
            KrnInternalManager.INSTANCE.getKrnReactInstanceManager().removeInstance(existInstance);
        }
    }

    // Checks the global gates in order (dev mode, init params, experiment switch, empty list),
    // each returning with a warning, then starts one preload per bundle. It is synchronized on the
    // class, so two batches never interleave their checks and adds to PRELOADING_SET.
    @UiThread
    @SuppressLint("CheckResult")
    public static synchronized void preloadBundlesImpl(String sceneType, List<KrnPreloadBundle> bundles, LoadingStateTrack track) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidThreeRefs(sceneType, bundles, track, null, KrnReactRootPreloadManager.class, "7");
            if (ret) {
                return;
            }
        }

        if (KrnDebugStorage.get().isDevModeEnabled()) {
            KrnLog.w("business preload is disabled, in develop mode");
            return;
        }
        if (!KrnManager.get().getKrnInitParams().enablePreloadBusinessBundles()) {
            KrnLog.w("business preload is disabled, krn config is not enabled");
            return;
        }

        if (!ExpConfigKt.getReusePreloadInstance()) {
            KrnLog.w("business preload is disabled, kswitch is off");
            return;
        }

        if (bundles == null || bundles.size() <= 0) {
            KrnLog.w("business preload list is empty");
            return;
        }

        // IDs that should use the preloaded core engine. The list is read once per batch and
        // matched against each bundle below.
        List<String> preCoreBundlesIds = ExpConfigKt.krnPreloadBusinessWithPreEngineList();

        for (KrnPreloadBundle bundle : bundles) {
            // Null entries are skipped without notifying anyone.
            if (bundle == null) {
                continue;
            }

            // An entry already in flight under the same container key is stopped with reason
            // PRELOADED. Once its key is gone, an instance left behind is caught by the next check
            // instead, with reason EXISTED.
            if (PRELOADING_SET.contains(bundle.getContainerKey())) {
                KrnLog.i(bundle + " is preloading, stop!");
                if (bundle.listener != null) {
                    bundle.listener.onPreLoadBusinessBundleStop(KrnPreLoadBundleListener.PreLoadBundleStopReason.PRELOADED);
                }
                continue;
            }

            if (isPreloadEngineExisted(bundle)) {
                KrnLog.i("preload engine has already existed, " + bundle);
                if (bundle.listener != null) {
                    bundle.listener.onPreLoadBusinessBundleStop(KrnPreLoadBundleListener.PreLoadBundleStopReason.EXISTED);
                }
                continue;
            }

            KrnLog.i("add to preloading: " + bundle + " sceneType: " + sceneType);
            // The key is added before the work starts, so a duplicate later in this batch or in a
            // later batch is stopped by the check above until this chain ends.
            PRELOADING_SET.add(bundle.getContainerKey());

            bundle.needUsePreloadCoreEngine = preCoreBundlesIds.contains(bundle.getBundleId());
            KrnLog.i("business preload needUsePreloadCoreEngine is " + bundle.needUsePreloadCoreEngine + " from kswitch, bundleId is " + bundle.getBundleId());

            // Code-cache entries run on the single worker thread and block there until their chain
            // ends, so they run one at a time. Other entries subscribe without blocking, and the
            // loop continues at once.
            if (bundle.preloadType == PreloadType.GENERATE_CODE_CACHE.ordinal()) {
                WORK_SCHEDULER.scheduleDirect(() -> {
                    KrnLog.i("tryGenerateCodeCacheSync for bundle : " + bundle.getBundleId());
                    preloadBundle(bundle, track, sceneType, false);
                });
            } else {
                preloadBundle(bundle, track, sceneType, true);
            }
        }
    }

    // Notifies the listener of the start, then runs the chain either subscribed or blocking the
    // current thread. start is taken here, so the reported preload time also covers the
    // installed-bundle lookup.
    private static void preloadBundle(KrnPreloadBundle bundle, LoadingStateTrack track, String sceneType, Boolean needAsync) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidFourRefs(bundle, track, sceneType, needAsync, null, KrnReactRootPreloadManager.class, "8");
            if (ret) {
                return;
            }
        }

        long start = SystemClock.elapsedRealtime();
        if (bundle.listener != null) {
            bundle.listener.onPreLoadBusinessBundleStart();
        }
        if (needAsync) {
            // Both callbacks are empty because success and error are already logged and forwarded
            // to the listener inside preloadBundleImpl. Passing an error callback keeps RxJava
            // from routing the error to its global error handler.
            preloadBundleImpl(bundle, track, sceneType, start).subscribe((bundle2) -> {
            }, (error -> {
            }));
        } else {
            try {
                // blockingGet returns null when the chain completes empty, such as for a missing
                // bundle or a version that is too low. An error is rethrown here and logged here
                // as well.
                preloadBundleImpl(bundle, track, sceneType, start).blockingGet();
            } catch (Exception e) {
                KrnLog.i(bundle + " preload failed sceneType: " + sceneType, e);
            }
        }
    }

    // Builds the whole preload chain without subscribing. An empty result from any stage ends it
    // quietly, with no success log and no error callback, yet doFinally still clears the container
    // key.
    private static Maybe<KrnReactInstance> preloadBundleImpl(KrnPreloadBundle bundle, LoadingStateTrack track, String sceneType, long start) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyFourRefs(bundle, track, sceneType, start, null, KrnReactRootPreloadManager.class, "10");
            if (ret != PatchProxyResult.class) {
                return (Maybe<KrnReactInstance>) ret;
            }
        }

        return queryInstalledBundle(bundle)
                // prepare react JS runtime
                .flatMap((meta) -> prepareJsRuntime(bundle, track, meta))
                // load business bundle
                .flatMap((instance) -> loadBusinessBundle(sceneType, instance, bundle, start, track))
                .doOnSuccess((instance) -> {
                    KrnLog.i("preload is completed: " + bundle);
                })
                .doOnError((error) -> {
                    if (bundle.listener != null) {
                        bundle.listener.onPreLoadBusinessBundleError(error);
                    }
                    KrnLog.i(bundle + " preload failed sceneType: " + sceneType, error);
                })
                .doFinally(() -> {
                    // doFinally runs on success, error, empty completion and dispose, so the key
                    // does not stay in the set after the chain terminates or is disposed.
                    PRELOADING_SET.remove(bundle.getContainerKey());
                    KrnLog.i("remove preloading: " + bundle);
                });
    }

    //region check installed bundle.
    private static Maybe<BundleMeta> queryInstalledBundle(KrnPreloadBundle bundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyOneRefs(bundle, null, KrnReactRootPreloadManager.class, "13");
            if (ret != PatchProxyResult.class) {
                return (Maybe<BundleMeta>) ret;
            }
        }

        // Looks up the locally installed bundle on the async scheduler. When the lookup returns
        // null, Maybe.fromCallable completes empty and every later stage is skipped. The REACT biz
        // type is used for every framework.
        return Maybe.fromCallable(() -> {
                    String bizType = KrnKop.INSTANCE.jsFrameworkToBizType(JsFramework.REACT);
                    return Kop.INSTANCE.getLocalBundle(bizType, bundle.getBundleId());
                })
                .subscribeOn(KwaiSchedulers.ASYNC)
                .filter((bundleInfo) -> {
                    return checkBundleVersion(bundleInfo, bundle);
                })
                .map(BundleEntityExtKt::toBundleMeta);
    }

    // Accepts the installed bundle when its version code is at least the entry's minimum. Example:
    // minVersion 5 with installed version 4 fails, so the Maybe completes empty and nothing is
    // preloaded; version 5 or 6 passes.
    private static boolean checkBundleVersion(KopBundle bundleInfo, KrnPreloadBundle preloadBundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyTwoRefs(bundleInfo, preloadBundle, null, KrnReactRootPreloadManager.class, "14");
            if (ret != PatchProxyResult.class) {
                return (boolean) ret;
            }
        }

        int minVersion = preloadBundle.minVersion;
        int currentVersion = bundleInfo.getVersionCode();
        return currentVersion >= minVersion;
    }

    // prepare react JS runtime
    private static Maybe<KrnReactInstance> prepareJsRuntime(KrnPreloadBundle info, LoadingStateTrack loadingStateTrack, BundleMeta bundleMeta) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyThreeRefs(info, loadingStateTrack, bundleMeta, null, KrnReactRootPreloadManager.class, "15");
            if (ret != PatchProxyResult.class) {
                return (Maybe<KrnReactInstance>) ret;
            }
        }

        loadingStateTrack.setBundleId(info.getBundleId());
        // The bundle ID serves as both the instance ID and the bundle ID. Code-cache entries get
        // the CODE_CACHE instance type and others PRELOAD_BUSINESS, while the entry's executor
        // config picks the engine.
        ReactInstanceParams params = new ReactInstanceParams(info.getBundleId(), info.getBundleId(), info.getJsFramework(), info.minVersion, KrnManager.get().getKrnConfig().getDefaultEnableBundleCache(), false, info.needUsePreloadCoreEngine, (info.preloadType == PreloadType.GENERATE_CODE_CACHE.ordinal()) ? KrnReactInstance.InstanceType.CODE_CACHE : KrnReactInstance.InstanceType.PRELOAD_BUSINESS);
        params.setExecutorConfig(info.getExecutorConfig());
        // The instance is taken from the instance manager and marked preloaded before its runtime
        // is prepared. isPreloadEngineExisted and removePreloadReactInstance find it through that
        // mark.
        KrnReactInstance instance = KrnInternalManager.INSTANCE.getKrnReactInstanceManager().getReactInstance(params, loadingStateTrack, false);
        instance.setPreloaded(true);
        instance.setBundleMeta(bundleMeta);

        // The state emitted by prepareJSRuntime is dropped, and the instance is passed on as a
        // Maybe so it fits the rest of the chain.
        return ReactContextManager.prepareJSRuntime(instance, false)
                .map((state) -> instance)
                .toMaybe();
    }
    //endregion

    //region load business bundle.
    private static Maybe<KrnReactInstance> loadBusinessBundle(String sceneType, KrnReactInstance instance, KrnPreloadBundle preloadBundle, Long start, LoadingStateTrack loadingStateTrack) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.apply(new Object[]{sceneType, instance, preloadBundle, start, loadingStateTrack}, null, KrnReactRootPreloadManager.class, "16");
            if (ret != PatchProxyResult.class) {
                return (Maybe<KrnReactInstance>) ret;
            }
        }

        // Runs the stages in order, each gated by a filter that compares the entry's preload type
        // with a PreloadType ordinal. A type below a stage's ordinal ends the chain empty at that
        // stage and skips every later stage, while doFinally still runs.
        return Single.just(preloadBundle)
                // load JS
                .observeOn(Schedulers.io())
                .filter((bundle) -> {
                    return bundle.preloadType >= PreloadType.BUNDLE.ordinal();
                })
                .compose(loadJsScript(instance))
                .doOnSuccess((bundle) -> {
                    // Type and timing are recorded only after the script has loaded. preloadTime
                    // counts from the start taken in preloadBundle.
                    instance.setPreloadType(preloadBundle.preloadType);
                    instance.setPreloadEnd(System.currentTimeMillis());
                    instance.setPreloadTime(SystemClock.elapsedRealtime() - start);
                    try {
                        // Pre-require runs only for the exact BUNDLE type, not for types past it.
                        // Any exception is logged and does not fail the preload.
                        if (bundle.preloadType == PreloadType.BUNDLE.ordinal()) {
                            ArrayList<Object> preReqId = getPreRequireModuleIds(bundle);
                            if (preReqId.size() > 0) {
                                loadingStateTrack.setIsPreRequire(true);
                                instance.setPreRequire(true);
                                ReactContext context = instance.getReactInstanceManager().getCurrentReactContext();
                                // requireNonNull turns a missing context into an exception, which
                                // the catch below logs.
                                preRequireModules(Objects.requireNonNull(context), preReqId);
                            }
                        }
                    } catch (Exception e) {
                        KrnLog.e("krn preload preRequire failed: " + e);
                    }
                })

                // generate full JS cache
                .filter((bundle) -> {
                    // Code-cache reporting sits at this stage, but reportGenerateCodeCache logs
                    // only for the exact GENERATE_CODE_CACHE type; a type past it passes through
                    // without a log.
                    return bundle.preloadType >= PreloadType.GENERATE_CODE_CACHE.ordinal();
                })
                .doOnSuccess((bundle) -> {
                    reportGenerateCodeCache(sceneType, instance, bundle);
                })

                // run all module
                .filter((bundle) -> {
                    return bundle.preloadType >= PreloadType.RUN_APPLICATION.ordinal();
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((bundle) -> {
                    // Each component is started in its own preload root view. Then all preload
                    // root views of this bundle are unmounted at once in the same callback, so the
                    // components run once and nothing stays attached.
                    for (KrnPreloadComponent component : bundle.getComponentList()) {
                        runApplication(instance, instance.getBundleMeta(), component);
                    }
                    removePreloadBundle(instance);
                })

                .map((bundle) -> instance)

                .doFinally(() -> {
                    if (preloadBundle.listener != null) {
                        preloadBundle.listener.onPreLoadBusinessBundleEnd();
                    }
                    if (KdsPreloadSampler.INSTANCE.getHitSample()) {
                        reportBundlePreload(instance, preloadBundle, start);
                    }
                    instance.setPreloadSceneType(sceneType);
                    removeCodeCacheReactInstance(instance, preloadBundle);
                });
    }

    private static MaybeTransformer<KrnPreloadBundle, KrnPreloadBundle> loadJsScript(KrnReactInstance instance) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyOneRefs(instance, null, KrnReactRootPreloadManager.class, "19");
            if (ret != PatchProxyResult.class) {
                return (MaybeTransformer<KrnPreloadBundle, KrnPreloadBundle>) ret;
            }
        }

        // Loads the instance's bundle script into its current React context and passes the same
        // entry downstream. The state moves to BUSINESS_LOADING through the callback given to
        // loadScript, then to DIRTY on success or ERROR on failure; an error propagates and ends
        // the chain.
        return maybe -> maybe.flatMap((bundle) ->
                JsBundleLoaderUtils.loadScript(instance.getReactInstanceManager().getCurrentReactContext(), instance.getBundleMeta(),
                                () -> instance.setState(KrnReactInstanceState.BUSINESS_LOADING))
                        .doOnSuccess((unused) -> {
                            instance.setState(KrnReactInstanceState.DIRTY);
                        })
                        .doOnError((error) -> {
                            instance.setState(KrnReactInstanceState.ERROR);
                        })
                        .map((unused) -> bundle)
                        .toMaybe());
    }

    private static Bundle parseURLParam(String url) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object tempRet = PatchProxy.applyOneRefs(url, null, KrnReactRootPreloadManager.class, "23");
            if (tempRet != PatchProxyResult.class) {
                return (Bundle) tempRet;
            }
        }

        // Parses a query-like string into a Bundle of strings. Example: "a=1&b=2" gives a→"1" and
        // b→"2", while pieces such as "c", "d=1=2" or "e=" are skipped because their split does
        // not give exactly two parts. Values are stored as raw text, and a null or empty string
        // gives an empty Bundle.
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        String[] splits = url.split("&");
        if (splits != null && splits.length > 0) {
            for (String s : splits) {
                String[] data = s.split("=");
                if (data.length == 2) {
                    bundle.putString(data[0], data[1]);
                }
            }
        }
        return bundle;
    }

    private static void runApplication(KrnReactInstance instance, BundleMeta bundle, KrnPreloadComponent component) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidThreeRefs(instance, bundle, component, null, KrnReactRootPreloadManager.class, "20");
            if (ret) {
                return;
            }
        }

        // Starts one component in a new root view marked as preload, so clearAttachRoots can later
        // find and unmount it by bundle ID and that mark. Launch options are a copy of the parsed
        // string plus PRELOAD_FLAG set to true, and the view's unique ID comes from the instance's
        // React instance manager.
        String tag = String.format("预加载业务[%s-%s]bundle", bundle.bundleId, component.getName());
        KrnLog.i(" ##### " + tag + "开始... ");
        long start = SystemClock.elapsedRealtime();
        Bundle launchOptions = new Bundle(parseURLParam(component.getLaunchOptions()));
        launchOptions.putBoolean(PRELOAD_FLAG, true);
        KrnReactRootView rootView = new KrnReactRootView(KrnInternalManager.getContext());
        rootView.setUniqueId(KrnReactInstanceManagers.getUniqueId(instance.getReactInstanceManager()));
        rootView.setBundleId(bundle.bundleId);
        rootView.setPreload(true);
        rootView.startReactApplication(instance.getReactInstanceManager(), component.getName(), launchOptions);
        KrnLog.i(" ##### " + tag + "结束，耗时：" + (SystemClock.elapsedRealtime() - start) + "毫秒");
    }
    //endregion

    //region preRequire
    private static ArrayList<Object> getPreRequireModuleIds(KrnPreloadBundle info) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyOneRefs(info, null, KrnReactRootPreloadManager.class, "18");
            if (ret != PatchProxyResult.class) {
                return (ArrayList<Object>) ret;
            }
        }

        // Collects module IDs to pre-require. The result is empty when the switch is off or the
        // entry has no ID or no components; otherwise it holds the IDs given on the components.
        // Only when all of those are empty does it read the installed bundle's extra info.
        // Example: components with [3,4] and [] give [3,4] without reading extra info.
        ArrayList<Object> moduleIds = new ArrayList<>();
        if (!ExpConfigKt.getKrnEnablePreRequire()) {
            return moduleIds;
        }
        if (info != null && !TextUtils.isEmpty(info.getBundleId()) && info.getComponentList().size() >= 1) {
            for (KrnPreloadComponent component : info.getComponentList()) {
                if (component.getModuleIds() == null || component.getModuleIds().size() <= 0) {
                    continue;
                }
                moduleIds.addAll(component.getModuleIds());
            }
            if (moduleIds.isEmpty()) {
                moduleIds = getConfigFromBundleExtraInfo(info);
            } else {
                KrnLog.i(" preRequire === 使用API或者kswitch的配置, bundleId：" + info.getBundleId() + ", componentList: " + info.getComponentList());
            }
        }
        return moduleIds;
    }

    /**
     * 尝试从bundle.extraInfo中获取预加载模块ID的配置
     *
     * @param preloadBundle 预加载业务包升级信息
     * @return 返回的moduleIds 是需要预加载的模块的Id
     */
    private static ArrayList<Object> getConfigFromBundleExtraInfo(KrnPreloadBundle preloadBundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyOneRefs(preloadBundle, null, KrnReactRootPreloadManager.class, "17");
            if (ret != PatchProxyResult.class) {
                return (ArrayList<Object>) ret;
            }
        }

        ArrayList<Object> moduleIds = new ArrayList<>();
        try {
            KrnLog.i("preRequire === 开始读取bundle中的配置, bundleId：" + preloadBundle.getBundleId());
            String bizType = KrnKop.INSTANCE.jsFrameworkToBizType(preloadBundle.getJsFramework());
            // Tries the cached bundle record first and falls back to the database record.
            KopBundle bundleInfo = Kop.INSTANCE.getCacheBundle(bizType, preloadBundle.getBundleId());
            if (bundleInfo == null) {
                bundleInfo = Kop.INSTANCE.getDbBundle(bizType, preloadBundle.getBundleId());
            }
            if (bundleInfo == null || bundleInfo.getExtraInfo() == null) {
                KrnLog.e("preRequire === failed, bundleInfo == null || bundleInfo.getExtraInfo() == null");
                return moduleIds;
            }

            JSONObject extraInfo = bundleInfo.getExtraInfo();

            // Expects extraInfo to hold an "optimize" value that is itself a JSON string with a
            // "preRequire" array, for example {"preRequire":[12,"m1"]}.
            if (!extraInfo.has("optimize")) {
                KrnLog.e("preRequire === failed, bundle中配置为空");
                return moduleIds;
            }
            String optimizeStr = extraInfo.get("optimize").toString();
            if (com.velbeno.utility.TextUtils.isEmpty(optimizeStr)) {
                KrnLog.e("preRequire === failed, bundle中配置为空");
                return moduleIds;
            }
            // Gson parses JSON numbers inside a Map<String, Object> as Double, so numbers are
            // converted with intValue below: 12 arrives as 12.0 and is stored as 12.
            Map<String, Object> bundleExtraInfo = KrnManager.get().getGson().fromJson(optimizeStr, new TypeToken<Map<String, Object>>() {
            }.getType());
            // A "preRequire" value that is not a list throws ClassCastException, which the catch
            // below turns into an empty result.
            List<?> preRequireArray = (List<?>) bundleExtraInfo.get("preRequire");
            if (preRequireArray == null) {
                KrnLog.e("preRequire === failed, bundle中配置为空");
                return moduleIds;
            }
            for (Object entry : preRequireArray) {
                if (entry instanceof Number) {
                    moduleIds.add(((Number) entry).intValue());
                } else if (entry instanceof String) {
                    moduleIds.add(entry);
                } else {
                    KrnLog.e("preRequire === failed, unexpected type: " + entry.getClass().getName());
                }
            }
            KrnLog.i("preRequire === 已使用bundle中的配置, bundleId：" + preloadBundle.getBundleId() + ", count: " + moduleIds.size() + " module:" + moduleIds);
        } catch (Exception e) {
            // Any exception is logged with a generic message, and the list gathered up to that
            // point is returned.
            KrnLog.e("preRequire === failed, bundle中没有配置");
        }
        return moduleIds;
    }

    private static void preRequireModules(ReactContext reactContext, ArrayList<Object> moduleIds) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidTwoRefs(reactContext, moduleIds, null, KrnReactRootPreloadManager.class, "9");
            if (ret) {
                return;
            }
        }

        // Sends the module IDs to the catalyst instance as a native array. A missing context or
        // catalyst instance is logged, and nothing is sent.
        if (reactContext == null || reactContext.getCatalystInstance() == null) {
            KrnLog.e("krn preload failed: reactContext.getCatalystInstance() is null.");
            return;
        }
        WritableNativeArray args = Arguments.fromJavaArgs(moduleIds.toArray());
        reactContext.getCatalystInstance().preRequireJsModules(args);
    }
    //endregion

    //region remove preload instance.
    private static void removePreloadBundle(KrnReactInstance instance) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidOneRefs(instance, null, KrnReactRootPreloadManager.class, "24");
            if (ret) {
                return;
            }
        }

        // Unmounts this instance's preload root views that belong to its bundle meta. Nothing
        // happens when the instance has no bundle meta.
        clearAttachRoots(instance.getReactInstanceManager(), instance.getBundleMeta());
    }

    // Synchronized on the class, so it never interleaves with preloadBundlesImpl or
    // removeCodeCacheReactInstance.
    private static synchronized void clearAttachRoots(ReactInstanceManager reactInstanceManager, @Nullable BundleMeta bundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidTwoRefs(reactInstanceManager, bundle, null, KrnReactRootPreloadManager.class, "25");
            if (ret) {
                return;
            }
        }

        if (bundle == null) {
            return;
        }

        Set<ReactRoot> set = KrnReactInstanceManagers.getAttachedRoots(reactInstanceManager);
        Set<KrnReactRootView> removeSet = new HashSet<>();
        try {
            if (null != set && set.size() > 0) {
                // 遍历副本，避免遍历时集合被修改
                for (ReactRoot node : Iterables.toArray(set, ReactRoot.class)) {
                    if (node instanceof KrnReactRootView) {
                        KrnReactRootView rootView = (KrnReactRootView) node;
                        if (TextUtils.equals(rootView.getBundleId(), bundle.bundleId) && rootView.isPreload()) {
                            removeSet.add(rootView);
                        }
                    }
                }
            }

            if (removeSet.size() <= 0) {
                return;
            }

            // Views are unmounted first and then removed from the manager's attached-root set. Any
            // throwable in the whole step is logged and swallowed, so the preload chain never
            // fails here.
            for (KrnReactRootView view : removeSet) {
                if (view != null) {
                    view.unmountReactApplication();
                }
            }
            set.removeAll(removeSet);
            KrnLog.i("移除掉预加载的ReactRoot:" + removeSet);
        } catch (Throwable t) {
            KrnLog.e("移除掉预加载的ReactRoot异常:" + removeSet, t);
        }
    }
    //endregion

    //region check preload engine.
    private static boolean isPreloadEngineExisted(KrnPreloadBundle bundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyOneRefs(bundle, null, KrnReactRootPreloadManager.class, "11");
            if (ret != PatchProxyResult.class) {
                return (boolean) ret;
            }
        }

        List<KrnReactInstance> instances = KrnInternalManager.INSTANCE.getKrnReactInstanceManager().getReactInstances(bundle.getJsFramework());
        for (KrnReactInstance instance : instances) {
            if (instance.getId().equals(bundle.getBundleId()) && instance.isPreloaded() && bundle.preloadType != PreloadType.GENERATE_CODE_CACHE.ordinal()) {
                return true;
            }
            if (isCodeCacheEngineExisted(bundle, instance)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCodeCacheEngineExisted(KrnPreloadBundle bundle, KrnReactInstance instance) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            Object ret = PatchProxy.applyTwoRefs(bundle, instance, null, KrnReactRootPreloadManager.class, "12");
            if (ret != PatchProxyResult.class) {
                return (boolean) ret;
            }
        }

        // A null catalyst instance or executor counts as no match. The entry must carry an
        // executor config, as buildCodeCacheTask's copies do, because its type is read without a
        // null check.
        return instance.getId().equals(bundle.getBundleId()) && bundle.preloadType == PreloadType.GENERATE_CODE_CACHE.ordinal() && instance.getCatalystInstance() != null && instance.getCatalystInstance().getJsExecutor() != null && JSExecutorTools.equals(bundle.getExecutorConfig().mType, instance.getCatalystInstance().getJsExecutor().getType());
    }

    private static synchronized void removeCodeCacheReactInstance(KrnReactInstance instance, KrnPreloadBundle preloadBundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidTwoRefs(instance, preloadBundle, null, KrnReactRootPreloadManager.class, "26");
            if (ret) {
                return;
            }
        }

        // After a code-cache preload ends, the instance is removed when the experiment switch
        // checked first returns false, or when that switch returns true and isPreloadUnused holds
        // for the instance. Instances from other preload types are always kept.
        if (preloadBundle.preloadType == PreloadType.GENERATE_CODE_CACHE.ordinal() && (!ExpConfigKt.codeCacheBugFixed() || KrnReactInstanceExtKt.isPreloadUnused(instance))) {
            KrnLog.i("krn preload #removeCodeCacheReactInstance: " + instance);
            KrnInternalManager.INSTANCE.getKrnReactInstanceManager().removeInstance(instance);
        }
    }
    //endregion

    //region report log.
    private static void reportBundlePreload(KrnReactInstance instance, KrnPreloadBundle preloadBundle, long start) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidObjectObjectLong(KrnReactRootPreloadManager.class, "21", null, instance, preloadBundle, start);
            if (ret) {
                return;
            }
        }

        // Logs the krn_bundle_preload_time stat with the time elapsed since the preload started.
        // The framework version is the core bundle's version name when one is set, else the
        // framework's preset version. Code-cache path and size are added only with the experiment
        // on and when set, and bundlePreloaded is sent as 1 or 0.
        KrnPreloadParams preloadParams = new KrnPreloadParams(instance.getBundleMeta(), SystemClock.elapsedRealtime() - start);
        preloadParams.setMJsFramework(preloadBundle.getFramework());
        KopBundle coreBundle = instance.getCoreBundleInfo();
        preloadParams.setMJsFrameworkVersion(coreBundle != null ? coreBundle.getVersionName() : instance.getJsFramework().getPresetVersion());
        if (ExpConfigKt.getEnableBusinessPreloadCodeCache()) {
            if (preloadBundle.codeCacheRelativePath != null) {
                preloadParams.setCodeCacheRelativePath(preloadBundle.codeCacheRelativePath);
            }
            if (preloadBundle.maxMetaDiskSize > 0) {
                preloadParams.setMaxMetaDiskSize(preloadBundle.maxMetaDiskSize);
            }
        }
        preloadParams.setPreloadType(preloadBundle.preloadType);
        preloadParams.setIsPreRequire(instance.isPreRequire());
        preloadParams.setBundlePreloaded(instance.getHasPreloaded() ? 1 : 0);
        preloadParams.setNeedUsePreloadCoreEngine(preloadBundle.needUsePreloadCoreEngine);
        KrnEventLogger.INSTANCE.logCustomStatEvent("krn_bundle_preload_time", preloadParams);
    }

    private static void reportGenerateCodeCache(String sceneType, KrnReactInstance instance, KrnPreloadBundle preloadBundle) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidThreeRefs(sceneType, instance, preloadBundle, null, KrnReactRootPreloadManager.class, "22");
            if (ret) {
                return;
            }
        }

        // Logs the end event only for a GENERATE_CODE_CACHE entry once its script has loaded.
        // Version and component name are left out when the instance has no bundle meta, and the
        // entry's executor config must be set because its type is read without a null check.
        if (preloadBundle.preloadType != PreloadType.GENERATE_CODE_CACHE.ordinal()) {
            return;
        }
        KrnLog.i("reportGenerateCodeCache:" + preloadBundle);
        final Map params = new HashMap<>();
        params.put("bundleId", preloadBundle.getBundleId());
        BundleMeta meta = instance.getBundleMeta();
        if (meta != null) {
            params.put("version", meta.version);
            params.put("componentName", meta.componentName);
        }
        params.put("sceneType", sceneType);
        JsExecutorConfig config = preloadBundle.getExecutorConfig();
        params.put("type", config.mType.toString());
        KrnEventLogger.INSTANCE.logCustomEvent(KRN_CODECACHE_END, params);
    }
    //endregion

    private static void preGetValidatedCodeCache(LaunchModel launchModel, JavaScriptExecutor.Type type) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidTwoRefs(launchModel, type, null, KrnReactRootPreloadManager.class, "28");
            if (ret) {
                return;
            }
        }

        // Builds the code-cache key for the installed bundle and executor type, then reads that
        // entry from the disk cache and discards the result. A missing installed bundle returns
        // early, and any throwable is logged.
        try {
            KrnLog.i("[codecache] start preGetValidatedCodeCache, bundleId = " + launchModel.getBundleId());

            String jsFramework = KrnKop.INSTANCE.jsFrameworkToBizType(JsFramework.REACT);
            KopBundle kopBundle = Kop.INSTANCE.getLocalBundle(jsFramework, launchModel.getBundleId());
            if (kopBundle == null) {
                KrnLog.w("[codecache] get kopBundle null , bundleId = " + launchModel.getBundleId());
                return;
            }

            // The key starts from a 32-bit CityHash of the path of resource.tex inside the install
            // directory, written as a decimal string, so the same install path always gives the
            // same key.
            String pathHash = String.valueOf(CityHash.jniCityHash32(String.valueOf(new File(kopBundle.getInstallDirPath(), "resource.tex"))));
            // The snapshot flag is passed for both of the last two arguments.
            String keyString = MetaDiskCacheManager.genSnapshotCacheKey(pathHash, type, MetaDiskCacheManager.CacheType.CODE_CACHE, KrnRuntimeConfig.snapshotEnabled, KrnRuntimeConfig.snapshotEnabled);
            CacheKey key = new SimpleCacheKey(keyString);
            String cachePath = KrnInternalManager.getContext().getFilesDir().getAbsolutePath();
            int maxDiskSize = MetaDiskCache.getDefaultMaxDiskSize();
            // A config registered by buildCodeCacheTask overrides the default files directory and
            // default size, so the read uses the same location where the cache was checked.
            CodeCacheConfig config = KrnCodeCachePathManager.getInstance().getBundleCodeCacheConfig(launchModel.getBundleId());
            if (config != null) {
                cachePath = config.metaDiskCachePath;
                maxDiskSize = config.maxCacheSize;
            }
            MetaDiskCache diskCache = MetaDiskCache.create(null, cachePath, null, maxDiskSize);
            KrnLog.i("[codecache] preGetValidatedCodeCache, bundleId = " + launchModel.getBundleId() + ", keyString = " + keyString);
            diskCache.get(key, new AtomicBoolean(false));
        } catch (Throwable t) {
            KrnLog.e("preGetValidatedCodeCache failed: " + t);
        }
    }

    public static void preGetValidatedCodeCache(LaunchModel launchModel) {
        if (PatchProxy.isSupport(KrnReactRootPreloadManager.class)) {
            boolean ret = PatchProxy.applyVoidOneRefs(launchModel, null, KrnReactRootPreloadManager.class, "27");
            if (ret) {
                return;
            }
        }

        // Returns at once for a null model. Otherwise the read runs on Async's executor, with the
        // V8 executor type only.
        if (launchModel == null) {
            return;
        }

        Async.execute(() -> preGetValidatedCodeCache(launchModel, JavaScriptExecutor.Type.V8));
    }
}
