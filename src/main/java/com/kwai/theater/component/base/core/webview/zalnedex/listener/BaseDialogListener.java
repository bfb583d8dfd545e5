/*
 * Callbacks for a dialog's show, dismiss, continue and close actions.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.listener;

public interface BaseDialogListener {
    void onDialogShow();
    void onDialogDismiss();
    void onContinueClick();
    void onCloseClick(boolean showToast);
}
