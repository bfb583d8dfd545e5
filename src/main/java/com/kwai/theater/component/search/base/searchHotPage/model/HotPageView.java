/*
 * Hot page view contract: setListener returns a non-null HotPageView, and updateView takes the
 * items and a status.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

import androidx.annotation.NonNull;

import java.util.List;

public interface HotPageView {
    @NonNull
    HotPageView setListener(HotPageListener hotPageListener);

    void updateView(List<SearchHotPageItem> list, HotPageViewStatus status);
}
