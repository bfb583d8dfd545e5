/*
 * Callback for the privacy dialog's two outcomes: success or cancel.
 */
package com.kwai.theater.component.api.login;

public interface PrivacyDialogListener {
    void onSuccess();

    void onCancel();
}
