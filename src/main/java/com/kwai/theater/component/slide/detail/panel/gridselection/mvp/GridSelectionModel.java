/*
 * Holds mutable state shared by all grid-selection presenters, which read and write these fields
 * directly instead of passing values to each other.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TabAdapter;

public class GridSelectionModel extends BaseMvpModel<DetailResultData, DetailInfo> {
    public TabAdapter tabModel;
    public SlideLocalScene localScene;
    public DetailInfo detailInfo;
    public SelectionParam selectionParam;
    /**
     * This is the 1-based tab page, so the tab index is page - 1.
     */
    public int page;
    public int sourceType;
    /**
     * True while a page load runs; scroll-driven tab syncing is skipped during that time.
     */
    public boolean loading;
    public boolean userScrolled;
    public boolean enabled = true;
    public boolean tabSelected;
}
