/*
 * String constants naming the hot board list modules: hot play, new short dramas and hot search.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface HotBoardListModule {

    /**
     * 热点-热播模块
     */
    String HOT_PLAY = "HOT_PLAY";

    /**
     * 热点-热点新短剧模块
     */
    String NEW= "NEW";

    /**
     * 热点-热搜模块
     */
    String HOT_SEARCH = "HOT_SEARCH";
}
