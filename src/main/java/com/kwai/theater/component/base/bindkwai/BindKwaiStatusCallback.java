package com.kwai.theater.component.base.bindkwai;

/**
 * The answer of BindKwaiStatusReporter: the server took the account binding's new status, or
 * refused it with an error code and message.
 */
public interface BindKwaiStatusCallback {
    void onBindKwaiSuccess();

    void onBindKwaiFailed(int errorCode, String errorMsg);
}
