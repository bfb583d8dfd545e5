/*
 * Reports success with a string, or failure with a code and message.
 */
package com.kwai.theater.component.api.task;

public interface TaskResultCallback {
    void onSuccess(String s);

    void onFailed(int errorCode, String errorMsg);
}
