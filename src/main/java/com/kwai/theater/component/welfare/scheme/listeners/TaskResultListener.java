package com.kwai.theater.component.welfare.scheme.listeners;

import com.kwai.theater.component.welfare.scheme.TaskResultData;

import org.jetbrains.annotations.NotNull;

/**
 * Result callback for a task request: onFinished with parsed data, or onError with code and
 * message.
 */
public interface TaskResultListener {
    /**
     * 请求完成
     */
    void onFinished(@NotNull TaskResultData resultData);

    /**
     * 请求失败
     *
     * @param error    错误码
     * @param errorMsg 错误
     */
    void onError(int error, @NotNull String errorMsg);
}
