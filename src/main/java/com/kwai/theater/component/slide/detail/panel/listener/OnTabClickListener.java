/*
 * Callback that receives the position of a clicked tab in the detail panel.
 */
package com.kwai.theater.component.slide.detail.panel.listener;

public interface OnTabClickListener {
    void onTabClick(int position);
}
