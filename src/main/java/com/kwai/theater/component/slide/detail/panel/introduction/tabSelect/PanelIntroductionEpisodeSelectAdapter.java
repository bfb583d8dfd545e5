package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.PanelIntroductionChooseItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter.PanelIntroductionEpisodeInfoPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

/**
 * The introduction panel's strip of episodes (one chip an episode, the one playing marked): each
 * chip shows its number and opens its episode on a tap, reading the panel's parameters from the
 * panel's caller context.
 */
public class PanelIntroductionEpisodeSelectAdapter
        extends RecyclerAdapter<EpisodeSelectInfo, IntroductionChooseItemCallerContext> {
    private final PanelIntroductionCallerContext mPanelCallerContext;

    public PanelIntroductionEpisodeSelectAdapter(RecyclerView recyclerView,
            PanelIntroductionCallerContext panelCallerContext, List<EpisodeSelectInfo> list) {
        super(panelCallerContext.mFragment, recyclerView, list);
        mPanelCallerContext = panelCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.panel_introduction_episode_select_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new PanelIntroductionEpisodeInfoPresenter());
        presenter.addPresenter(new PanelIntroductionChooseItemClickPresenter());
        return presenter;
    }

    @Override
    public IntroductionChooseItemCallerContext onCreateCallerContext() {
        return new IntroductionChooseItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(IntroductionChooseItemCallerContext callerContext, int position) {
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mSlideLocalScene = mPanelCallerContext.mSlideScene;
        callerContext.mTubePanelParam = mPanelCallerContext.mTubePanelParam;
        callerContext.mTabRecyclerAdapter = mPanelCallerContext.mTubeTabAdapter;
        callerContext.mEpisodeRecyclerAdapter = this;
        callerContext.mTubeTabList = mPanelCallerContext.mTubeTabList;
        callerContext.mEnterDetailInfo = mPanelCallerContext.mTubePanelParam.mEnterTemplate;
    }
}
