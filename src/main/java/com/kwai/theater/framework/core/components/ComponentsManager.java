/*
 * Keeps one component instance per interface class in a process-wide concurrent map. register
 * fills the map. init snapshots the map, sorts the entries by ascending priority and starts each
 * through initWrapper. get returns an entry and runs init under that instance's lock if startup
 * skipped it. A lookup for a develop-switch interface with no entry creates and caches a no-op
 * default.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ProcessUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 专门负责 Components的管理，使用方可以通过这个类获取
 * <p>
 * 所有组件的初始化并不是主动全部调用，而是实现注册机制。并且进行优先级的设置。
 */
public final class ComponentsManager {

    // map的key值为组件接口的class，value为组件的实例。
    private static final Map<Class, Components> sManager = new ConcurrentHashMap<>();

    private ComponentsManager() {

    }

    /**
     * 获取特定组件的实例
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Components> T get(Class<T> clz) {
        // Patch hook; a non-sentinel result replaces the whole lookup.
        Object proxyResult = PatchProxy.applyOneRefs(clz, null, ComponentsManager.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (T) proxyResult;
        }
        Components component = sManager.get(clz);
        // Lazy path: a component that was skipped at startup, such as a LazyInitComponents under
        // perf mode, is initialized on first lookup with the application context. The check is
        // repeated under the component's lock, so concurrent lookups run init only once.
        if (component != null && !component.hasInit()) {
            synchronized (component) {
                if (!component.hasInit()) {
                    component.init(ServiceProvider.getContext());
                    component.setInit(true);
                }
            }
        }
        if (component != null) {
            return (T) component;
        } else {
            try {
                // Applies to DevelopMangerComponents and any subinterface. The default is cached
                // under the requested key, so later calls hit the map. Its hasInit returns true,
                // so the lazy path above never runs init on it.
                if (DevelopMangerComponents.class.isAssignableFrom(clz)) {
                    DevelopMangerComponents d = new DefaultDevelopComponentImpl();
                    sManager.put(clz, d);
                    return (T) d;
                }
            } catch (Throwable t) {
                Logger.printStackTrace(t);
            }
            // An unregistered class that is not a develop-switch interface yields null, so callers
            // must check the result.
            return null;
        }
    }

    @Nullable
    public static DevelopMangerComponents.DevelopValue getDevelopValue(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, null, ComponentsManager.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (DevelopMangerComponents.DevelopValue) proxyResult;
        }
        // Goes through get, so with nothing registered the no-op default answers and the result is
        // null.
        DevelopMangerComponents component = ComponentsManager.get(DevelopMangerComponents.class);
        if (component != null) {
            return component.getValue(key);
        }
        return null;
    }

    /**
     * 注册特定组件的 class
     *
     * @param clz the component interface's class.
     * @param component the component instance.
     */
    public static void register(Class clz, Components component) {
        if (PatchProxy.applyVoidTwoRefs(clz, component, null, ComponentsManager.class, "3")) {
            return;
        }
        // Registering a class again replaces the earlier instance. A component registered after
        // init has run can still start through the lazy path in get.
        sManager.put(clz, component);
    }

    /**
     * 初始化所有组件
     */
    public static void init(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, ComponentsManager.class, "4")) {
            return;
        }
        // Snapshot of the map values; entries registered while the loop runs are not started by
        // this call.
        List<Components> list = new ArrayList<>(sManager.values());
        Collections.sort(list, new Comparator<Components>() {
            @Override
            public int compare(Components components, Components components1) {
                Object proxyResult = PatchProxy.applyTwoRefs(components, components1, this, getClass(), "1");
                if (proxyResult != PatchProxyResult.class) {
                    return ((Number) proxyResult).intValue();
                }
                int r;
                // Null entries, and entries whose priority() throws, are placed before the other
                // item.
                if (components == null) {
                    return -1;
                } else if (components1 == null) {
                    return 1;
                } else {
                    try {
                        r = components.priority();
                    } catch (Exception e) {
                        return -1;
                    }
                    try {
                        // Ascending order by subtraction. The default develop component (-201)
                        // against a NORMAL one (0) gives -201, so the develop component starts
                        // first.
                        return r - components1.priority();
                    } catch (Exception e) {
                        return 1;
                    }
                }
            }
        });
        for (final Components component : list) {
            if (component != null) {
                // Outside the main process, only components that return true from
                // isAvailableInSubProcess are started.
                if (ProcessUtil.isInMainProcess(context)
                        || component.isAvailableInSubProcess()) {
                    try {
                        // A throwing component is logged and the loop continues. For
                        // DefaultComponents subclasses, a throwing init leaves hasInit false, so a
                        // later get retries it.
                        component.initWrapper(context);
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
            }
        }
    }
}
