/*
 * Answers per namespace and method; neither argument may be null.
 */
package com.kwai.bridge.config;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 单个bridge 暴露与否
 */
public interface BridgeSupportChecker {
    boolean accept(@NotNull String namespace, @NotNull String method);
}
