package com.kwai.theater.framework.base.compact;

/**
 * Told when a screen's dialog or panel shows and when it goes, so the screen can pause what the
 * dialog covers (the pager, the guides, the operation bar) and take it up again.
 */
public interface BaseDialogListener {
    void onShow();

    void onDismiss();
}
