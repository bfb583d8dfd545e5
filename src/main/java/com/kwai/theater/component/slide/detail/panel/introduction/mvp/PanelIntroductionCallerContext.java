/*
 * Shared state passed to the introduction panel presenters: the host fragment, panel parameters,
 * tube tabs, title bar and episode-select views with their adapters, a visibility helper and the
 * scene. Every field is public and writable by any holder of the context.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.mvp;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.PanelIntroductionFragment;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.PanelIntroductionEpisodeSelectAdapter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.PanelIntroductionEpisodeTabAdapter;
import com.kwai.theater.framework.core.mvp.CallerContext;

import java.util.List;

public class PanelIntroductionCallerContext extends CallerContext {
    /**
     * The actors presenter uses this fragment's activity for dialogs, uses it as the Glide host,
     * and uses its grandparent fragment to match panel events.
     */
    public PanelIntroductionFragment mFragment;
    /**
     * The actors presenter reads mEnterTemplate.tubeInfo for actor data and mIsFullPage to choose
     * between the FULL and HALF page types and click behaviour.
     */
    public DetailPagePanelParam mTubePanelParam;
    public List<TubeTab> mTubeTabList;

    public TextView mTitlebarTextView;
    public RecyclerView mEpisodeSelectRecyclerView;
    public PanelIntroductionEpisodeSelectAdapter mPanelIntroductionEpisodeSelectAdapter;
    public PanelIntroductionEpisodeTabAdapter mTubeTabAdapter;
    public List<EpisodeSelectInfo> mEpisodeSelectInfoList;

    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public SlideLocalScene mSlideScene;

    public PanelIntroductionCallerContext() {}

    /**
     * Nothing is cleared here, so the references stay until the context itself is dropped.
     */
    @Override
    public void release() {}
}
