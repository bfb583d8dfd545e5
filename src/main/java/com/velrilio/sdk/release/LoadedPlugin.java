/*
 * Represents a loaded plugin APK and keeps its package metadata, assets, resources, class loader
 * and a context for the plugin. The constructor takes that context from a weakly held cache keyed
 * by plugin name and host application context, and creates a PluginContext2 when no cached one is
 * still alive. analyzeComponents runs after construction. It indexes activities, services,
 * receivers, providers and permissions into the maps, registers every class it can load with
 * PluginRegistry, and ends by calling loadEntry to get the plugin's IEntry through reflection.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class LoadedPlugin extends PluginBase {

    /**
     * Stays null when ContextHolder.resolver.application is null at construction.
     */
    public final Context context;
    public final PackageInfo packageInfo;
    public final AssetManager assetManager;
    public final PluginResources pluginLoader;

    /**
     * Component maps keyed by class name, where a duplicate name keeps the last entry; names are
     * added even when their class later fails to load.
     */
    public final HashMap<String, ActivityInfo> activities = new HashMap<>();
    public final HashMap<String, ServiceInfo> services = new HashMap<>();
    public final HashMap<String, ActivityInfo> receivers = new HashMap<>();
    public final HashMap<String, ProviderInfo> providers = new HashMap<>();
    public final HashMap<String, PermissionInfo> permissions = new HashMap<>();

    public LoadedPlugin(String name, String version, String versionCode, String apkPath, PluginClassLoader classLoader,
                        AssetManager assets, PluginResources loader, PackageInfo info, PluginInfo pluginInfo) {
        super(name, version, versionCode, apkPath, classLoader, pluginInfo);
        state = 0;
        packageInfo = info;
        assetManager = assets;
        pluginLoader = loader;
        PluginContextCache cache = ContextWrapping.contextCache;
        Context wrapped = ContextHolder.resolver.application;
        if (wrapped != null) {
            Context applicationContext = wrapped.getApplicationContext();
            // One cached plugin context per plugin name and host application context
            String key = String.format("%s-%d", name, Integer.valueOf(System.identityHashCode(applicationContext)));
            Reference reference;
            // A cached context is reused only while its weak reference still holds one; a cleared
            // reference falls through, and the entry is replaced.
            if (cache.contexts.containsKey(key) && (reference = (WeakReference) cache.contexts.get(key)) != null
                    && reference.get() != null) {
                wrapped = (Context) reference.get();
            } else {
                wrapped = new PluginContext2(applicationContext, getPackageName(), loader, classLoader);
                // The new context is held only weakly, so it can be collected when nothing else
                // uses it, and a later construction recreates it.
                cache.contexts.put(key, new WeakReference<>(wrapped));
            }
        }
        context = wrapped;

    }

    /**
     * A null packageInfo logs and returns early, so nothing is registered and loadEntry is skipped
     * as well.
     */
    public final void analyzeComponents() {
        PackageInfo pkgInfo = packageInfo;
        if (pkgInfo == null) {
            LoggerHolder.logger.e(() -> "ApkPlugin:analyzerSelf; error: packageInfo is null: " + this);
            return;
        }
        if (pkgInfo.activities != null) {
            for (ActivityInfo activity : packageInfo.activities) {
                activities.put(activity.name, activity);
                try {
                    // initialize=false loads the class without running its static initializers,
                    // since only its presence is needed before registering.
                    Class<?> cls = Class.forName(activity.name, false, classLoader);
                    PluginRegistry.registerActivity(activity.name, activity.launchMode, activity.screenOrientation, cls);
                } catch (ClassNotFoundException e) {
                    AthenaLogger logger = LoggerHolder.logger;
                    if (logger.debugEnabled) {
                        e.printStackTrace();
                    }
                    logger.e(() -> "ApkPlugin:analyzerSelf; activity class not found, plugin=" + name + ", package=" + getPackageName() + ", activity=" + activity.name);
                }
            }
        }
        if (packageInfo.services != null) {
            for (ServiceInfo service : packageInfo.services) {
                services.put(service.name, service);
                try {
                    Class<?> cls = Class.forName(service.name, false, classLoader);
                    // Service classes go into PluginRegistry.serviceTargets under their class
                    // name.
                    PluginRegistry.serviceTargets.put(service.name, cls);
                } catch (ClassNotFoundException e) {
                    AthenaLogger logger = LoggerHolder.logger;
                    if (logger.debugEnabled) {
                        e.printStackTrace();
                    }
                    logger.e(() -> "ApkPlugin:analyzerSelf; service class not found, plugin=" + name + ", package=" + getPackageName() + ", service=" + service.name);
                }
            }
        }
        if (packageInfo.receivers != null) {
            for (ActivityInfo receiver : packageInfo.receivers) {
                receivers.put(receiver.name, receiver);
                try {
                    Class<?> cls = Class.forName(receiver.name, false, classLoader);
                    // Receiver classes are stored in PluginRegistry.serviceTargetCache under the
                    // receiver name.
                    PluginRegistry.serviceTargetCache.put(receiver.name, cls);
                } catch (ClassNotFoundException e) {
                    AthenaLogger logger = LoggerHolder.logger;
                    if (logger.debugEnabled) {
                        e.printStackTrace();
                    }
                    logger.e(() -> "ApkPlugin:analyzerSelf; receiver class not found, plugin=" + name + ", package=" + getPackageName() + ", receiver=" + receiver.name);
                }
            }
        }
        if (packageInfo.providers != null) {
            for (ProviderInfo provider : packageInfo.providers) {
                providers.put(provider.name, provider);
                try {
                    Class<?> cls = Class.forName(provider.name, false, classLoader);
                    // Providers are registered with the plugin name, Constants.hostAuthority, the
                    // plugin package, their ProviderInfo and the loaded class.
                    PluginRegistry.registerProvider(name, Constants.hostAuthority, getPackageName(), provider, cls);
                } catch (ClassNotFoundException e) {
                    AthenaLogger logger = LoggerHolder.logger;
                    if (logger.debugEnabled) {
                        e.printStackTrace();
                    }
                    logger.e(() -> "ApkPlugin:analyzerSelf; provider class not found, plugin=" + name + ", package=" + getPackageName() + ", provider=" + provider.name + ", authority=" + provider.authority);
                }
            }
        }
        // Permissions are only recorded in the map; nothing is registered for them.
        if (packageInfo.permissions != null) {
            for (PermissionInfo permission : packageInfo.permissions) {
                permissions.put(permission.name, permission);
            }
        }
        // The entry lookup runs only after every component has been processed.
        loadEntry();
    }

    /**
     * entry stays unchanged when the package name is empty, the entry class is absent, entry()
     * returns null or reflection fails.
     */
    public final void loadEntry() {
        try {
            String pkgName = getPackageName();
            if (pkgName == null || pkgName.isEmpty()) {
                return;
            }
            // 触发静态代码块注册
            Class<?> entryClass = Class.forName(pkgName + ".AthenaPluginEntry", true, classLoader);
            // entry must be a public method with no parameters, and invoking it with a null
            // receiver needs it to be static; otherwise the error is logged below.
            java.lang.reflect.Method method = entryClass.getMethod("entry");
            // A result that is not an IEntry throws ClassCastException, which the general catch
            // logs as an error.
            com.selnovel.sdk.api.IEntry entryInterface = (com.selnovel.sdk.api.IEntry) method.invoke(null);
            if (entryInterface != null) {
                entry = entryInterface;
            }
        } catch (ClassNotFoundException e) {
            LoggerHolder.logger.d(() -> "ApkPlugin:loadEntry; no entry class, plugin=" + name + ", package=" + getPackageName());
        } catch (Exception e) {
            LoggerHolder.logger.e(() -> "ApkPlugin:loadEntry error, plugin=" + name + ", package=" + getPackageName() + ", error=" + e.getMessage());
        }
    }

    /**
     * Returns an empty string instead of null when packageInfo is null, and loadEntry treats that
     * as having no package.
     */
    public final String getPackageName() {
        PackageInfo pkgInfo = packageInfo;
        return pkgInfo != null ? pkgInfo.packageName : "";
    }

}
