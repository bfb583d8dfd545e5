/*
 * Display states that are passed with the item list to IHotPageView.updateContentView.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

public enum HotPageViewStatus {
    NORMAL,
    PLACE_HOLDER,
    EMPTY,
    ERROR
}
