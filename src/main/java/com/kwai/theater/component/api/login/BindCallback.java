/*
 * Reports the result of binding an account: success, or an int error code.
 */
package com.kwai.theater.component.api.login;

public interface BindCallback {
    void onSuccess();

    void onError(int code);
}
