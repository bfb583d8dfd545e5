/*
 * Two-method failure callback taken by PopupComponent's dialog methods, so it cannot be a lambda.
 */
package com.kwai.theater.component.api.task;

public interface TaskFailureCallback {
    void onTaskError(int errCode, String errMsg);

    void onFailed(int requestCode, String result);
}
