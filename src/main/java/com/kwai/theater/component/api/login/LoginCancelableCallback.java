/*
 * Login callback that reports success or cancellation, with no error path.
 */
package com.kwai.theater.component.api.login;

public interface LoginCancelableCallback {

    void onSuccess();

    void onCancel();
}
