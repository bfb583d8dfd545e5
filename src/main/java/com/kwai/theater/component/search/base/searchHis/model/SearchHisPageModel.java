/*
 * A page-level history model that adds loading, clearing and completion to the item callbacks.
 */
package com.kwai.theater.component.search.base.searchHis.model;

import com.kwai.theater.component.search.base.searchHis.item.model.SearchHisItemModel;

public interface SearchHisPageModel extends SearchHisItemModel {
    void onComplete();

    void loadHistory();

    void clearHistory();
}
