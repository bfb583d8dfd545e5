/*
 * Generic success-or-error callback for results derived from AdResultData; both methods are
 * annotated to run on a worker thread.
 */
package com.kwai.theater.component.model.ad.request;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kwai.theater.framework.core.response.model.AdResultData;

public interface ResultCallback<T extends AdResultData> {
    @WorkerThread
    void onError(int errorCode, String errorMsg);

    @WorkerThread
    void onSuccess(@NonNull T t);
}
