/*
 * Reports an int status with result text, or a failure.
 */
package com.kwai.theater.component.api.task;

public interface TaskStatusCallback {
    void onTaskResult(int status, String result);

    void onFailed(int errorCode, String errorMsg);
}
