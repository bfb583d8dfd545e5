/*
 * Receives a payment's outcome: success, failure with a message, unknown, or cancel.
 */
package com.kwai.theater.component.api.pay;

public interface IPayResultListener {
    void onPaySuccess();

    void onPayFailure(String msg);

    void onPayUnknown();

    void onPayCancel();
}
