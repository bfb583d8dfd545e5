/*
 * Callback pair for hide and show events.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

public interface ShowHideListener {
    void onHide();

    void onShow();
}
