/*
 * Result callback for a task request: success delivers a non-null TaskResultData, and failure
 * delivers an error code and a message.
 */
package com.kwai.theater.component.welfare.scheme.listeners;

import com.kwai.theater.component.welfare.scheme.TaskResultData;

import org.jetbrains.annotations.NotNull;

public interface RequestTaskListener {
    void onSuccess(@NotNull TaskResultData resultData);
    void onError(int errorCode, @NotNull String errorMsg);

}
