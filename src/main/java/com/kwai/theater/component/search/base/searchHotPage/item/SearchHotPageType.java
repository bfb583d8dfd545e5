/*
 * Integer constants that tag the kinds of hot-page entries; the five values 1 to 5 are distinct.
 */
package com.kwai.theater.component.search.base.searchHotPage.item;

public interface SearchHotPageType {
    // 热门短剧
    int HOT_TUBE = 1;
    // 热门分类
    int HOT_CLASSIFY = 2;

    int HOT_TUBE_PLAY_NEW = 3;
    int HOT_TUBE_SEARCH_NEW = 4;
    int HOT_CLASSIFY_NEW = 5;
}
