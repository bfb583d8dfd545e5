package com.velbeno.utility.singleton;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * The app's one-instance registry: a service is registered once under its type, and under the
 * number its callers use for it, with the factory that makes it; the first get makes the instance
 * and every later get answers the same one. Before a service is registered, get answers null.
 */
public final class Singleton {
    private static final Map<Class<?>, Supplier<?>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();
    private static final Map<Integer, Class<?>> IDS = new ConcurrentHashMap<>();

    private Singleton() {
    }

    public static <T> void register(int id, Class<T> type, Supplier<? extends T> factory) {
        IDS.put(id, type);
        FACTORIES.put(type, factory);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            Supplier<?> factory = FACTORIES.get(type);
            if (factory == null) {
                return null;
            }
            synchronized (Singleton.class) {
                instance = INSTANCES.get(type);
                if (instance == null) {
                    instance = factory.get();
                    INSTANCES.put(type, instance);
                }
            }
        }
        return (T) instance;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T get(int id) {
        Class<?> type = IDS.get(id);
        return type == null ? null : (T) get(type);
    }
}
