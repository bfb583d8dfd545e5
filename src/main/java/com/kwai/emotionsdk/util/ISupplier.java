/*
 * Declares a generic source that returns a value of type T on demand.
 */
package com.kwai.emotionsdk.util;

public interface ISupplier<T> {
    T get();
}
