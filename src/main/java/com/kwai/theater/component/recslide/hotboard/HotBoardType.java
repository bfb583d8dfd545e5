/*
 * Int codes 1 to 3 for the hot board modules: hot play, hot new tube and hot search.
 */
package com.kwai.theater.component.recslide.hotboard;

public @interface HotBoardType {
    /**
     * 热播剧模块
     */
    int HOT_PLAY = 1;
    /**
     * 热新短剧模块
     */
    int HOT_NEW_TUBE = 2;

    /**
     * 热搜模块（meta 一并下发搜索热词） hotBoardTabInfo
     */
    int HOT_SEARCH = 3;
}
