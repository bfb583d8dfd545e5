/*
 * Holds the shared state handed to every presenter of an episode cell in the introduction panel's
 * episode list. It adds to the recycler context, which supplies the bound model, position and
 * fragment. Presenters read the entering template to learn the playing episode and tube, and the
 * scene and panel parameters to shape requests and styling. It also carries the tab and episode
 * adapters and the tab list.
 */
package com.kwai.theater.component.panel.introduction.tabSelect.item.mvp;

import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.ct.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.panel.introduction.tabSelect.PanelIntroductionEpisodeSelectAdapter;
import com.kwai.theater.component.panel.introduction.tabSelect.PanelIntroductionEpisodeTabAdapter;

import java.util.List;

public class IntroductionChooseItemCallerContext extends PresenterHolder.RecyclerContext<EpisodeSelectInfo> {
    public CtAdTemplate mEnterCtAdTemplate;
    public SlideLocalScene mSlideLocalScene;
    public DetailPagePanelParam mTubePanelParam;
    public PanelIntroductionEpisodeTabAdapter mTabRecyclerAdapter;
    public PanelIntroductionEpisodeSelectAdapter mEpisodeRecyclerAdapter;
    public List<TubeTab> mTubeTabList;
}
