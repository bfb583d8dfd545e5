package com.kwai.theater.component.search.base.searchHotPage.model;

/**
 * Callback for a refresh request from the hot page view. By default a refresh does nothing (as
 * HotPageListenerHelper's bindListener, which the implementers hand it to).
 */
public interface IHotPageViewListener {
    default void onRefreshClick() {
    }
}
