/*
 * Context for the tab item presenters of the episode picker, whose model is a TubeTab. Beyond the
 * base recycler context it carries public fields for the episode select list, its adapter and
 * recycler view, the local scene, the panel parameters and a detail info. This puts the episode
 * list next to the tabs in one place.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.PanelIntroductionEpisodeSelectAdapter;

import java.util.List;

public class IntroductionChooseTabItemCallerContext extends PresenterHolder.RecyclerContext<TubeTab> {
    public List<EpisodeSelectInfo> mEpisodeSelectInfoList;
    public PanelIntroductionEpisodeSelectAdapter mPanelIntroductionEpisodeSelectAdapter;
    public RecyclerView mEpisodeSelectRecyclerView;
    public SlideLocalScene mSlideLocalScene;
    public DetailPagePanelParam mTubePanelParam;
    public DetailInfo mDetailInfo;
}
