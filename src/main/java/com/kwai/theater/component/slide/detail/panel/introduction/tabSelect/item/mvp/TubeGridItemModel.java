/*
 * Holder for one page tab of the episode grid, carrying what TubeGridItemLoadPresenter needs to
 * fetch and apply that page.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectAdapter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;

import java.util.List;

public class TubeGridItemModel extends RecyclerItemHolder.ItemHolder<TubeTab> {

    public SlideLocalScene localScene;
    /**
     * Its tubeInfo.tubeId keys both the page request and the page cache.
     */
    public DetailInfo detailInfo;
    public DetailPagePanelParam panelParam;
    public EpisodeSelectAdapter episodeItem;
    /**
     * Episode cells shared with the grid; loaded page details are written into those still lacking
     * one, then episodeItem is notified.
     */
    public List<EpisodeSelectInfo> episodes;
    public RecyclerView recyclerView;
}
