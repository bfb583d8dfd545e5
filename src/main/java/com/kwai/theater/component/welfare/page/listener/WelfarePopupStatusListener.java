/*
 * Callback for a welfare popup being shown or hidden.
 */
package com.kwai.theater.component.welfare.page.listener;

public interface WelfarePopupStatusListener {

    void onPopupVisibleChange(boolean isVisible);
}
