package com.kwai.middleware.skywalker.function;

/**
 * Supplies a value on demand (the middleware's own functional type, also usable from Java 7 code).
 */
public interface Supplier<T> {
    T get();
}
