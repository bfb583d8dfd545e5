/*
 * Collects throwables and custom key-value messages, and registers listeners of type
 * OnCrashOccurListener.
 */
package com.kwai.theater.framework.core.service.provider;

public interface ExceptionGatherer {
    void addCustomMessage(CrashCustomKeyValue customKeyValue);

    void addOnCrashOccurListener(OnCrashOccurListener listener);

    void gatherException(Throwable throwable);
}
