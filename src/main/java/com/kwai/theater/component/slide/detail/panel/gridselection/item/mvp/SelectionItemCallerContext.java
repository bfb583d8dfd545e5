/*
 * Recycler context for DetailInfo items that adds public fields shared by item presenters; nothing
 * here assigns them, so each stays null until set.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionCallerContext;

public class SelectionItemCallerContext extends PresenterHolder.RecyclerContext<DetailInfo> {
    /**
     * Context of the enclosing selection panel, reachable from each item.
     */
    public SelectionCallerContext mSelectionCallerContext;
    public SelectionParam mSelectionParam;
    /**
     * Adapter over the DetailInfo list; its second type argument is left open.
     */
    public RecyclerAdapter<DetailInfo, ?> mRecyclerAdapter;
    public SlideLocalScene mSlideScene;
}
