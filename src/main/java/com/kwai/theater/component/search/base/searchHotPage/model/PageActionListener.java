/*
 * Single callback, onRetry, through which a page view passes on a retry request.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

public interface PageActionListener {
    void onRetry();
}
