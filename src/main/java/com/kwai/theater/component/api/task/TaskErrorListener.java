/*
 * Single-method error callback taking an int code and message, usable as a lambda.
 */
package com.kwai.theater.component.api.task;

public interface TaskErrorListener {
    void onError(int errCode, String errMsg);
}
