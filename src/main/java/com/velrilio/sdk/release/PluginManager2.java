package com.velrilio.sdk.release;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import com.selnovel.sdk.api.IPlugin;
import com.selnovel.sdk.api.service.IUpdateCallback;
import com.selnovel.sdk.core.AthenaOptions;
import com.selnovel.sdk.core.IAthenaInitCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plugin manager, responsible for loading plugins and keeping them cached.
 *
 */
public final class PluginManager2 {

    /**
     * Keyed by cacheKey(namespace, pluginName), so equal plugin names in different namespaces do
     * not collide.
     */
    public final ConcurrentHashMap<String, PluginBase> plugins =
            new ConcurrentHashMap<>();

    /**
     * Namespace to (plugin name to plugin); the inner maps are concurrent so registerPlugin can
     * add to them from any thread.
     */
    public final ConcurrentHashMap<String, Map<String, IPlugin>> pluginsByNamespace =
            new ConcurrentHashMap<>();

    public final CopyOnWriteArrayList<Object> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * Build diagnostic message for loadPlugin, separating null-safe version extraction.
     */
    public final String describeLoad(String namespace, String pluginName, PluginInfo pluginInfo) {
        return "PluginManager:loadPlugin(sync), namespace=" + namespace
                + ", plugin=" + pluginName
                + ", version=" + (pluginInfo != null ? pluginInfo.version : "null")
                + ", alreadyInCache=" + plugins.containsKey(cacheKey(namespace, pluginName));
    }

    /**
     * Build diagnostic message on successful plugin load.
     */
    public static String logLoadSuccess(String namespace, String pluginName, PluginBase plugin) {
        return "PluginManager:loadPlugin; success, namespace=" + namespace
                + ", plugin=" + pluginName
                + ", version=" + plugin.version;
    }

    /**
     * Load a plugin (async, with callback).
     *
     * @param context    application context
     * @param namespace  namespace of the plugin
     * @param options    options for the operation
     * @param pluginName name of the plugin to load
     * @param listener   callback to notify the load result
     */
    public final void loadPluginWithCallback(Context context, String namespace, AthenaOptions options,
                                String pluginName,
                                ScopedUpdateCallback listener) {
        int mode = SchedulerConfig.mode;
        // Loading runs on the scheduler, so the listener is notified later and not from the
        // caller's thread.
        Scheduler2.INSTANCE.execute(() ->
                doLoad(context, namespace, options, listener, "explicit", pluginName), null);
    }

    /**
     * Unique cache key for plugin storage.
     *
     */
    public static String cacheKey(String namespace, String pluginName) {
        // The NUL separator keeps keys distinct, so ("a", "bc") and ("ab", "c") do not map to one
        // key.
        return namespace + '\0' + pluginName;
    }

    /**
     * Load a plugin synchronously.
     *
     * @param context    application context
     * @param namespace  namespace of the plugin
     * @param options    options for the operation
     * @param pluginName name of the plugin to load
     */
    public final void loadPluginSync(Context context, String namespace, AthenaOptions options,
                               String pluginName) {
        PluginFinder finder = ConfigHolder.INSTANCE;
        finder.ensureNamespaceReady(context, namespace, options);
        PluginInfo pluginInfo = finder.getLatestAvailable(namespace, pluginName);
        // No available version is silent; only a failed create is logged.
        if (pluginInfo != null && !createPlugin(context, pluginInfo)) {
            LoggerHolder.INSTANCE.e(
                    () -> "PluginManager:loadPlugin; createPlugin failed, namespace=" + namespace
                            + ", plugin=" + pluginName
                            + ", version=" + pluginInfo.version
                            + ", hash=" + pluginInfo.hash);
        }
    }

    /**
     * Internal: request plugin updates and report them to the listener callback.
     */
    public final void doLoad(Context context, String namespace, AthenaOptions options,
                        IUpdateCallback listener, String actionType, String pluginName) {
        PluginFinder finder = ConfigHolder.INSTANCE;
        finder.ensureNamespaceReady(context, namespace, options);
        Map<String, IPlugin> pluginMap = pluginsByNamespace.get(namespace);
        // Computed before the update check starts, so plugins registered afterwards are not
        // reflected in the callback.
        boolean hasLoadedPlugins = pluginMap != null && !pluginMap.isEmpty();
        RemotePluginCallback callback = new RemotePluginCallback(
                this, namespace, hasLoadedPlugins, context, listener);
        PluginDownloader.INSTANCE.checkUpdate(actionType, namespace, pluginName, options, callback);
    }

    /**
     * Internal: resolve plugin instance from cache or create it from the latest available plugin.
     */
    public final PluginBase resolvePlugin(Context context, String namespace, String pluginName) {
        PluginInfo pluginInfo = ConfigHolder.INSTANCE.getLatestAvailable(namespace, pluginName);
        final PluginInfo finalPluginInfo = pluginInfo;
        LoggerHolder.INSTANCE.d(
                () -> describeLoad(namespace, pluginName, finalPluginInfo));
        // Create the plugin if it isn't cached yet
        if (pluginInfo != null) {
            String resolvedName = pluginInfo.pluginName;
            // Creation is only attempted when the plugin is not cached; a cached instance is
            // returned as is.
            if (!plugins.containsKey(cacheKey(namespace, resolvedName))
                    && createPlugin(context, pluginInfo)) {
                resolvedName = pluginInfo.pluginName;
                return plugins.get(cacheKey(namespace, resolvedName));
            }
        }
        // Also reached when creation fails or no info exists, giving the cached plugin or null.
        return plugins.get(cacheKey(namespace, pluginName));
    }

    /**
     * Internal: put plugin into cache maps.
     */
    public final void registerPlugin(String namespace, PluginBase plugin) {
        // Keyed by the plugin's own name, which may differ from the name the caller asked for.
        plugins.put(cacheKey(namespace, plugin.pluginName), plugin);
        pluginsByNamespace
                .computeIfAbsent(namespace, k -> new ConcurrentHashMap<>())
                .put(plugin.pluginName, plugin);
    }

    /**
     * Notify all listeners that a plugin is ready.
     */
    public final void onPluginReady(PluginBase plugin) {
        Iterator<Object> iterator = listeners.iterator();
        // A registered listener cannot be notified and fails the load
        if (iterator.hasNext()) {
            Objects.requireNonNull(iterator.next());
            // Any registered listener makes this throw; inside createPlugin that is caught and the
            // load reported as failed, after registration.
            throw new ClassCastException();
        }
    }

    /**
     * Initialize a plugin (load and then run its init lifecycle).
     *
     * @param context    application context
     * @param namespace  namespace of the plugin
     * @param pluginName name of the plugin to initialize
     * @param options    options for the operation
     * @param listener   callback to notify the init result
     */
    public final void initPlugin(Context context, String namespace, String pluginName,
                           AthenaOptions options, ScopedInitCallback listener) {
        // Errors go to the wrapped user callback, skipping the scoped bookkeeping; a null
        // pluginName throws here instead of reporting -3.
        if (namespace == null || namespace.isEmpty()) {
            if (listener.callback != null) {
                listener.callback.onError(-2, "namespace is null or empty");
            }
        } else if (pluginName.isEmpty()) {
            if (listener.callback != null) {
                listener.callback.onError(-3, "pluginName is null or empty");
            }
        } else {
            int mode = SchedulerConfig.mode;
            // The second task gets the cached plugin to the listener once the synchronous load has
            // run.
            Scheduler2.INSTANCE.execute(
                    () -> loadPluginSync(context, namespace, options, pluginName),
                    () -> loadLocalPlugin(namespace, pluginName, context, listener));
        }
    }

    public final IPlugin findPlugin(String name) {
        // Tries the argument as a full cache key first, then as a bare plugin name in each
        // namespace.
        final PluginBase pluginBase = plugins.get(name);
        if (pluginBase != null) {
            return pluginBase;
        }
        // With one name in several namespaces, the match depends on map iteration order.
        for (Map<String, IPlugin> pluginCache : pluginsByNamespace.values()) {
            IPlugin pluginBase1 = pluginCache.get(name);
            if (pluginBase1 != null) {
                return pluginBase1;
            }
        }
        return null;
    }

    /**
     * Delivers the cached plugin to the callback, or reports that it was not found.
     *
     * @param namespace  namespace of the plugin
     * @param pluginName name of the plugin to load
     * @param context    application context
     * @param listener   callback to notify the load result
     */
    public final void loadLocalPlugin(String namespace, String pluginName, Context context,
                         IAthenaInitCallback listener) {

        PluginBase plugin = plugins.get(cacheKey(namespace, pluginName));
        if (plugin != null) {
            LoggerHolder.INSTANCE.d(
                    () -> logLoadSuccess(namespace, pluginName, plugin));
            // Recorded before the listener is called, so it is kept even if onSuccess throws.
            CrashLogs.recordCrash(context, namespace, pluginName, plugin.version);
            if (listener != null) {
                listener.onSuccess(plugin);
            }
        } else {
            LoggerHolder.INSTANCE.e(
                    () -> "PluginManager:loadPlugin; plugin not found, namespace=" + namespace + ", plugin=" + pluginName);
            // Notify plugin load failure via EventBus
            EventBus2 namespaceBus = (EventBus2) EventBus2.instances.get(namespace);
            if (namespaceBus != null) {
                Map<String, Object> errorData = new HashMap<>();
                errorData.put("plugin_name", pluginName);
                errorData.put("namespace", namespace);
                errorData.put("error", "plugin not found: " + pluginName + " in namespace: " + namespace);
                // Sent only if an event bus exists for this namespace; the listener is told either
                // way.
                namespaceBus.post("plugin_load_failed", errorData);
            }
            if (listener != null) {
                listener.onError(-3, "plugin not found: " + pluginName + " in namespace: " + namespace);
            }
        }
    }

    /**
     * Create plugin based on its type (0: apk, 1: dex).
     *
     * Steps:
     * 1. Get the plugin file
     * 2. Verify the plugin file
     * 3. Get plugin PackageInfo (apk only)
     * 4. Create PluginClassLoader with DEX and native lib paths
     * 5. Create AssetManager and PluginResources (apk only)
     * 6. Create and initialize the plugin, register it and notify listeners
     * 7. Report the load result
     *
     * @param context    application context
     * @param pluginInfo description of the plugin to create
     * @return true if plugin created successfully
     */
    public final boolean createPlugin(Context context, PluginInfo pluginInfo) {
        // Step 0: Record load start time for performance monitoring
        final long loadStartTime = System.currentTimeMillis();

        // Step 1: Get plugin file
        File apkFile = PluginChecker.INSTANCE.getPluginFile(pluginInfo);
        LoggerHolder.INSTANCE.d(
                () -> "PluginManager:createPlugin" +
                        ", namespace=" + pluginInfo.namespace +
                        ", plugin=" + pluginInfo.pluginName +
                        ", version=" + pluginInfo.version +
                        ", hash=" + pluginInfo.hash +
                        ", pluginFile=" + (apkFile != null ? apkFile.getAbsolutePath() : "null") +
                        ", exists=" + (apkFile != null && apkFile.exists()) +
                        ", pluginType=" + pluginInfo.type
        );
        PluginState.INSTANCE.loadState = new LoadState(
                LoadType2.LOAD_PLUGIN, apkFile, pluginInfo.version
        );

        // Step 2: Verify plugin file
        PluginFinder pluginFinder = ConfigHolder.INSTANCE;

        // A file that fails verification has its version deleted, so the same broken version is
        // not tried again.
        if (!PluginFinder.verifyPluginFile(apkFile, pluginInfo, false)) {
            LoggerHolder.INSTANCE.e(
                    () -> "PluginManager:createPlugin; plugin file invalid, namespace=" + pluginInfo.namespace +
                            ", plugin=" + pluginInfo.pluginName +
                            ", version=" + pluginInfo.version +
                            ", hash=" + pluginInfo.hash +
                            ", pluginFile=" + (apkFile != null ? apkFile.getAbsolutePath() : "null") +
                            ", exists=" + (apkFile != null && apkFile.exists())
            );
            pluginFinder.deleteVersion(pluginInfo.namespace, pluginInfo.pluginName, pluginInfo.version);
            reportLoadFailure("plugin file invalid", pluginInfo);
            return false;
        }

        // Type 0 is a full apk with resources and manifest data; type 1 is code only; any other
        // type fails silently with false.
        if (pluginInfo.type == 0) {
            try {
                // Read-only before loading; the return value is not checked.
                apkFile.setReadOnly();
                // Step 3: Get PackageInfo from APK
                // Requests activities, receivers, services, providers, meta-data and permissions
                PackageInfo packageInfo;
                PackageManager mgr = context.getPackageManager();
                packageInfo = mgr.getPackageArchiveInfo(
                        apkFile.getAbsolutePath(),
                        PackageManager.GET_ACTIVITIES
                                | PackageManager.GET_RECEIVERS
                                | PackageManager.GET_SERVICES
                                | PackageManager.GET_PROVIDERS
                                | PackageManager.GET_META_DATA
                                | PackageManager.GET_PERMISSIONS
                );
                if (packageInfo == null) {
                    LoggerHolder.INSTANCE.w(
                            () -> "PluginManager:createPlugin; packageInfo is null, namespace=" + pluginInfo.namespace +
                                    ", plugin=" + pluginInfo.pluginName +
                                    ", version=" + pluginInfo.version +
                                    ", hash=" + pluginInfo.hash +
                                    ", pluginFile=" + apkFile.getAbsolutePath()
                    );
                    // An archive the package manager cannot parse is treated like a corrupt file
                    // and its version removed.
                    pluginFinder.deleteVersion(pluginInfo.namespace, pluginInfo.pluginName, pluginInfo.version);
                    reportLoadFailure("packageInfo is null", pluginInfo);
                    return false;
                }

                // Step 5: Create PluginClassLoader with native library path

                PluginClassLoader classLoader = createClassLoader(apkFile, context.getClassLoader(), pluginInfo);

                // Step 6: Create AssetManager with plugin's assets
                AssetManager assetManager = createAssetManager(context, apkFile.getPath());

                // Step 7: Create PluginResources
                PluginResources resources = new PluginResources(assetManager, context.getResources());

                // Step 11: Create the plugin and initialize it
                LoadedPlugin plugin = new LoadedPlugin(
                        pluginInfo.pluginName, pluginInfo.version, pluginInfo.hash, apkFile.getAbsolutePath(),
                        classLoader, assetManager, resources, packageInfo, pluginInfo
                );
                // Attached before registration, so a plugin whose attach throws is never cached.
                plugin.attach();

                // Step 12: Register plugin to manager
                registerPlugin(pluginInfo.namespace, plugin);

                // Step 13: Notify listeners
                onPluginReady(plugin);

                // Step 14: Calculate loading time
                long loadEndTime = System.currentTimeMillis();
                // Wall-clock time; it can come out wrong or negative if the system clock moves
                // during the load.
                long loadTimeMs = loadEndTime - loadStartTime;

                // Step 15: Report successful plugin load via EventBus
                EventBus2 namespaceBus = (EventBus2) EventBus2.instances.get(pluginInfo.namespace);
                if (namespaceBus != null) {
                    Map<String, Object> successData = new HashMap<>();
                    successData.put("plugin_namespace", pluginInfo.namespace);
                    successData.put("plugin_name", pluginInfo.pluginName);
                    successData.put("plugin_version", pluginInfo.version);
                    successData.put("plugin_hash", pluginInfo.hash);
                    successData.put("plugin_size", String.valueOf(pluginInfo.size));

                    // Get local versions
                    PluginEntry pluginState = pluginFinder.getPluginState(pluginInfo.namespace, pluginInfo.pluginName);
                    // Versions are copied out so the joined list reflects the state at this
                    // moment.
                    List<String> localVersions = new ArrayList<>(pluginState.versions.keySet());
                    String localVersionsStr = PluginFinder.joinWithComma(localVersions);
                    successData.put("plugin_local_versions", localVersionsStr);

                    // Loading time in milliseconds
                    successData.put("load_time", String.valueOf(loadTimeMs));

                    namespaceBus.post("plugin_load_success", successData);
                }

                return true;

            } catch (Throwable e) {
                LoggerHolder.INSTANCE.e(
                        () -> "PluginManager:createPlugin; apk error, namespace=" + pluginInfo.namespace +
                                ", plugin=" + pluginInfo.pluginName +
                                ", version=" + pluginInfo.version +
                                ", hash=" + pluginInfo.hash +
                                ", pluginFile=" + (apkFile != null ? apkFile.getAbsolutePath() : "null") +
                                ", error=" + e.getMessage()
                );
                // Unlike the invalid-file paths, a thrown error keeps the downloaded version on
                // disk.
                reportLoadFailure(e.getMessage(), pluginInfo);
                return false;
            }
        } else if (pluginInfo.type == 1) {
            try {
                // Step 5: Create PluginClassLoader with native library path
                PluginClassLoader classLoader = createClassLoader(apkFile, context.getClassLoader(), pluginInfo);

                // Step 11: Create the plugin and initialize it
                DexPlugin plugin = new DexPlugin(
                        pluginInfo.pluginName, pluginInfo.version, pluginInfo.hash, apkFile.getAbsolutePath(),
                        classLoader, pluginInfo
                );
                // Same order as the apk path: initialize, register, then notify listeners.
                plugin.initialize();

                // Step 12: Register plugin to manager
                registerPlugin(pluginInfo.namespace, plugin);

                // Step 13: Notify listeners
                onPluginReady(plugin);

                // Step 14: Calculate loading time
                long loadEndTime = System.currentTimeMillis();
                long loadTimeMs = loadEndTime - loadStartTime;

                // Step 15: Report successful plugin load via EventBus
                EventBus2 namespaceBus = (EventBus2) EventBus2.instances.get(pluginInfo.namespace);
                if (namespaceBus != null) {
                    Map<String, Object> successData = new HashMap<>();
                    successData.put("plugin_namespace", pluginInfo.namespace);
                    successData.put("plugin_name", pluginInfo.pluginName);
                    successData.put("plugin_version", pluginInfo.version);
                    successData.put("plugin_hash", pluginInfo.hash);
                    successData.put("plugin_size", String.valueOf(pluginInfo.size));

                    // Get local versions
                    PluginEntry pluginState = pluginFinder.getPluginState(pluginInfo.namespace, pluginInfo.pluginName);
                    List<String> localVersions = new ArrayList<>(pluginState.versions.keySet());
                    String localVersionsStr = PluginFinder.joinWithComma(localVersions);
                    successData.put("plugin_local_versions", localVersionsStr);

                    // Loading time in milliseconds
                    successData.put("load_time", String.valueOf(loadTimeMs));

                    namespaceBus.post("plugin_load_success", successData);
                }

                return true;

            } catch (Throwable e) {
                LoggerHolder.INSTANCE.e(
                        () -> "PluginManager:createPlugin; dex error, namespace=" + pluginInfo.namespace
                                + ", plugin=" + pluginInfo.pluginName
                                + ", version=" + pluginInfo.version
                                + ", hash=" + pluginInfo.hash
                                + ", pluginFile=" + (apkFile != null ? apkFile.getAbsolutePath() : "null")
                                + ", error=" + e.getMessage()
                );
                reportLoadFailure(e.getMessage(), pluginInfo);
                return false;
            }
        }
        return false;
    }

    public static void reportLoadFailure(String errorMessage, PluginInfo pluginInfo) {
        // Report plugin load failure via EventBus
        EventBus2 namespaceBus = (EventBus2) EventBus2.instances.get(pluginInfo.namespace);
        if (namespaceBus != null) {
            Map<String, Object> failureData = new HashMap<>();
            failureData.put("plugin_namespace", pluginInfo.namespace);
            failureData.put("plugin_name", pluginInfo.pluginName);
            failureData.put("plugin_version", pluginInfo.version);
            failureData.put("plugin_hash", pluginInfo.hash);
            failureData.put("plugin_size", String.valueOf(pluginInfo.size));

            // Get local versions
            PluginFinder pluginFinder = ConfigHolder.INSTANCE;
            PluginEntry pluginState = pluginFinder.getPluginState(pluginInfo.namespace, pluginInfo.pluginName);
            List<String> localVersions = new ArrayList<>(pluginState.versions.keySet());
            String localVersionsStr = PluginFinder.joinWithComma(localVersions);
            failureData.put("plugin_local_versions", localVersionsStr);

            // A null message, possible from Throwable.getMessage(), is sent as an empty string.
            failureData.put("error", errorMessage == null ? "" : errorMessage);

            namespaceBus.post("plugin_load_failed", failureData);
        }
    }

    public static PluginClassLoader createClassLoader(File apkFile, ClassLoader parent, PluginInfo pluginInfo) {
        // Get plugin DEX file path in cache directory
        File dexFile = PluginChecker.INSTANCE.getDexFile(pluginInfo);

        // Get and extract native library
        String primaryAbi = DeviceAbi.getPrimaryAbi();
        // Extracts libraries for the device's primary ABI only; a null result means the loader
        // gets no native path.
        NativeLibInfo nativeLibInfo = NativeLibExtractor.extract(
                apkFile, pluginInfo, primaryAbi
        );
        String nativeLibPath = null;
        if (nativeLibInfo != null) {
            nativeLibPath = nativeLibInfo.libPath;
            LoggerHolder.INSTANCE.d(
                    () -> "PluginManager:getClassLoader; nativeLib extracted, plugin=" + pluginInfo.pluginName +
                            ", abi=" + nativeLibInfo.abi +
                            ", fromCache=" + nativeLibInfo.fromCache +
                            ", libPath=" + nativeLibInfo.libPath
            );
        }
        return new PluginClassLoader(
                apkFile.getAbsolutePath(),
                dexFile,
                nativeLibPath,
                parent
        );
    }

    public static AssetManager createAssetManager(Context context, String apkFilePath) {
        AssetManager assetManager = null;

        try {
            // Path order matters: host apk, then its splits, then the plugin, so the plugin's
            // assets are added last.
            assetManager = AssetManager.class.newInstance();
            ApplicationInfo hostAppInfo = context.getApplicationInfo();

            // 首先添加宿主app的apk路径
            Object[] args = {hostAppInfo.sourceDir};
            String methodName = "addAssetPath";
            ReflectUtils.invokeMethod(assetManager, methodName, ReflectUtils.getArgTypes(args), args);

            // 添加宿主app分包的apk路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] sourceDirs = hostAppInfo.splitSourceDirs;
                if (sourceDirs != null) {
                    int sourceDirsLen = sourceDirs.length;
                    for (int i = 0; i < sourceDirsLen; i++) {
                        String sourceDir = sourceDirs[i];
                        // The args array is reused, so getArgTypes sees a String each time.
                        args[0] = sourceDir;
                        ReflectUtils.invokeMethod(assetManager, methodName, ReflectUtils.getArgTypes(args), args);
                    }
                }
            }

            // 最后添加插件自身的apk路径
            args[0] = apkFilePath;
            ReflectUtils.invokeMethod(assetManager, methodName, ReflectUtils.getArgTypes(args), args);
            return assetManager;

        } catch (IllegalAccessException e) {
            if (LoggerHolder.INSTANCE.debug) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if (LoggerHolder.INSTANCE.debug) {
                e.printStackTrace();
            }
        }

        // Null is returned on instantiation failures; reflection errors inside invokeMethod are
        // not caught here.
        return null;
    }
}
