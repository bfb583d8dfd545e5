/*
 * Callback run on a worker thread after initialization succeeds, carrying a boolean sync flag.
 */
package com.kwad.components.offline.api;

import androidx.annotation.WorkerThread;

public interface InitCallback {

    @WorkerThread
    void onSuccess(boolean sync);
}
