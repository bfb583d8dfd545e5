/*
 * Callback contract for an ad load whose result or error code with an optional message is
 * delivered on the main thread.
 */
package com.kwai.theater.component.feedAd.loader;

import androidx.annotation.MainThread;

import org.jetbrains.annotations.Nullable;

public interface AdRequestListener<T> {
    /**
     * 广告加载成功
     */
    @MainThread
    void onSuccess(T data);

    /**
     * @param errorCode ErrorCode
     * @param errorMsg 异常信息
     */
    @MainThread
    void onError(int errorCode, @Nullable String errorMsg);
}
