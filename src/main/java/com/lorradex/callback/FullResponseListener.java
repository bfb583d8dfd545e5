/*
 * Declares the callbacks for one request's lifecycle on top of BaseEventListener2: start, end,
 * cancel, completion, progress against a total, a non-null ApiResponse result, and failure.
 */
package com.lorradex.callback;

import androidx.annotation.NonNull;

import com.lorradex.listener.BaseEventListener2;
import com.lorradex.response.ApiResponse;

/**
 * 请求过程回调接口，继承自 {@link BaseEventListener2}。
 */
public interface FullResponseListener extends BaseEventListener2 {

    void onStart();

    void onEnd();

    void onCancel();

    void onComplete();

    void onProgress(long progress, long total);

    void onResult(@NonNull ApiResponse result);

    void onFailure();
}
