/*
 * Callback notified when the welfare page's visibility changes.
 */
package com.kwai.theater.component.welfare.page.listener;

public interface OnWelfareVisibleListener {

    void onVisibleChanged(boolean visible);
}
