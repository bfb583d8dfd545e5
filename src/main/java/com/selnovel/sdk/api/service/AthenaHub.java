package com.selnovel.sdk.api.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局服务注册中心。
 */
public final class AthenaHub {

    /**
     * Static registry only; not instantiable.
     */
    private AthenaHub() {}

    /**
     * Singleton and list services live in separate maps, so registerService and addService with
     * the same key never see each other's entries.
     */
    private static final ConcurrentHashMap<Class<?>, Object> singletonServices = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, List<Object>> listServices = new ConcurrentHashMap<>();

    /**
     * 注册一个列表服务实例。
     * 多次调用同一个 key 可以注册多个实例，通过 {@link #getServices} 获取所有实例。
     */
    public static <T> void addService(Class<T> key, T impl) {
        // The lists themselves are plain ArrayLists, so every read and write of them goes under
        // this one lock, not just the map access.
        synchronized (listServices) {
            List<Object> list = listServices.get(key);
            if (list == null) {
                list = new ArrayList<>();
                listServices.put(key, list);
            }
            list.add(impl);
        }
    }

    /**
     * 获取唯一的注册服务。
     * 如果该服务不存在，则返回 null。
     *
     * @param key 服务的契约 Class
     * @return 对应的服务实例，或 null
     */
    public static <T> T getService(Class<T> key) {
        Object service = singletonServices.get(key);
        // Unchecked cast; registerService typing keeps the stored value assignable to key.
        return service != null ? (T) service : null;
    }

    /**
     * 获取该类型所有注册服务的列表。
     * 返回的 List 可能为空，但不会为 null。
     */
    public static <T> List<T> getServices(Class<T> key) {
        synchronized (listServices) {
            List<Object> list = listServices.get(key);
            if (list == null || list.isEmpty()) {
                // Empty list is immutable; callers must not add to it.
                return Collections.emptyList();
            }
            // A read-only copy taken under the lock, so later addService calls do not show up
            // in it and iterating it outside the lock is safe.
            return Collections.unmodifiableList(new ArrayList<T>((List<T>) (List<?>) list));
        }
    }

    /**
     * 注册一个单一服务实例。
     * 如果 key 已存在，将被覆盖。
     *
     * @param key 契约接口的 Class 对象
     * @param impl 实现的服务实例
     */
    public static <T> void registerService(Class<T> key, T impl) {
        // No lock needed here because singletons are single map entries in a ConcurrentHashMap; a
        // later call replaces the earlier value.
        singletonServices.put(key, impl);
    }
}
