/*
 * Callback reporting either success or cancellation of an operation.
 */
package com.kwai.theater.component.api.login;

public interface CancelCallback {

    void onSuccess();

    void onCancel();
}
