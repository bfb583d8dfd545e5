/*
 * Model shared by the suggestion-page presenters: base list data plus the controller callback they
 * signal searches through and the page parameters that carry the starting word.
 */
package com.kwai.theater.component.search.sug.model;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.search.sug.SearchSugCallback;
import com.kwai.theater.component.search.sug.SearchSugPageParam;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.sug.network.SearchSugListData;

public class SearchSugModel extends BaseMvpModel<SearchSugListData, SearchSugItem> {

    public SearchSugCallback sugController;

    public SearchSugPageParam pageParam;

}
