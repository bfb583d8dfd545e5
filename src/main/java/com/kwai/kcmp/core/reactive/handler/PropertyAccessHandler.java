/*
 * Callbacks for reads and changes of a property, each reported with the property name and a second
 * name, plus an optional ReactiveObserver.
 */
package com.kwai.kcmp.core.reactive.handler;

import com.kwai.kcmp.core.reactive.ReactiveObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 属性访问处理器
 */
public interface PropertyAccessHandler {

    /**
     * 属性被请求时的回调
     */
    void onGetValue(
            @NotNull String propertyName,
            @NotNull String name);

    /**
     * 属性值变化时的回调
     */
    void onValueChange(
            @NotNull String propertyName,
            @NotNull String name);

    @Nullable
    ReactiveObserver getReactiveObserver();
}
