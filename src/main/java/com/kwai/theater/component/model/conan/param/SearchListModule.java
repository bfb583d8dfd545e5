package com.kwai.theater.component.model.conan.param;

/**
 * 搜索列表所属模块
 */
public @interface SearchListModule {
    /**
     * 热播榜
     */
    String HOT_PLAY = "HOT_PLAY";
    /**
     * 热搜榜
     */
    String HOT_SEARCH = "HOT_SEARCH";
}
