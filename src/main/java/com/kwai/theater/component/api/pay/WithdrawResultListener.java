/*
 * Three outcome callbacks carrying messages; only failure adds an int code.
 */
package com.kwai.theater.component.api.pay;

public interface WithdrawResultListener {
    void onWithdrawSuccess(String msg);

    void onWithdrawFailure(int errorCode, String msg);

    void onWithdrawCancel(String msg);
}
