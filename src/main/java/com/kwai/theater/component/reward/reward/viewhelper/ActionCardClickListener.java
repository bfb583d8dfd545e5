/*
 * Callback contract for the three click areas of an action card: icon, action button and empty
 * area.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

public interface ActionCardClickListener {

    /**
     * icon 点击
     */
    void onIconClick();

    /**
     * action btn
     */
    void onActionClick();

    /**
     * 空白区域点击
     */
    void onEmptyAreaClick();
}
