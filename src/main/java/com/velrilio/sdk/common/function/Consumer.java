/*
 * Single-method sink that takes one value and returns nothing.
 */
package com.velrilio.sdk.common.function;

public interface Consumer<T> {
    void accept(T value);
}
