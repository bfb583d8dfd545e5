/*
 * One-argument function returning a result, used by Stream and ConcurrentMaps.
 */
package com.velrilio.sdk.common.function;

public interface Function<T, R> {

    R apply(T t);
}
