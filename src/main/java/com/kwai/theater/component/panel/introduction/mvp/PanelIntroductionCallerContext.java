/*
 * Public state shared by the introduction panel's presenters, read through the cast done in the
 * base presenter's onBind. The actors presenter reads mFragment and mTubePanelParam from here, and
 * release() does nothing, so every field keeps its reference until the context itself is dropped.
 */
package com.kwai.theater.component.panel.introduction.mvp;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.panel.introduction.PanelIntroductionFragment;
import com.kwai.theater.component.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.panel.introduction.tabSelect.PanelIntroductionEpisodeSelectAdapter;
import com.kwai.theater.component.panel.introduction.tabSelect.PanelIntroductionEpisodeTabAdapter;
import com.kwai.theater.framework.core.mvp.CallerContext;

import java.util.List;

public class PanelIntroductionCallerContext extends CallerContext {
    public SlideLocalScene mSlideScene;
    /**
     * Must hold a non-null mEnterTemplate.tubeInfo before the actors presenter binds, since it
     * dereferences that chain without checks.
     */
    public DetailPagePanelParam mTubePanelParam;
    public PanelIntroductionFragment mFragment;
    public List<TubeTab> mTubeTabList;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public TextView mTitlebarTextView;
    public PanelIntroductionEpisodeSelectAdapter mPanelIntroductionEpisodeSelectAdapter;
    public PanelIntroductionEpisodeTabAdapter mTubeTabAdapter;
    public List<EpisodeSelectInfo> mEpisodeSelectInfoList;
    public RecyclerView mEpisodeSelectRecyclerView;

    @Override
    public void release() {
    }
}
