/*
 * Holder for one episode cell: the cell's EpisodeSelectInfo plus the scene, panel settings and
 * current DetailInfo that the click and style presenters copy or read on bind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectAdapter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.TabSelectAdapter;

import java.util.List;

public class TubeEpisodeChooseModel extends RecyclerItemHolder.ItemHolder<EpisodeSelectInfo> {

    public SlideLocalScene localScene;
    /**
     * Its mIsFullPage flag picks the full-page styling, the request sources and the FULL or HALF
     * report value.
     */
    public DetailPagePanelParam panelParam;
    public TabSelectAdapter gridModel;
    public EpisodeSelectAdapter gridItem;
    /**
     * Detail of the episode now showing; its tube episode number is compared with the tapped
     * cell's number, and its tubeInfo must be set before bind.
     */
    public DetailInfo detailInfo;
    public List<TubeTab> episodes;
}
