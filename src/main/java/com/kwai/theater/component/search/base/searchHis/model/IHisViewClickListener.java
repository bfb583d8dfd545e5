package com.kwai.theater.component.search.base.searchHis.model;

import com.kwai.theater.framework.core.search.ISearchHisData;

/**
 * What the search history view tells its page: the edit button, delete-all (confirmed), the
 * finished edit, the fold toggles, and a tap on or the first show of a history word.
 */
public interface IHisViewClickListener {
    void onDeleteClick();

    void onDeleteAllClick();

    void onComplete();

    void onBottomTipClick();

    void onTopTipClick();

    void onItemClick(ISearchHisData hisData);

    void onItemShow(ISearchHisData hisData);
}
