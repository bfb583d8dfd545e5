/*
 * Binds a context, namespace and options to one namespace and forwards plugin loads to the shared
 * plugin manager, tagged with that namespace. loadPlugin first checks that the SDK is initialized
 * and that the id is non-empty. It then consults loadedPlugins: a known id is answered from the
 * manager's plugin map without loading again. Otherwise the load is delegated with a
 * ScopedInitCallback that wraps the caller's callback. loadRemotePlugin delegates directly without
 * these checks.
 */
package com.selnovel.sdk.core;

import android.content.Context;

import com.selnovel.sdk.api.service.IUpdateCallback;
import com.velrilio.sdk.release.PluginBase;
import com.velrilio.sdk.release.PluginManager2;
import com.velrilio.sdk.release.PluginManagerHolder;
import com.velrilio.sdk.release.ScopedInitCallback;
import com.velrilio.sdk.release.ScopedUpdateCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Athena 按场景/模块隔离的单元。
 *
 * <p>每个 AthenaScope 代表一个独立命名空间（如"广告"、"营销"），
 * 可独立加载各自的插件，多个 Scope 可独立管理自身的插件生命周期。
 *
 * <p>需通过 {@link Athena#create(String, AthenaOptions)} 创建实例。
 *
 * <p>{@link #loadPlugin(String, IAthenaInitCallback)} 是落地在 Scope 上的方便入口，
 * 内部委托给 {@link PluginManager2}。
 */
public final class AthenaScope {

    public final Context context;
    public final String namespace;

    public final AthenaOptions options;

    /** Scope内已加载的插件ID集合（用于去重，避免重复加载同一插件） */
    public final Set<String> loadedPlugins = ConcurrentHashMap.newKeySet();

    public AthenaScope(Context context, String namespace, AthenaOptions options) {
        this.context = context;
        this.namespace = namespace;
        // A null options argument becomes the builder defaults: appType "normal", empty strings,
        // and an empty extras map.
        this.options = options != null ? options : new AthenaOptions.Builder().build();
    }

    /**
     * 获取当前 Scope 的 namespace。
     */
    public final String getNamespace() {
        return namespace;
    }

    /**
     * 获取不可变的配置信息。
     */
    public final AthenaOptions getOptions() {
        return options;
    }

    /**
     * 按名称加载插件。
     *
     * @param pluginId 插件ID
     * @param callback 加载回调（成功/失败）
     */
    public final void loadPlugin(
            String pluginId, IAthenaInitCallback callback) {
        // Failures are reported through the callback, not thrown; with a null callback the call
        // simply returns.
        if (!Athena.isInitialized()) {
            if (callback != null) {
                callback.onError(
                        IAthenaInitCallback.ERROR_NOT_INITIALIZED,
                        "Athena.init() has not been called");
            }
            return;
        }
        // An empty or null id is reported as ERROR_PLUGIN_NOT_FOUND, not as an invalid-argument
        // code.
        if (pluginId == null || pluginId.isEmpty()) {
            if (callback != null) {
                callback.onError(
                        IAthenaInitCallback.ERROR_PLUGIN_NOT_FOUND, "pluginName is null or empty");
            }
            return;
        }
        if (loadedPlugins.contains(pluginId)) {
            if (callback != null) {
                PluginManager2 manager = PluginManagerHolder.manager;
                // The key combines namespace and pluginId, so the same plugin id loaded in two
                // scopes maps to separate manager entries.
                PluginBase plugin =
                        (PluginBase) manager.plugins.get(PluginManager2.buildKey(namespace, pluginId));
                callback.onSuccess(plugin);
            }
            return;
        }
        // The scoped callback receives this scope and the id along with the caller's callback.
        PluginManagerHolder.manager
                .loadPlugin(
                        context,
                        namespace,
                        pluginId,
                        options,
                        new ScopedInitCallback(this, pluginId, callback));
    }

    /**
     * 按名称加载远程插件。
     *
     * @param pluginId 插件ID
     * @param callback 更新回调
     */
    public final void loadRemotePlugin(String pluginId, IUpdateCallback callback) {
        // Here options precede pluginId in the manager call, the reverse of the order loadPlugin
        // uses.
        PluginManagerHolder.manager
                .loadRemotePlugin(
                        context,
                        namespace,
                        options,
                        pluginId,
                        new ScopedUpdateCallback(this, callback));
    }
}
