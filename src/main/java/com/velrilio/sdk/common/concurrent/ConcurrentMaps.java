/*
 * Atomic read-modify-write helpers for any ConcurrentMap, built only on get, putIfAbsent and the
 * conditional remove and replace calls. compute, computeIfPresent, merge and replaceAll read the
 * current value and compute a new one. They commit it with a conditional call that fails if
 * another thread changed the entry, then reread and retry, so the supplied functions may run more
 * than once. For compute, computeIfPresent and merge, a null result removes the entry.
 */
package com.velrilio.sdk.common.concurrent;

import com.velrilio.sdk.common.function.BiConsumer;
import com.velrilio.sdk.common.function.BiFunction;
import com.velrilio.sdk.common.function.Function;
import com.velrilio.sdk.common.function.Objects;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * A utility class to help support concurrent {@code Map} operations.
 */
public final class ConcurrentMaps {

    private ConcurrentMaps() {
    }

    /**
     * Example: with k mapped to 1 and a function adding 1, replace(k,1,2) succeeds and 2 is
     * returned; if another thread had set 5 meanwhile, replace fails, 5 is reread and the function
     * runs again to give 6.
     */
    public static <K, V> V compute(ConcurrentMap<K, V> concurrentMap, K key,
                                   BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        Objects.requireNonNull(concurrentMap);
        for (V oldValue = concurrentMap.get(key); ; ) {
            V newValue = remappingFunction.apply(key, oldValue);
            if (newValue != null) {
                if (oldValue != null) {
                    if (concurrentMap.replace(key, oldValue, newValue))
                        return newValue;
                    oldValue = concurrentMap.get(key);
                } else if ((oldValue = concurrentMap.putIfAbsent(key, newValue)) == null) {
                    return newValue;
                }
            } else if (oldValue == null
                    || concurrentMap.remove(key, oldValue)) {
                // A null result on an absent key changes nothing; on a present key it removes the
                // entry only if it still holds oldValue.
                return null;
            } else {
                oldValue = concurrentMap.get(key);
            }
        }
    }

    /**
     * No retry loop. If another thread inserts first, its value is returned and newValue is
     * discarded. A null result leaves the map untouched.
     */
    public static <K, V> V computeIfAbsent(ConcurrentMap<K, V> concurrentMap, K key,
                                           Function<? super K, ? extends V> mappingFunction) {
        Objects.requireNonNull(concurrentMap);
        Objects.requireNonNull(mappingFunction);
        V oldValue = concurrentMap.get(key);
        if (oldValue == null) {
            V newValue = mappingFunction.apply(key);
            if (newValue != null) {
                oldValue = concurrentMap.putIfAbsent(key, newValue);
                return oldValue == null ? newValue : oldValue;
            }
        }
        return oldValue;
    }

    public static <K, V> V computeIfPresent(ConcurrentMap<K, V> concurrentMap, K key,
                                            BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        Objects.requireNonNull(concurrentMap);
        Objects.requireNonNull(remappingFunction);
        // Loops until the key is absent, so a concurrent removal makes the call return null.
        for (V oldValue; (oldValue = concurrentMap.get(key)) != null; ) {
            V newValue = remappingFunction.apply(key, oldValue);
            if (newValue != null) {
                if (concurrentMap.replace(key, oldValue, newValue))
                    return newValue;
            } else if (concurrentMap.remove(key, oldValue))
                return null;
        }
        return null;
    }

    public static <K, V> void forEach(ConcurrentMap<K, V> concurrentMap, BiConsumer<? super K, ? super V> action) {
        Objects.requireNonNull(concurrentMap);
        Objects.requireNonNull(action);
        for (Map.Entry<K, V> entry : concurrentMap.entrySet()) {
            K k;
            V v;
            try {
                k = entry.getKey();
                v = entry.getValue();
            } catch (IllegalStateException ise) {
                // this usually means that entry has been removed; skip it
                continue;
            }
            action.accept(k, v);
        }
    }

    public static <K, V> V getOrDefault(ConcurrentMap<K, V> concurrentMap, Object key, V defaultValue) {
        Objects.requireNonNull(concurrentMap);
        V v;
        // A key mapped to null is treated like a missing key and yields defaultValue.
        return ((v = concurrentMap.get(key)) != null) ? v
                : defaultValue;
    }

    public static <K, V> V merge(ConcurrentMap<K, V> concurrentMap, K key, V value,
                                 BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        Objects.requireNonNull(concurrentMap);
        Objects.requireNonNull(remappingFunction);
        Objects.requireNonNull(value);
        // On an absent key, value is inserted and returned without calling the function; e.g.
        // merge(k, 1, Integer::sum) on {k:2} stores and returns 3.
        for (V oldValue = concurrentMap.get(key); ; ) {
            if (oldValue != null) {
                V newValue = remappingFunction.apply(oldValue, value);
                if (newValue != null) {
                    if (concurrentMap.replace(key, oldValue, newValue))
                        return newValue;
                } else if (concurrentMap.remove(key, oldValue)) {
                    return null;
                }
                oldValue = concurrentMap.get(key);
            } else if ((oldValue = concurrentMap.putIfAbsent(key, value)) == null) {
                return value;
            }
        }
    }

    public static <K, V> void replaceAll(ConcurrentMap<K, V> concurrentMap,
                                         BiFunction<? super K, ? super V, ? extends V> function) {
        Objects.requireNonNull(concurrentMap);
        Objects.requireNonNull(function);
        forEach(concurrentMap, (k, v) -> {
            // Retries per key until replace succeeds against the value just read, stopping if the
            // key has been removed.
            while (!concurrentMap.replace(k, v, function.apply(k, v))) {
                // v changed or k is gone
                if ((v = concurrentMap.get(k)) == null) {
                    // k is no longer in the map
                    break;
                }
            }
        });
    }


}
