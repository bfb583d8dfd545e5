package com.kwai.theater.component.base.core.listener;

/**
 * Asks the home screen's tab pages to show a tab: {@code tabName} is the home tab (such as
 * "HOME_TAB_REC") and {@code subTabName} the page inside it (such as "REC_FEED_TUBE"). Registered
 * with {@link TubeHomePageStatusManager}.
 */
public interface TubeHomeUpdateListener {
    void updateHomeSelectedTab(String tabName, String subTabName);
}
