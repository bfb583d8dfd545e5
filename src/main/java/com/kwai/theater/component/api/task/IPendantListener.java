/*
 * Result callback whose success and failure methods both take a code and tips.
 */
package com.kwai.theater.component.api.task;

public interface IPendantListener {
    void onSuccess(int errorCode, String errorTips);
    void onFailed(int errorCode, String errorTips);
}
