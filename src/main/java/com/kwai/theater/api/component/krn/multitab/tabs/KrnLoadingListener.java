/*
 * Callback pair through which an implementer is told to show or hide.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

public interface KrnLoadingListener {
    void onShow();
    void onHide();
}
