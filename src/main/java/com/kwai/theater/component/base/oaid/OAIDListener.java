/*
 * Callback that OAIDHelper calls with each non-empty OAID it obtains; implementations should
 * expect a worker thread.
 */
package com.kwai.theater.component.base.oaid;

import androidx.annotation.WorkerThread;

public interface OAIDListener {
    @WorkerThread
    void OnOAIDValid(String oaid);
}
