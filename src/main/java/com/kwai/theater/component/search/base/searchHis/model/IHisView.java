package com.kwai.theater.component.search.base.searchHis.model;

import com.kwai.theater.framework.core.search.ISearchHisData;

import java.util.List;

/**
 * The search history view as its page and its bubbles see it: the page fills it and listens to
 * it; a bubble tells it of a tap or a show, the fold marker of the two fold toggles.
 */
public interface IHisView {
    void updateTitleView(String title);

    IHisView withHisListener(IHisViewClickListener listener);

    void updateContentView(List<ISearchHisData> data);

    void updateHisFoldLine(int line);

    void onBottomTipClick();

    void onTopTipClick();

    void onItemClick(ISearchHisData item);

    void onItemShow(ISearchHisData item);
}
