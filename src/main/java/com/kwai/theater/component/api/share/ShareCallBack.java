/*
 * Share result callback. Both methods are annotated to run on the main thread.
 */
package com.kwai.theater.component.api.share;

import androidx.annotation.MainThread;

public interface ShareCallBack {
    /**
     * 分享成功回调
     */
    @MainThread
    void onSuccess(byte[] result);

    /**
     * 分享失败回调
     */
    @MainThread
    void onFail(Throwable throwable);
}
