/*
 * Implements every SimpleDialogListener callback as empty, so callers override only the events
 * they need.
 */
package com.kwai.theater.framework.base.compact.dailog;

public class SimpleDialogListenerAdapter implements SimpleDialogListener {
    @Override
    public void onConfirm(boolean success) {}

    @Override
    public void onCancel(boolean isOutsideCancel) {}

    @Override
    public void onCloseBtnClick() {}

    @Override
    public void onDialogShow() {}
}
