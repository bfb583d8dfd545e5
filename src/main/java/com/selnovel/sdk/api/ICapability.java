/*
 * One plugin capability: its name, its declared Class type and the implementation object.
 */
package com.selnovel.sdk.api;

/**
 * 插件能力
 */
public interface ICapability<T> {
    String getName();
    Class<T> getType();
    T getImpl();
}
