package com.kwai.theater.component.search.base.searchHotPage.model;

/**
 * Callback for a refresh request from the hot page view.
 */
public interface IHotPageViewListener {
    void onRefreshClick();
}
