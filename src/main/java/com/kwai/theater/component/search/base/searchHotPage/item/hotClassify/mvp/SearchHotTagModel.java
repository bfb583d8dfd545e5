/*
 * List item model wrapping one SearchHotTagInfo; the adapter copies rankType into it so presenters
 * can read it.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;

public class SearchHotTagModel extends RecyclerItem.BaseListItem<SearchHotTagInfo> {
    public int rankType;
}
