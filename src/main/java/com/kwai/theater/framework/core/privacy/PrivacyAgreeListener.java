/*
 * Receives the privacy-agreement notice, annotated to run off the main thread.
 */
package com.kwai.theater.framework.core.privacy;

import androidx.annotation.WorkerThread;

public interface PrivacyAgreeListener {

    /**
     * 异步执行方法
     */
    @WorkerThread
    void onPrivacyAgree();

}
