/*
 * Read-write handle on one value, as returned by Injection.getReference.
 */
package com.smile.gifshow.annotation.inject;

/**
 * 对一个可读写值的包装。
 */
public interface Reference<T> {
    T get();

    void set(T value);
}
