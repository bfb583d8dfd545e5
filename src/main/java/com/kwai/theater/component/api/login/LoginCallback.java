/*
 * Login result callback that reports success, or failure with an int error code.
 */
package com.kwai.theater.component.api.login;

public interface LoginCallback {

    void onSuccess();

    void onError(int errorCode);
}
