/*
 * Receives a withdrawal's outcome. Only failure also carries an int code along with the message.
 */
package com.kwai.theater.component.api.pay;

public interface IWithDrawListener {
    void onWithdrawSuccess(String msg);

    void onWithdrawFailure(int code, String msg);

    void onWithdrawCancel(String msg);
}
