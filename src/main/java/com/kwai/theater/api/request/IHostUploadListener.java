/*
 * Callback for an upload that reports failure with a code and message, progress as a float, or a
 * success result string.
 */
package com.kwai.theater.api.request;

import androidx.annotation.Keep;

@Keep
public interface IHostUploadListener {
    void onFailed(int code, String errMsg);

    void onProgress(float progress);

    void onSuccess(String result);
}
