/*
 * Argument-free callback for selection changes; listeners must query the current selection
 * themselves.
 */
package com.kwai.theater.component.mine.subTab.listener;

public interface ItemSelectionListener {

    void onItemSelectionChanged();
}
