/*
 * Provides process-wide SDK startup and a registry of one scope per namespace, with all state held
 * in static fields shared by every caller. init checks the context, records the application
 * context, prepares the environment, sets contexts on the config, crash and update stores, and
 * registers the HTTP, update and context services in the hub. create may only be called after a
 * successful init. It returns the existing scope for a namespace, or stores a new one and pairs it
 * with its own event bus.
 */
package com.selnovel.sdk.core;

import android.content.Context;

import com.selnovel.sdk.api.service.AthenaHub;
import com.selnovel.sdk.api.service.IAthenaContext;
import com.selnovel.sdk.api.service.IHttpService;
import com.selnovel.sdk.api.service.IUpdateService;
import com.velrilio.sdk.release.AthenaContextImpl;
import com.velrilio.sdk.release.AthenaLogger;
import com.velrilio.sdk.release.ConfigHolder;
import com.velrilio.sdk.release.ConfigStore;
import com.velrilio.sdk.release.ContextChecker;
import com.velrilio.sdk.release.ContextHolder;
import com.velrilio.sdk.release.CrashLogs;
import com.velrilio.sdk.release.EventBus2;
import com.velrilio.sdk.release.HookCore;
import com.velrilio.sdk.release.HttpServiceImpl;
import com.velrilio.sdk.release.InitStage;
import com.velrilio.sdk.release.LoadState;
import com.velrilio.sdk.release.LoggerHolder;
import com.velrilio.sdk.release.PluginFetcher;
import com.velrilio.sdk.release.PluginUpdateService;
import com.velrilio.sdk.release.Scheduler2;
import com.velrilio.sdk.release.SdkBootstrap;
import com.velrilio.sdk.release.SdkEnvironment;
import com.velrilio.sdk.release.ServiceRegistry;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Athena SDK 主入口类。
 *
 * <p>提供全局初始化和 AthenaScope 创建的静态入口。
 *
 * <p>使用流程：
 * <pre>
 * // 1. 全局初始化
 * Athena.init(context);
 *
 * // 2. 创建 AthenaScope
 * AthenaScope scope = Athena.create("ad_module", new AthenaOptions.Builder().build());
 *
 * // 3. 识别并加载插件
 * scope.loadPlugin("com.plugin.ad", new IAthenaInitCallback() { ... });
 * </pre>
 */
public final class Athena {

    public static final String TAG = "Athena";

    /**
     * Flipped to true by compare-and-set at the start of init and set back to false if the context
     * check fails, so a rejected init can be tried again; create and AthenaScope.loadPlugin both
     * read it.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Assigned before the context check, so after a rejected init it still holds the application
     * context while initialized is false.
     */
    public static Context applicationContext;
    /**
     * Holds one scope per namespace; create fills it with putIfAbsent so concurrent callers agree
     * on a single instance.
     */
    public static final ConcurrentHashMap<String, AthenaScope> scopes = new ConcurrentHashMap<>();

    /**
     * 初始化 Athena SDK（全局调用一次）。
     *
     * @param context 上下文 must not be null
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        // The flag is claimed before validation finishes, so a second call made while a first init
        // is still running returns as already initialized, even if that first call later fails.
        if (!initialized.compareAndSet(false, true)) {
            LoggerHolder.logger.info(() -> "Athena:init; result=success, alreadyInitialized=true, package=" + (applicationContext != null ? applicationContext.getPackageName() : "null"));
            return;
        }
        applicationContext = context.getApplicationContext();

        // 校验特征码
        ContextChecker checker = ContextHolder.checker;
        if (!checker.isValid(context)) {
            AthenaLogger logger = LoggerHolder.logger;
            logger.debug(() -> TAG + ":init; context is illegal, reset initialized");

            logger.info(() -> TAG + ":init; result=failed, reason=context_illegal");
            // Resetting the flag is what lets a later init call with a valid context proceed.
            initialized.set(false);
            return;
        }
        SdkBootstrap.tracker.state = new LoadState(InitStage.START_INIT, null, null);
        SdkEnvironment.prepare();
        ServiceRegistry.INSTANCE.setFeatureCode(checker.featureCode);
        // 读取静态字段以触发 Hook 核心的类初始化
        int hookMode = HookCore.hookMode;
        // 启动调度器守护
        Scheduler2.scheduler.init();
        // 仅在配置上下文尚未设置时设置
        ConfigStore config = ConfigHolder.config;
        // Config and crash-log contexts are set only the first time, so a context already present
        // in the config store is kept and the crash store is left untouched.
        if (config.context == null) {
            Context configContext = config.context = applicationContext.getApplicationContext();
            CrashLogs.store.context = configContext.getApplicationContext();
        }
        // 设置更新服务的上下文
        PluginUpdateService updateService = PluginFetcher.service;
        // Unlike the config store, the update service's context is overwritten on every successful
        // init.
        updateService.context = applicationContext.getApplicationContext();

        // 注册功能服务到 AthenaHub
        AthenaHub.registerService(IHttpService.class, new HttpServiceImpl());
        // The same updateService instance given the context above is registered, so hub lookups of
        // IUpdateService see that context.
        AthenaHub.registerService(IUpdateService.class, updateService);
        AthenaHub.registerService(IAthenaContext.class, new AthenaContextImpl());

        LoggerHolder.logger.info(() -> "Athena:init; result=success, package=" + applicationContext.getPackageName());
    }

    /**
     * 用指定的 namespace 创建 AthenaScope。
     * 相同 namespace 的调用返回同一实例。
     *
     * @param namespace 命名空间
     * @param options SDK 配置选项
     * @return AthenaScope 实例
     */
    public static AthenaScope create(String namespace, AthenaOptions options) {
        // Unlike AthenaScope.loadPlugin, which reports problems through its callback, create
        // signals a missing init or bad namespace by throwing.
        if (!initialized.get()) {
            throw new IllegalStateException("Athena.init() must be called before create()");
        }
        if (namespace == null || namespace.isEmpty()) {
            throw new IllegalArgumentException("namespace must not be null or empty");
        }
        final String finalNamespace = namespace;

        // 相同 namespace 的调用返回同一实例（幂等）
        AthenaScope existing = scopes.get(namespace);
        // Fast path without allocation; the putIfAbsent below still covers two callers creating
        // the same namespace at once.
        if (existing != null) {
            return existing;
        }

        // The scope may be built and then discarded if another thread stores one for this
        // namespace first.
        final AthenaScope scope = new AthenaScope(applicationContext, finalNamespace, options);
        AthenaScope raced = scopes.putIfAbsent(finalNamespace, scope);
        // Only the thread whose scope won the putIfAbsent creates an event bus, so create makes
        // one bus per namespace.
        if (raced != null) {
            return raced;
        }
        // 为新 Scope 创建事件通道，与 namespace 一一对应
        EventBus2 eventBus = new EventBus2();
        // The bus is stored after the scope is already visible in scopes, so a concurrent getScope
        // can briefly see a scope whose bus is not yet registered.
        EventBus2.buses.put(finalNamespace, eventBus);
        return scope;
    }

    /**
     * 获取已初始化的 ApplicationContext。
     * <p>未调用 {@link #init(Context)} 时返回 {@code null}。
     *
     * @return ApplicationContext，未初始化时为 null
     */
    public static Context getApplicationContext() {
        // Null before any init, but may be non-null even while isInitialized returns false after a
        // rejected init.
        return applicationContext;
    }

    /**
     * 获取已创建的 AthenaScope。
     *
     * @param namespace 命名空间
     * @return AthenaScope 实例，未创建时为 null
     */
    public static AthenaScope getScope(String namespace) {
        // ConcurrentHashMap rejects null keys, so a null namespace throws NullPointerException
        // instead of returning null.
        return scopes.get(namespace);
    }

    /**
     * 判断 SDK 是否已初始化。
     *
     * @return true 表示已调用 init()
     */
    public static boolean isInitialized() {
        return initialized.get();
    }
}
