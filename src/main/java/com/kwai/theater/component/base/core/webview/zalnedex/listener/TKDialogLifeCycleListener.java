/*
 * Callbacks for a dialog being shown and then dismissed.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.listener;

public interface TKDialogLifeCycleListener {
    void onDialogShow();
    void onDialogDismiss();
}
