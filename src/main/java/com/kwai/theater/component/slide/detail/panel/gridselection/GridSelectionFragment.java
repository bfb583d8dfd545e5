/*
 * Shows a six-column grid of episodes for one series, with a horizontal strip of tabs above it,
 * each tab covering a range of 30 episodes. newInstance puts a TubePanelTabParam into the
 * arguments, and checkArguments reads back that param and its detail info. createCallerContext
 * then builds the shared GridSelectionModel from both; it dereferences tabParam and detailInfo, so
 * it relies on checkArguments having filled them first. The model's scene and SelectionParam feed
 * the page list, and setupTabs stores the current page and tab adapter back into the model.
 * onMainStart starts the visibility tracking, registers the panel listener, builds the tabs and
 * whitens the navigation bar; onDestroyView reverses each of those steps.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.TubeEpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.request.SlideDetailDataFetcher;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.TubePanelTabParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionModel;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.GridScrollPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.GridSelectionPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.GridSelectionScrollPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.GridTabPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.GridVisibilityPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.presenter.LoadingPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.GridSelectionAdapter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.GridSelectionPageList;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TabAdapter;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

public class GridSelectionFragment extends PageFragment<DetailResultData, DetailInfo, GridSelectionModel> {

    public static final String TAG = GridSelectionFragment.class.getSimpleName();

    /**
     * Both fields are filled by checkArguments and read by createCallerContext and setupTabs.
     */
    public TubePanelTabParam tabParam;
    public DetailInfo detailInfo;

    /**
     * This is the tab strip, separate from the inherited grid recyclerView. It stays null until
     * onMainStart looks it up.
     */
    public KsRecyclerView recyclerView2;
    public VisibleHelper visibleHelper;
    /**
     * Set true when this panel starts expanding from half to full height, and set back to false
     * when it starts hiding.
     */
    public boolean isSwipeUp;
    /**
     * The notifier is a shared singleton, so each callback acts only when the notified fragment is
     * the grandparent of the model's fragment. Events from any other panel are ignored.
     */
    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {

        @Override
        public void onHalfToFullStart(@PanelType int panelType, BaseKSFragment fragment) {
            // Each link of the parent chain is null-checked before equals. A fragment not yet
            // attached two levels deep simply leaves the flag unchanged.
            if (null != fragment
                    && null != ((GridSelectionModel) callerContext).fragment
                    && null != ((GridSelectionModel) callerContext).fragment.getParentFragment()
                    && null != ((GridSelectionModel) callerContext).fragment.getParentFragment().getParentFragment()
                    && fragment.equals(((GridSelectionModel) callerContext).fragment.getParentFragment().getParentFragment())) {
                isSwipeUp = true;
            }
        }

        @Override
        public void onPanelHideStart(@PanelType int panelType, BaseKSFragment fragment) {
            if (null != fragment
                    && null != ((GridSelectionModel) callerContext).fragment
                    && null != ((GridSelectionModel) callerContext).fragment.getParentFragment()
                    && null != ((GridSelectionModel) callerContext).fragment.getParentFragment().getParentFragment()
                    && fragment.equals(((GridSelectionModel) callerContext).fragment.getParentFragment().getParentFragment())) {
                isSwipeUp = false;
            }
        }
    };

    /**
     * Every time the container becomes visible, a page-show report is sent through dismissPanel.
     * Becoming invisible does nothing.
     */
    public final VisibleListener visibleListener = new VisibleListener() {
        @Override
        public void onVisible() {
            dismissPanel();
        }

        @Override
        public void onInvisible() {
        }
    };

    public static GridSelectionFragment newInstance(TubePanelTabParam tubeFragmentTabParam) {
        GridSelectionFragment fragment = new GridSelectionFragment();
        Bundle arguments = new Bundle();
        // The key must match the one checkArguments reads back.
        arguments.putSerializable("KEY_TUBE_PANEL_TAB_PARAM", tubeFragmentTabParam);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public PageList<DetailResultData, DetailInfo> createPageList() {
        // The page list is built from values in the caller context, so the model has to exist
        // before this is called.
        return new GridSelectionPageList(
                ((GridSelectionModel) callerContext).localScene,
                ((GridSelectionModel) callerContext).selectionParam);
    }

    // 剧集所在的 tab 页（每页 30 集，从 1 开始）
    public final int getPageCount(int n) {
        // The episode number is first mapped to an index through tubeInfo. For example, index 31
        // gives (30)/30+1 = 2, index 30 gives 29/30+1 = 1, and index 0 gives -1/30+1 = 1, because
        // Java integer division truncates toward zero.
        return (TubeEpisodeHelper.getEpisodeIndex(n, ((GridSelectionModel) callerContext).detailInfo.tubeInfo) -1)  / 30 + 1;
    }

    public final void setupTabs() {

        // The tab count comes from the series' episode count. The tab holding the playing episode
        // is saved as the model's current page.
        int tabCount = SlideDetailDataFetcher.getPageCount(DetailInfoHelper.getTubeEpisodeCount(((GridSelectionModel) callerContext).detailInfo));
        int currentPageCount = getPageCount(((GridSelectionModel) callerContext).selectionParam.mPlayingTubeEpisodeNumber);
        ((GridSelectionModel) callerContext).page = currentPageCount;

        ArrayList<TubeTab> tabList = new ArrayList<TubeTab>();
        // Only the last tab's upper bound uses this last episode number; every other tab ends at a
        // multiple of 30.
        int totalEpisodes = DetailInfoHelper.getLastEpisodeNumber(detailInfo);
        for (int index = 0; index < tabCount; index++) {

            String tabName;
            boolean selected;
            int pageNumber;

            // With 3 tabs and a last episode of 75, the labels come out as "1-30", "31-60" and
            // "61-75". With a tab count of zero, no tabs are added.
            if (index == tabCount - 1) {
                pageNumber = totalEpisodes;
            } else {
                pageNumber = (index + 1) * 30;
            }

            tabName = String.format("%d-%d", index * 30 + 1, pageNumber);

            // The tab is selected when its 1-based number equals the page that holds the playing
            // episode.
            if (index + 1 == currentPageCount) {
                selected = true;
            } else {
                selected = false;
            }

            tabList.add(new TubeTab(tabName, selected, index + 1));
        }

        // Orientation 0 makes the strip horizontal, and the false argument keeps it in normal
        // order rather than reversed.
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        TabAdapter tabAdapter = new TabAdapter(tabList);
        ((GridSelectionModel) callerContext).tabModel = tabAdapter;
        recyclerView2.setAdapter(tabAdapter);
        recyclerView2.setVisibility(View.VISIBLE);
    }

    public final void dismissPanel() {
        // Its only action is to report a page show for this fragment.
        ConanReporter.reportPageShow(this);
    }

    @Override
    public GridSelectionModel createCallerContext() {

        // The new model is stored in the inherited callerContext field as well as returned, and
        // later methods read it from that field.
        callerContext = new GridSelectionModel();

        ((GridSelectionModel) callerContext).localScene = tabParam.mSlideLocalScene;
        ((GridSelectionModel) callerContext).detailInfo = detailInfo;
        ((GridSelectionModel) callerContext).sourceType = tabParam.mDialogType;

        SelectionParam selectionParam = new SelectionParam();
        selectionParam.mSlideLocalScene = tabParam.mSlideLocalScene;
        selectionParam.mEnterTemplate = detailInfo;
        // The playing episode number recorded here decides which tab setupTabs selects.
        selectionParam.mPlayingTubeEpisodeNumber = TubeEpisodeInfoHelper.getTubeEpisode(detailInfo).episodeNumber;
        ((GridSelectionModel) callerContext).selectionParam = selectionParam;

        return (GridSelectionModel) callerContext;
    }

    @Override
    public RecyclerAdapter<DetailInfo, ?> createAdapter() {
        return new GridSelectionAdapter(this, recyclerView, callerContext);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(DetailResultData listResultPackage) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State stt) {
                super.getItemOffsets(outRect, view, parent, stt);
                int dp8 = ViewUtils.dp2px(view.getContext(), 8.0f);
                // The column is the adapter position modulo 6, matching the six spans. Right of
                // column c plus left of column c+1 equals dp8, so adjacent items sit 8dp apart and
                // the outer edges get 0. For example, with dp8 = 24px, column 0 gets 0/20, column
                // 1 gets 4/16, and column 5 gets 20/0. Every item loses the same width, so all
                // columns stay equal.
                int childAdapterPosition = parent.getChildAdapterPosition(view) % 6;
                outRect.left = (childAdapterPosition * dp8) / 6;
                outRect.right = dp8 - ((childAdapterPosition + 1) * dp8 / 6);
                // This adds an 8dp gap below every row.
                outRect.bottom = ViewUtils.dp2px(view.getContext(), 8.0f);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager(DetailResultData listResultPackage) {
        // The span count of 6 must match the modulo 6 used in the item decoration.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        return gridLayoutManager;
    }


    @Override
    public int getLayoutResId() {
        // The layout is picked from the theme at the moment the view is inflated.
        return ThemeUtils.isDarkTheme() ? SlideDetailLayouts.gridSelectionPanelDark : SlideDetailLayouts.gridSelectionPanel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This resets the navigation bar that onMainStart turned white.
        getActivity().getWindow().setNavigationBarColor(Color.BLACK);
        // visibleHelper is null when onMainStart never ran.
        if (null != visibleHelper) {
            visibleHelper.removeVisibleListener(visibleListener);
            visibleHelper.release();
        }
        // Unregistering stops the singleton notifier from holding the listener, and through it
        // this fragment, after the view is gone.
        DetailPanelNotifier.getInstance().unRegister(panelListener);
    }

    @Override
    public void onMainStart() {
        super.onMainStart();
        visibleHelper = new VisibleHelper(this, mContainerView, 70);
        visibleHelper.addVisibleListener(visibleListener);
        visibleHelper.start();
        DetailPanelNotifier.getInstance().register(panelListener);
        // The tab strip must be looked up before setupTabs, which dereferences recyclerView2.
        recyclerView2 = (KsRecyclerView) findViewById(SlideDetailResourceIds.tabRecyclerView);
        setupTabs();
        getActivity().getWindow().setNavigationBarColor(Color.WHITE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void addPresenters(@NonNull Presenter presenter) {
        presenter.addPresenter(new GridVisibilityPresenter());
        presenter.addPresenter(new LoadingPresenter());
        presenter.addPresenter(new GridSelectionScrollPresenter());
        presenter.addPresenter(new GridSelectionPresenter());
        presenter.addPresenter(new GridScrollPresenter());
        presenter.addPresenter(new GridTabPresenter());
    }

    @Override
    public int getRecyclerViewId() {
        return SlideDetailResourceIds.gridRecyclerView;
    }

    @Override
    public boolean checkArguments() {
        try {
            // Any failure while reading, such as missing arguments or a value of the wrong type,
            // is logged. The key is then dropped from the arguments, and a second failure there is
            // ignored.
            TubePanelTabParam tubePanelTabParam = (TubePanelTabParam) getArguments().getSerializable("KEY_TUBE_PANEL_TAB_PARAM");
            tabParam = tubePanelTabParam;
            if (tubePanelTabParam == null) {
                return false;
            }
            detailInfo = tabParam.mEnterTemplate;
        } catch (Throwable th) {
            Logger.printStackTrace(th);
            try {
                getArguments().remove("KEY_TUBE_PANEL_TAB_PARAM");
            } catch (Throwable unused) {
            }
        }
        // True only when a param was found and it carried detail info. A null param returns false
        // earlier.
        return this.detailInfo != null;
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
