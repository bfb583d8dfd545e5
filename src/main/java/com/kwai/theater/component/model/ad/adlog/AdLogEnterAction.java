package com.kwai.theater.component.model.ad.adlog;

/**
 * 进入方式
 * 1-序列流本体
 * 2-上滑
 * 3-下滑
 * 4-Sidebar
 * 5-其他
 * 6-自动回跳
 * 7-无封面进入
 * 8-自动进入
 */
public @interface AdLogEnterAction {
    /**
     * UNKNOWN is the only value here that is not a numeric string, so code that parses enterAction
     * as a number must not receive it.
     */
    String UNKNOWN = "UNKNOWN";
    String FEED = "1";
    String SLIDE_UP = "2";
    String SLIDE_DOWN = "3";
    String SIDEBAR = "4";
    String OTHER = "5";
    /**
     * Enter action 6 corresponds to "自动回跳" in the list above.
     */
    String RETURE_REFER_LIVE = "6";
    String NO_COVER_ENTER = "7";
    String AUTO_ENTER = "8";
}
