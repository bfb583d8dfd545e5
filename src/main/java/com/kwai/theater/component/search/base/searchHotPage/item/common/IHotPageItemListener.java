/*
 * A callback for hot-page items: one method handles a click on an item and the other logs its
 * display, and neither accepts a null item.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.common;

import androidx.annotation.NonNull;

import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;

public interface IHotPageItemListener {
    void onItemClick(@NonNull SearchHotPageItem item);

    void logItemShow(@NonNull SearchHotPageItem item);
}
