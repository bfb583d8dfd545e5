/*
 * Callbacks through which SimpleDialog reports showing, confirming, cancelling and close-button
 * taps.
 */
package com.kwai.theater.framework.base.compact.dailog;

public interface SimpleDialogListener {
    void onConfirm(boolean success);

    void onCancel(boolean isOutsideCancel);

    void onCloseBtnClick();

    void onDialogShow();
}
