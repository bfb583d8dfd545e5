/*
 * Callback for withdrawal outcomes; failure adds an error code.
 */
package com.kwai.theater.component.api.pay;

public interface WithdrawListener {
    void onWithdrawCancel(String msg);

    void onWithdrawFailure(int errorCode, String msg);

    void onWithdrawSuccess(String msg);
}
