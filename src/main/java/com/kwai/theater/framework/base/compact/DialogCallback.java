package com.kwai.theater.framework.base.compact;

/**
 * A dialog's or panel's showing and going, told to the page that opened it (which holds its paging
 * while the dialog shows).
 */
public interface DialogCallback {
    void onShow();

    void onDismiss();
}
