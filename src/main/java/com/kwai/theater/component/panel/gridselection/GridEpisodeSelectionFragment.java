/*
 * Grid panel for choosing an episode: it reads a TubePanelTabParam from the fragment arguments and
 * builds a SelectionCallerContext that the adapter, page list and presenters share. Episodes are
 * shown in a six-column grid, with a horizontal strip of tabs above it; each tab covers 30
 * episodes, and the playing episode's tab is selected. handleArguments must set mParam and
 * mEnterTemplate before onCreateCallerContext reads them, and onMainStart then builds the tabs
 * from that context. The panel tracks full-screen state through DetailPanelNotifier and reports a
 * page-show event each time it becomes visible. It turns the navigation bar white in onMainStart
 * and black again in onDestroyView.
 */
package com.kwai.theater.component.panel.gridselection;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.ct.fragment.RecyclerFragment;
import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.TubePanelTabParam;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionCallerContext;
import com.kwai.theater.component.panel.gridselection.presenter.EpisodePanelTabSelectedPresenter;
import com.kwai.theater.component.panel.gridselection.presenter.EpisodeSelectionPanelFirstShowLoadingPresenter;
import com.kwai.theater.component.panel.gridselection.presenter.EpisodeSelectionPanelShowPresenter;
import com.kwai.theater.component.panel.gridselection.presenter.EpisodeSelectionPanelTabClickPresenter;
import com.kwai.theater.component.panel.gridselection.presenter.EpisodeSelectionPanelTitlePresenter;
import com.kwai.theater.component.panel.gridselection.presenter.EpisodeSelectionScrollPresenter;
import com.kwai.theater.component.panel.gridselection.request.EpisodeSelectionAdapter;
import com.kwai.theater.component.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.panel.gridselection.tab.TubeTabAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GridEpisodeSelectionFragment extends RecyclerFragment<CtAdResultData, CtAdTemplate, SelectionCallerContext> {
    public static final String TAG = GridEpisodeSelectionFragment.class.getSimpleName();
    public static final String KEY_TUBE_PANEL_TAB_PARAM = "KEY_TUBE_PANEL_TAB_PARAM";
    /**
     * Created in onMainStart and released in onDestroyView. It is null until onMainStart runs,
     * which is why teardown checks for null.
     */
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private CtAdTemplate mEnterTemplate;
    /**
     * Written only by mDetailPanelListener: true once the panel holding this page finishes going
     * from half to full screen, false once that panel finishes hiding.
     */
    private boolean mIsFullScreen;
    private TubePanelTabParam mParam;
    private KsRecyclerView mTabRecyclerView;
    // 剧集面板状态
    private final DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment fragment) {
            // Events arrive for any panel fragment, so the chain from mCallerContext.mFragment to
            // its parent and grandparent must be non-null before comparing. Any null ends the
            // callback and leaves the state unchanged.
            if (fragment == null || mCallerContext.mFragment == null || mCallerContext.mFragment.getParentFragment() == null || mCallerContext.mFragment.getParentFragment().getParentFragment() == null) {
                return;
            }
            // Reacts only when the notified fragment is the grandparent of
            // mCallerContext.mFragment.
            if (fragment.equals(mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                mIsFullScreen = true;
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment fragment) {
            if (fragment == null || mCallerContext.mFragment == null || mCallerContext.mFragment.getParentFragment() == null || mCallerContext.mFragment.getParentFragment().getParentFragment() == null) {
                return;
            }
            if (fragment.equals(mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                mIsFullScreen = false;
            }
        }
    };

    private final PageVisibleListener mListener = new PageVisibleListener() {
        // Reports a page-show event on every visible transition seen by
        // mFragmentPageVisibleHelper, so showing and hiding the page repeatedly gives one event
        // per show.
        public void onPageVisible() {
            logShow();
        }

        public void onPageInvisible() {
        }
    };

    /**
     * Maps an episode to its 1-based tab of 30 episodes, using the number returned by
     * TubeInfoHelper.getExcitingEpisodeNumber. A value of 30 gives 29/30+1 = 1, 31 gives 30/30+1 =
     * 2, and 61 gives 3.
     */
    private int getEpisodePCount(int currentEpisodeNumber) {
        int exciting = TubeInfoHelper.getExcitingEpisodeNumber(currentEpisodeNumber, mCallerContext.mEnterTemplate.tubeInfo);
        return (exciting - 1) / 30 + 1;
    }

    /**
     * Requires mCallerContext and mTabRecyclerView to be set already, so onMainStart calls it
     * right after findViewById.
     */
    private void handleTubeTabs() {
        CtAdTemplate tubeTemplate = mCallerContext.mEnterTemplate;
        int episodePCount = DataFetcherTubeImpl.getEpisodePCount(CtAdTemplateHelper.getTubeInfo(tubeTemplate));
        int episodeP = getEpisodePCount(mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber);
        // The tab holding the playing episode is also stored in the shared caller context, where
        // other code that uses this context can read it.
        mCallerContext.mCurrentSelectedPCursor = episodeP;
        List<TubeTab> list = new ArrayList<>();
        int totalEpisodeCount = CtAdTemplateHelper.getTubeTotalEpisodeCount(mEnterTemplate);
        for (int i = 0; i < episodePCount; i++) {
            boolean isSelected = false;
            // Each tab spans 30 episodes except the last, which ends at the total episode count.
            // With 3 tabs and 75 episodes, the labels are 1-30, 31-60 and 61-75.
            int endNumber = i == episodePCount - 1 ? totalEpisodeCount : (i + 1) * 30;
            String desc = String.format("%d-%d", i * 30 + 1, endNumber);
            // Tab numbers are 1-based (i + 1), matching getEpisodePCount. At most one tab is
            // selected, and none is when the playing episode's tab number exceeds episodePCount.
            if (i + 1 == episodeP) {
                isSelected = true;
            }
            list.add(new TubeTab(desc, isSelected, i + 1));
        }

        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        TubeTabAdapter adapter = new TubeTabAdapter(list, true);
        // Kept in the caller context so that code sharing the context can reach the tab strip's
        // adapter.
        mCallerContext.mTubeTabAdapter = adapter;
        mTabRecyclerView.setAdapter(adapter);
        mTabRecyclerView.setVisibility(View.VISIBLE);

    }

    private void logShow() {
        ConanLogReporter.logPageShowEvent(this);
    }

    /**
     * The param travels as a Serializable in the arguments Bundle, and handleArguments reads it
     * back.
     */
    public static GridEpisodeSelectionFragment newInstance(TubePanelTabParam param) {
        GridEpisodeSelectionFragment fragment = new GridEpisodeSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TUBE_PANEL_TAB_PARAM, param);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each presenter is added as a child of the given presenter, in the order listed.
     */
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new EpisodeSelectionPanelShowPresenter());
        presenter.addPresenter(new EpisodeSelectionPanelFirstShowLoadingPresenter());
        presenter.addPresenter(new EpisodeSelectionPanelTabClickPresenter());
        presenter.addPresenter(new EpisodeSelectionScrollPresenter());
        presenter.addPresenter(new EpisodePanelTabSelectedPresenter());
        presenter.addPresenter(new EpisodeSelectionPanelTitlePresenter());
    }

    public int getLayoutResId() {
        return R.layout.ksad_tube_episode_grid_select_panel_fragment;
    }

    public int getRecyclerViewId() {
        return R.id.ksad_episode_choose_recycler_view;
    }

    public boolean enableLazy() {
        return false;
    }

    public String getPage2() {
        return "TUBE_SELECT_SERIES";
    }

    /**
     * Returns false when the arguments cannot be used. If reading them throws, the error is logged
     * and the key is removed; the result then depends on whether mEnterTemplate was already set.
     */
    public boolean handleArguments() {
        try {
            mParam = (TubePanelTabParam) getArguments().getSerializable(KEY_TUBE_PANEL_TAB_PARAM);
            if (mParam == null) {
                return false;
            } else {
                mEnterTemplate = mParam.mEnterTemplate;
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);

            try {
                getArguments().remove(KEY_TUBE_PANEL_TAB_PARAM);
            } catch (Throwable ignored) {
            }
        }
        // Also false when the param exists but carries a null mEnterTemplate.
        return mEnterTemplate != null;
    }

    @Override
    public RecyclerAdapter<CtAdTemplate, ?> onCreateAdapter() {
        return new EpisodeSelectionAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<CtAdResultData, CtAdTemplate> onCreatePageList() {
        return new EpisodeSelectionChoosePageList(mCallerContext.mSlideScene, mCallerContext.mSelectionParam);
    }

    /**
     * Reads mParam without a null check, so it depends on handleArguments having set it first.
     */
    @Override
    public SelectionCallerContext onCreateCallerContext() {
        mCallerContext = new SelectionCallerContext();
        mCallerContext.mSlideScene = mParam.mSlideLocalScene;
        mCallerContext.mEnterTemplate = mEnterTemplate;
        mCallerContext.mHalfScreenDialogType = mParam.mDialogType;
        SelectionParam param = new SelectionParam();
        param.mSlideLocalScene = mParam.mSlideLocalScene;
        param.mEnterTemplate = mEnterTemplate;
        // The playing episode number is taken from the enter template. handleTubeTabs later uses
        // it to choose the selected tab, and it reaches the page list through mSelectionParam.
        param.mPlayingTubeEpisodeNumber = EpisodeInfoHelper.getTubeEpisode(param.mEnterTemplate).episodeNumber;
        mCallerContext.mSelectionParam = param;
        return mCallerContext;
    }

    /**
     * Splits one 8dp gap across six columns so that each item's left plus right offset is 5/6 of
     * the gap. Columns therefore keep equal widths while neighbours sit a full gap apart. With a
     * 24px gap, column 0 gets 0/20, column 1 gets 4/16 and column 5 gets 20/0; column 0's right of
     * 20 plus column 1's left of 4 makes 24.
     */
    public RecyclerView.ItemDecoration onCreateItemDecoration(CtAdResultData currentData) {
        return new RecyclerView.ItemDecoration() {
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemWidth = ViewUtils.dip2px(view.getContext(), 8.0F);
                // The column index comes from the adapter position modulo 6, which must match the
                // span count in onCreateLayoutManager.
                int position = parent.getChildAdapterPosition(view) % 6;
                outRect.left = position * itemWidth / 6;
                outRect.right = itemWidth - (itemWidth * (position + 1)) / 6;
                outRect.bottom = ViewUtils.dip2px(view.getContext(), 8.0F);
            }
        };
    }

    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(CtAdResultData currentData) {
        // Six spans, matching the modulo used by the item decoration.
        return new GridLayoutManager(mContext, 6);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onMainStart() {
        super.onMainStart();
        // Visibility is observed only from here, once mContainerView exists; onDestroyView stops
        // it.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.registerListener(mListener);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        // 注册面板状态监听
        DetailPanelNotifier.getInstance().register(mDetailPanelListener);

        mTabRecyclerView = (KsRecyclerView) findViewById(R.id.ksad_tube_panel_tab_strip);
        handleTubeTabs();
        // Turns the navigation bar white while the panel is shown; onDestroyView sets it back to
        // black.
        getActivity().getWindow().setNavigationBarColor(Color.WHITE);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Sets black whatever the color was before onMainStart.
        getActivity().getWindow().setNavigationBarColor(Color.BLACK);
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.unRegisterListener(mListener);
            mFragmentPageVisibleHelper.stopObserveViewVisible();
        }
        // 移除面板状态监听
        DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
    }
}
