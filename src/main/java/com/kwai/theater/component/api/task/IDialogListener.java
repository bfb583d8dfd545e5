/*
 * Dialog result callback: success gives a coin count and amount string.
 */
package com.kwai.theater.component.api.task;

public interface IDialogListener {
    void onSuccess(int currentCoin, String amount);
    void onFailed(int errorCode, String errorTips);
}
