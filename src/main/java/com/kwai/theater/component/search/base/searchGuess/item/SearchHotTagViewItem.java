package com.kwai.theater.component.search.base.searchGuess.item;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;

// 搜索热词 item
public class SearchHotTagViewItem extends RecyclerItem.BaseListItem<SearchHotTagItem> {

}
