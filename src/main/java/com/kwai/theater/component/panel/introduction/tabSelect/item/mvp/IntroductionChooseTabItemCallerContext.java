/*
 * Holds the shared state for presenters of a tab cell in the introduction panel, adding to the
 * recycler context that supplies the bound TubeTab. Besides the template, scene and panel
 * parameters, it carries the episode list, its RecyclerView and its adapter, so a tab cell's
 * presenters can reach the episode grid's data and views.
 */
package com.kwai.theater.component.panel.introduction.tabSelect.item.mvp;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.ct.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.panel.introduction.tabSelect.PanelIntroductionEpisodeSelectAdapter;

import java.util.List;

public class IntroductionChooseTabItemCallerContext extends PresenterHolder.RecyclerContext<TubeTab> {
    public CtAdTemplate mCtAdTemplate;
    public SlideLocalScene mSlideLocalScene;
    public DetailPagePanelParam mTubePanelParam;
    public List<EpisodeSelectInfo> mEpisodeSelectInfoList;
    public RecyclerView mEpisodeSelectRecyclerView;
    public PanelIntroductionEpisodeSelectAdapter mPanelIntroductionEpisodeSelectAdapter;
}
