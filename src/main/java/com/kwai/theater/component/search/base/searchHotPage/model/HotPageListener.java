/*
 * Callback contract with one retry hook for the hot page.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

public interface HotPageListener {
    void onRetry();
}
