/*
 * Collects thrown exceptions, registers crash listeners and attaches custom key-value data.
 */
package com.kwad.components.offline.api.core.api;

/**
 * 异常收集与崩溃监听
 */
public interface CrashReporter {

    void gatherException(Throwable throwable);

    void addOnCrashListener(CrashListener listener);

    void addCustomKeyValue(CustomKeyValue keyValue);
}
