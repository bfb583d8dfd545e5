/*
 * Callbacks that a history row fires for taps on its more, add or plain form, and for its first
 * exposure.
 */
package com.kwai.theater.component.search.base.searchHis.item.model;

import com.kwai.theater.framework.core.search.ISearchHisData;

public interface SearchHisItemModel {
    void onMoreClick();

    void onAddClick();

    void onDefaultClick(ISearchHisData hisData);

    void onItemExposed(ISearchHisData hisData);
}
