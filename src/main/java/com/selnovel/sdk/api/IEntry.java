/*
 * Lists the capabilities that a plugin entry offers.
 */
package com.selnovel.sdk.api;

import java.util.List;

/**
 * 插件入口的信息封装。
 */
public interface IEntry {
    List<ICapability<?>> getCapabilities();
}
