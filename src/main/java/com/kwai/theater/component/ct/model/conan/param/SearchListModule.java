/*
 * String constants naming the search list modules, hot play and hot search.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface SearchListModule {
    /**
     * 热门短剧
     */
    String HOT_PLAY = "HOT_PLAY";

    /**
     * 热门搜索
     */
    String HOT_SEARCH = "HOT_SEARCH";
}
