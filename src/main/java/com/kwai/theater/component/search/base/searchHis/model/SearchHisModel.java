/*
 * A search-history model that has exactly the item callbacks and adds nothing to them.
 */
package com.kwai.theater.component.search.base.searchHis.model;

import com.kwai.theater.component.search.base.searchHis.item.model.SearchHisItemModel;

public interface SearchHisModel extends SearchHisItemModel {
}
