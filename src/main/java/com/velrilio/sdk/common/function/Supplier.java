package com.velrilio.sdk.common.function;

/**
 *
 * 提供接口方法
 *
 * @param <T> 返回类型
 */
public interface Supplier<T> {

    /**
     * Called again on every evaluation, so it may produce a new value each time.
     */
    T get();
}
