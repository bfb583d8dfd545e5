/*
 * Result callback: success delivers a string, failure an int code plus tips.
 */
package com.kwai.theater.component.api.task;

public interface IAwardListener {
    void onSuccess(String content);
    void onFailed(int errorCode, String errorTips);
}
