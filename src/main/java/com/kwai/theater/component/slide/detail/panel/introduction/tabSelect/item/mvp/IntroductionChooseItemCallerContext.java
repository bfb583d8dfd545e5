/*
 * Per-cell context for the episode item presenters of the introduction episode picker. It adds the
 * local scene, panel parameters, both picker adapters, the tab list and the entry detail to the
 * base recycler context, with EpisodeSelectInfo as the model.
 * PanelIntroductionChooseItemClickPresenter reads the scene, panel parameters and entry detail on
 * bind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.PanelIntroductionEpisodeSelectAdapter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.PanelIntroductionEpisodeTabAdapter;

import java.util.List;

public class IntroductionChooseItemCallerContext
        extends PresenterHolder.RecyclerContext<EpisodeSelectInfo> {
    public SlideLocalScene mSlideLocalScene;
    public DetailPagePanelParam mTubePanelParam;
    public PanelIntroductionEpisodeTabAdapter mTabRecyclerAdapter;
    public PanelIntroductionEpisodeSelectAdapter mEpisodeRecyclerAdapter;
    public List<TubeTab> mTubeTabList;
    /**
     * Detail the panel was opened from; click handling takes its tube, and its episode number as
     * the one now playing.
     */
    public DetailInfo mEnterDetailInfo;
}
