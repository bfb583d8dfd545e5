/*
 * A hot page view takes a listener through withClickListener, which returns a non-null view for
 * chaining, then receives items and a display status through updateContentView.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

import androidx.annotation.NonNull;

import java.util.List;

public interface IHotPageView {
    @NonNull
    IHotPageView withClickListener(IHotPageViewListener hotPageViewListener);

    void updateContentView(List<SearchHotPageItem> list, HotPageViewStatus hotPageViewStatus);
}
