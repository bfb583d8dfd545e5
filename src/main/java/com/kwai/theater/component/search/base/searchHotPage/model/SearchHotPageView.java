/*
 * Contract for a view that shows hot page items with a status and takes a retry listener,
 * returning itself for chaining.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

import androidx.annotation.NonNull;

import java.util.List;

public interface SearchHotPageView {
    @NonNull
    SearchHotPageView setListener(PageActionListener pageActionListener);

    void showPage(List<SearchHotPageItem> list, HotPageViewStatus hotPageViewStatus);
}
