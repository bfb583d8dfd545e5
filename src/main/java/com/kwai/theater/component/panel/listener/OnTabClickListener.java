/*
 * Callback contract reporting a click on the tab at a given position.
 */
package com.kwai.theater.component.panel.listener;

public interface OnTabClickListener {
    public void onTabClick(int position);
}
