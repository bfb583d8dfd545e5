/*
 * Shows a series' episode picker as a grid, with a strip of range tabs above it, inside a
 * half-screen or landscape panel. handleArguments reads the panel parameter from the fragment
 * arguments and picks the orientation and column count. onCreateCallerContext then builds the
 * shared caller context from it, which the adapter, page list and presenters read. onMainStart
 * starts visibility tracking, registers for panel events and builds the tabs, and onDestroyView
 * undoes those registrations. The grid uses AnchorLockGridLayoutManager plus an item decoration,
 * and both share one column count.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.panel.TubePanelTabParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionCallerContext;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.EpisodePanelTabSelectedPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.EpisodeSelectionPanelFirstShowLoadingPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.EpisodeSelectionPanelShowPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.EpisodeSelectionPanelTabClickPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.EpisodeSelectionPanelTitlePresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.EpisodeSelectionScrollPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.EpisodeSelectionAdapter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTabAdapter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

public class GridEpisodeSelectionFragment extends RecyclerFragment<DetailResultData, DetailInfo, SelectionCallerContext> {

    /**
     * Bundle key under which newInstance stores the panel parameter and handleArguments reads it
     * back.
     */
    public static final String KEY_TUBE_PANEL_TAB_PARAM = "KEY_TUBE_PANEL_TAB_PARAM";
    public static final String TAG = GridEpisodeSelectionFragment.class.getSimpleName();

    private DetailInfo mEnterTemplate;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Set when the panel hosting this fragment finishes expanding from half to full screen, and
     * cleared when that panel finishes hiding.
     */
    private boolean mIsFullScreen = false;
    private boolean mIsLandscape;
    private TubePanelTabParam mParam;
    /**
     * Grid column count: 6 by default and in portrait, 4 in landscape. The layout manager and the
     * item decoration both read it, so the offset math matches the grid.
     */
    private int mSpanCount;
    private KsRecyclerView mTabRecyclerView;

    private DetailPanelListener mDetailPanelListener;
    private PageVisibleListener mListener;

    public GridEpisodeSelectionFragment() {
        if (PatchProxy.applyVoid(this, GridEpisodeSelectionFragment.class, "1")) {
            return;
        }
        mSpanCount = 6;
        mDetailPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment panelFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, panelType, panelFragment)) {
                    return;
                }
                // Reacts only to events for the fragment two levels above the caller context's
                // fragment, so events from other panels leave the flag alone; each step of that
                // chain is null-checked first.
                if (panelFragment != null && mCallerContext.mFragment != null && mCallerContext.mFragment.getParentFragment() != null && mCallerContext.mFragment.getParentFragment().getParentFragment() != null && panelFragment.equals(mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                    mIsFullScreen = false;
                }
            }

            @Override
            public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment panelFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, panelType, panelFragment)) {
                    return;
                }
                if (panelFragment != null && mCallerContext.mFragment != null && mCallerContext.mFragment.getParentFragment() != null && mCallerContext.mFragment.getParentFragment().getParentFragment() != null && panelFragment.equals(mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                    mIsFullScreen = true;
                }
            }
        };
        mListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Logs a page-show event each time the helper reports the page visible, so showing
                // the panel again logs again.
                logShow();
            }

            @Override
            public void onPageInvisible() {
            }
        };
    }

    /**
     * Maps an episode to its 1-based tab index at 30 episodes per tab, using the number
     * getExcitingEpisodeNumber returns: 30 gives 29/30+1 = 1, and 31 gives 30/30+1 = 2. The caller
     * context and its enter template must already be set.
     */
    private int getEpisodePCount(int episode) {
        Object result = PatchProxy.applyInt(GridEpisodeSelectionFragment.class, "14", this, episode);
        return (result != PatchProxyResult.class) ? ((Number) result).intValue() : (TubeInfoHelper.getExcitingEpisodeNumber(episode, mCallerContext.mEnterTemplate.tubeInfo) - 1) / 30 + 1;
    }

    /**
     * Builds one tab per 30-episode range and marks the tab holding the playing episode as
     * selected. The tab count comes from DataFetcherTubeImpl, and the last tab ends at the series'
     * total rather than at a multiple of 30.
     */
    private void handleTubeTabs() {
        if (PatchProxy.applyVoid(this, GridEpisodeSelectionFragment.class, "5")) {
            return;
        }

        int episodePCount = DataFetcherTubeImpl.getEpisodePCount(DetailInfoHelper.getTubeInfo(mCallerContext.mEnterTemplate));
        int episodePCount2 = getEpisodePCount(mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber);
        // Stores the selected tab index on the caller context, so code sharing it starts from the
        // playing episode's range.
        mCallerContext.mCurrentSelectedPCursor = episodePCount2;
        ArrayList<TubeTab> tubeTabs = new ArrayList<>();

        int totalEpisodeCount = DetailInfoHelper.getTubeTotalEpisodeCount(mEnterTemplate);
        for (int i = 0; i < episodePCount; i++) {
            // Example: 75 episodes in 3 tabs give the labels 1-30, 31-60 and 61-75.
            int end = (i == episodePCount - 1) ? totalEpisodeCount : 30 * (i + 1);
            String text = String.format("%d-%d", 30 * i + 1, end);
            // Tab indices are 1-based, so tab i is selected when i+1 equals the playing episode's
            // tab.
            boolean selected = (i + 1 == episodePCount2);
            tubeTabs.add(new TubeTab(text, selected, i + 1));
        }
        // A horizontal strip, not reversed.
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        TubeTabAdapter tubeTabAdapter = new TubeTabAdapter(tubeTabs, mIsLandscape);
        // The adapter is kept on the caller context as well as being set on the strip.
        mCallerContext.mTubeTabAdapter = tubeTabAdapter;
        mTabRecyclerView.setAdapter(tubeTabAdapter);
        mTabRecyclerView.setVisibility(View.VISIBLE);
    }

    private void logShow() {
        if (PatchProxy.applyVoid(this, GridEpisodeSelectionFragment.class, "15")) {
            return;
        }
        ConanLogReporter.logPageShowEvent(this);
    }

    /**
     * Creates the fragment with the parameter serialized into its arguments. The fragment cannot
     * start without it, because handleArguments reports failure when it is missing.
     */
    public static GridEpisodeSelectionFragment newInstance(TubePanelTabParam tubePanelTabParam) {
        Object result = PatchProxy.applyOneRefs(tubePanelTabParam, null, GridEpisodeSelectionFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (GridEpisodeSelectionFragment) result;
        }

        GridEpisodeSelectionFragment gridEpisodeSelectionFragment = new GridEpisodeSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TUBE_PANEL_TAB_PARAM, tubePanelTabParam);
        gridEpisodeSelectionFragment.setArguments(bundle);
        return gridEpisodeSelectionFragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, GridEpisodeSelectionFragment.class, "9")) {
            return;
        }
        // Adds six child presenters to the root presenter, in this order.
        presenter.addPresenter(new EpisodeSelectionPanelShowPresenter());
        presenter.addPresenter(new EpisodeSelectionPanelFirstShowLoadingPresenter());
        presenter.addPresenter(new EpisodeSelectionPanelTabClickPresenter());
        presenter.addPresenter(new EpisodeSelectionScrollPresenter());
        presenter.addPresenter(new EpisodePanelTabSelectedPresenter());
        presenter.addPresenter(new EpisodeSelectionPanelTitlePresenter());
    }

    @Override
    public int getLayoutResId() {
        // Depends on mIsLandscape, so it gives the right layout only after handleArguments has
        // run.
        return mIsLandscape ? R.layout.ksad_tube_episode_grid_select_panel_landscape_fragment : R.layout.ksad_tube_episode_grid_select_panel_fragment;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_episode_choose_recycler_view;
    }

    @Override
    public boolean handleArguments() {
        Object result = PatchProxy.apply(this, GridEpisodeSelectionFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        try {
            // A missing arguments bundle, or a value of another type, throws here and is handled
            // by the catch below.
            TubePanelTabParam tubePanelTabParam = (TubePanelTabParam) getArguments().getSerializable(KEY_TUBE_PANEL_TAB_PARAM);
            mParam = tubePanelTabParam;
            if (tubePanelTabParam == null) {
                return false;
            }
            // A dialog type of 3 selects the landscape layout and 4 columns; any other type uses
            // portrait and 6.
            mIsLandscape = tubePanelTabParam.mDialogType == 3;
            mSpanCount = mIsLandscape ? 4 : 6;
            mEnterTemplate = tubePanelTabParam.mEnterTemplate;
        } catch (Throwable th) {
            Logger.printStackTrace(th);
            // Drops the unreadable entry from the arguments; a failure while removing it is
            // ignored.
            try {
                getArguments().remove(KEY_TUBE_PANEL_TAB_PARAM);
            } catch (Throwable th2) {
                // ignore
            }
        }
        // Success means an enter template was read, so a parameter without one also reports
        // failure.
        return mEnterTemplate != null;
    }

    @Override
    public RecyclerAdapter<DetailInfo, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, GridEpisodeSelectionFragment.class, "13");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter) result;
        }
        return new EpisodeSelectionAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<DetailResultData, DetailInfo> onCreatePageList() {
        Object result = PatchProxy.apply(this, GridEpisodeSelectionFragment.class, "12");
        if (result != PatchProxyResult.class) {
            return (PageList) result;
        }
        // Needs the caller context, since the scene and selection parameter come from it.
        return new EpisodeSelectionChoosePageList(mCallerContext.mSlideScene, mCallerContext.mSelectionParam);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, GridEpisodeSelectionFragment.class, "6")) {
            return;
        }
        super.onDestroyView();
        // Resets the navigation bar color that onMainStart changed while the panel was shown.
        getActivity().getWindow().setNavigationBarColor(-16777216);
        // The helper is only created in onMainStart, so it may still be null here.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.unRegisterListener(mListener);
            mFragmentPageVisibleHelper.stopObserveViewVisible();
        }
        // Pairs with the register call in onMainStart, so the panel notifier stops calling this
        // fragment once its view is gone.
        DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, GridEpisodeSelectionFragment.class, "4")) {
            return;
        }
        super.onMainStart();
        // Tracks whether the container view is visible, passing 70 as the helper's threshold
        // argument, and reports to mListener.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.registerListener(mListener);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        DetailPanelNotifier.getInstance().register(mDetailPanelListener);
        // The tab strip must be found before handleTubeTabs runs, since that method sets its
        // layout manager and adapter.
        mTabRecyclerView = (KsRecyclerView) findViewById(R.id.ksad_tube_panel_tab_strip);
        handleTubeTabs();
        getActivity().getWindow().setNavigationBarColor(-1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, GridEpisodeSelectionFragment.class, "3")) {
            return;
        }
        super.onViewCreated(view, bundle);
    }

    @Override
    public SelectionCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, GridEpisodeSelectionFragment.class, "8");
        if (result != PatchProxyResult.class) {
            return (SelectionCallerContext) result;
        }
        // Reads mParam and mEnterTemplate, so handleArguments must have succeeded before this
        // runs; a null mParam would throw here.
        mCallerContext = new SelectionCallerContext();
        mCallerContext.mSlideScene = mParam.mSlideLocalScene;
        mCallerContext.mEnterTemplate = mEnterTemplate;
        mCallerContext.mHalfScreenDialogType = mParam.mDialogType;
        SelectionParam selectionParam = new SelectionParam();
        selectionParam.mSlideLocalScene = mParam.mSlideLocalScene;
        selectionParam.mEnterTemplate = mEnterTemplate;
        // The playing episode is the enter template's episode number; handleTubeTabs turns it into
        // the selected tab index.
        selectionParam.mPlayingTubeEpisodeNumber = EpisodeInfoHelper.getTubeEpisode(selectionParam.mEnterTemplate).episodeNumber;
        mCallerContext.mSelectionParam = selectionParam;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(DetailResultData detailResultData) {
        Object result = PatchProxy.applyOneRefs(detailResultData, this, GridEpisodeSelectionFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result;
        }
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, getClass(), "1")) {
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                int columns = mSpanCount;
                // The gap is 4 dp in landscape and 8 dp in portrait.
                int gap = mIsLandscape ? ViewUtils.dip2px(view.getContext(), 4.0f) : ViewUtils.dip2px(view.getContext(), 8.0f);
                int position = parent.getChildAdapterPosition(view);
                // The column comes from the adapter position, which matches the grid only when
                // each item takes one span.
                int column = position % columns;
                // Spreads the gap so that neighbouring columns end up exactly one gap apart and
                // the outer edges get none. Example with 6 columns and a 24 px gap: column 0 gets
                // left 0 and right 20, column 1 gets left 4 and right 16, and column 5 gets left
                // 20 and right 0. Each cell gives up 20 px in total, so all columns stay the same
                // width.
                outRect.left = (gap * column) / columns;
                outRect.right = gap - ((column + 1) * gap / columns);
                // Row spacing is 8 dp below every item in both orientations.
                outRect.bottom = ViewUtils.dip2px(view.getContext(), 8.0f);
            }
        };
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(DetailResultData detailResultData) {
        Object result = PatchProxy.applyOneRefs(detailResultData, this, GridEpisodeSelectionFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        // Uses the same mSpanCount as the decoration, so offsets and columns line up.
        return new AnchorLockGridLayoutManager(mContext, mSpanCount);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public String getPage2() {
        return "TUBE_SELECT_SERIES";
    }
}
