/*
 * Drives the episode selector in the introduction panel. On bind it reads the entry DetailInfo,
 * builds one tab per page of 30 episodes and a horizontal row of episode items, and stores the
 * lists and both adapters on the shared view so item models can reach them. The count text and
 * expand icon open a half-screen episode grid as a child fragment; back presses go to that child,
 * and the child is removed when the host panel starts hiding with state 1. A scroll listener, the
 * event bus, the back press handler and the panel listener are registered in onBind and each
 * removed in onUnbind, so the two calls must pair.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper2;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.component.slide.detail.detail.request.SlideDetailDataFetcher;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent;
import com.kwai.theater.component.slide.detail.panel.DetailPanelFragment;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionModel;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.utility.ViewUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import mr.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TubeSelectPresenter extends IntroductionPresenter {

    public TextView countText;
    public ImageView expandIcon;
    /**
     * Entry DetailInfo, set at the start of onBind; setupTabs, setupSeries, showPanel and the
     * click report all read it.
     */
    public DetailInfo tubeDetail;
    public RecyclerView tabRecycler;
    public NonInterceptingRecyclerView seriesRecycler;
    /**
     * The open child grid panel, or null when none is shown; dismissPanel and the back handler
     * depend on this null state.
     */
    public BaseFragment panelFragment;
    public View leftArrow;
    public View rightArrow;
    /**
     * Set once the episode row has been scrolled to the current episode and never reset in this
     * class, so later setups on the same instance skip the jump.
     */
    public boolean hasInitScrolled;


    /**
     * Arrows are recomputed only when the scroll state changes; onScrolled just calls through, so
     * positions reached mid-scroll do not update them.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // canScrollHorizontally(1) checks for more content to the right, so leftArrow tracks
            // the right end and rightArrow tracks the left end.
            if (!recyclerView.canScrollHorizontally(1)) {
                leftArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
            }
            if (!recyclerView.canScrollHorizontally(-1)) {
                rightArrow.setVisibility(View.GONE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * Opens the full episode grid as a non-full-page child panel, then reports the expand click.
     * A panel already shown is removed first. commitAllowingStateLoss avoids a crash if this runs
     * after the state has been saved.
     */
    private void showPanel(View view) {
        dismissPanel();
        panelFragment = DetailPanelFragment.newInstance(DetailPagePanelParam
                .obtain()
                .setEnterTemplate(tubeDetail)
                .setFullPage(false)
                .setOpenFromEpisode(true)
                .setHalfScreenDialogType(2));

        // The child is added to the introduction panel's child fragment manager under the tag
        // tube_panel_home, which is the same manager dismissPanel removes it from.
        this.view.introductionPanel.getChildFragmentManager().beginTransaction()
                .add(SlideDetailResourceIds.panel_container, panelFragment, "tube_panel_home")
                .commitAllowingStateLoss();

        reportExpandClick();
    }

    /**
     * tubeDetail must be set before setupTabs and setupSeries read it, and the views found in
     * bindViews must already exist. The arrows start as if the row were at its left end and are
     * only corrected after the first scroll state change.
     */
    @Override
    public void onBind() {
        super.onBind();
        tubeDetail = this.view.panelParam.mEnterTemplate;
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.GONE);
        // Tabs are set up first, so gridTabItems and actorPresenter are already on the view when
        // the episode adapter, whose models read them, is created.
        setupTabs();
        setupSeries();
        seriesRecycler.addOnScrollListener(scrollListener);
        EventBusHelper.getDefault().register(this);
        this.view.introductionPanel.addBackPressable(backListener);
        DetailPanelNotifier.getInstance().register(panelListener);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        findViewById(SlideDetailResourceIds.tube_select_container).setVisibility(View.VISIBLE);
        tabRecycler = (RecyclerView) findViewById(SlideDetailResourceIds.tab_recycler_view);
        seriesRecycler = (NonInterceptingRecyclerView) findViewById(SlideDetailResourceIds.series_recycler_view);
        leftArrow = findViewById(SlideDetailResourceIds.left_arrow);
        rightArrow = findViewById(SlideDetailResourceIds.right_arrow);
        countText = (TextView) findViewById(SlideDetailResourceIds.episode_count_text);
        expandIcon = (ImageView) findViewById(SlideDetailResourceIds.expand_icon);

    }

    @Override
    public void onUnbind() {
        // Each registration made in onBind is removed here; skipping one would leave this
        // presenter receiving events or back presses after unbind.
        super.onUnbind();
        seriesRecycler.removeOnScrollListener(scrollListener);
        EventBusHelper.getDefault().unregister(this);
        this.view.introductionPanel.removeBackPressable(backListener);
        DetailPanelNotifier.getInstance().unRegister(panelListener);
    }

    /**
     * Returns the 1-based page for pages of 30 episodes: episode 30 gives (29/30)+1 = 1, and
     * episode 31 gives (30/30)+1 = 2.
     */
    public final int getPageIndex(int episode) {
        return ((episode - 1) / 30) + 1;
    }

    public final void setupSeries() {
        final List<EpisodeSelectInfo> items = new ArrayList<>();
        final int currentEpisodeNumber = DetailInfoHelper2.getTubeEpisode(tubeDetail).episodeNumber;
        // Stays 0 when no episode matches the current number, so the initial scroll then targets
        // the first item.
        int currentPosition = 0;

        // Items follow the order of episodeNumberList; each records whether it is the current
        // episode and the state DetailRequestManager reports for it at this moment.
        for (int episodeNumber : tubeDetail.tubeInfo.episodeNumberList) {
            if (episodeNumber == currentEpisodeNumber) {
                currentPosition = items.size();
            }
            items.add(new EpisodeSelectInfo(episodeNumber,
                    episodeNumber == currentEpisodeNumber,
                    DetailRequestManager.getInstance()
                            .getEpisodeState(tubeDetail.tubeInfo.tubeId,
                                    episodeNumber,
                                    TubeEpisodeHelper.resolveEpisode(episodeNumber,
                                            tubeDetail.tubeInfo))));
        }

        // EpisodeNumberList为空时，按总集数生成剧集
        if (CollectionUtils.isEmpty(tubeDetail.tubeInfo.episodeNumberList)) {
            // With a totalEpisodeCount of 0 or less this adds nothing, and the row stays empty.
            for (int i = 1; i <= tubeDetail.tubeInfo.totalEpisodeCount; i++) {
                if (i == currentEpisodeNumber) {
                    currentPosition = items.size();
                }
                items.add(new EpisodeSelectInfo(i,
                        i == currentEpisodeNumber,
                        DetailRequestManager.getInstance()
                                .getEpisodeState(tubeDetail.tubeInfo.tubeId,
                                        i,
                                        TubeEpisodeHelper.resolveEpisode(i,
                                                tubeDetail.tubeInfo))));
            }
        }


        // tabItems, tabSelector and recyclerView are published on the view for TabSelectAdapter
        // models to read.
        view.tabItems = items;

        GridSelectionModel gridSelectionModel = new GridSelectionModel();
        gridSelectionModel.detailInfo = tubeDetail;

        // 剧集重新赋值，刷新RecycleView
        final EpisodeSelectAdapter adapter = new EpisodeSelectAdapter(seriesRecycler, view, items);
        view.tabSelector = adapter;
        view.recyclerView = seriesRecycler;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        seriesRecycler.setLayoutManager(linearLayoutManager);
        // A fresh adapter and layout manager replace any earlier ones on every call.
        seriesRecycler.setAdapter(adapter);


        // The first-time jump to the current episode happens only once per presenter, so a later
        // rebuild keeps the user's scroll position. The current episode's item position is used,
        // offset 60dp from the start edge.
        if (!hasInitScrolled) {
            hasInitScrolled = true;
            linearLayoutManager.scrollToPositionWithOffset(currentPosition,
                    ViewUtils2.dp2px(getContext(), 60f));
        }
    }

    public final void setupTabs() {
        final int totalPages = SlideDetailDataFetcher.getPageCount(DetailInfoHelper.getTubeInfo(view.panelParam.mEnterTemplate));
        final int currentPage = getPageIndex(DetailInfoHelper2.getTubeEpisode(tubeDetail).episodeNumber);

        final List<TubeTab> tabs = new ArrayList<>();
        final int totalEpisode = DetailInfoHelper.getEpisodeCount(tubeDetail);

        for (int i = 0; i < totalPages; i++) {
            // 处理TubeTab text
            int endEpisode = (i == totalPages - 1) ? totalEpisode : (i + 1) * 30; // 判断是否为最后一个标签
            // Example: 75 episodes over 3 pages give "1-30", "31-60" and "61-75"; only the last
            // tab ends at the real total instead of a multiple of 30.
            String text = String.format("%d-%d", i * 30 + 1, endEpisode);

            // 处理TubeTab isSelected
            boolean isSelected = false;
            // Tab numbers are 1-based to match getPageIndex, so only the tab holding the current
            // episode is selected.
            if ((i + 1) == currentPage) {
                isSelected = true;
            }

            tabs.add(new TubeTab(text,
                    isSelected,
                    i + 1));
        }
        view.gridTabItems = tabs;

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(linearLayoutManager);

        final TabSelectAdapter tabSelectAdapter = new TabSelectAdapter(tabs, tabRecycler, view);
        // The tab adapter is stored as actorPresenter, which EpisodeSelectAdapter copies into each
        // model as gridModel.
        view.actorPresenter = tabSelectAdapter;
        tabRecycler.setAdapter(tabSelectAdapter);
        tabRecycler.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        expandIcon.setVisibility(View.VISIBLE);

        // 设置显示随更新进度变化的追剧信息
        final TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(tubeDetail);
        final int serialsTotalCount = tubeInfo.totalEpisodeCount;
        final boolean isFinished = tubeInfo.isFinished;

        // “已完结”或“更新至xx集” ——> 已完结·全45集，更新至35集
        final String content = (isFinished ? "已完结·全" : "更新至") + serialsTotalCount + "集";
        countText.setText(content);

        // Both the count text and the expand icon open the same panel through showPanel.
        ViewUtils2.setClickListeners(this::showPanel, countText, expandIcon);
    }

    public final void reportExpandClick() {
        // Page type is FULL or HALF, taken from the panel's mIsFullPage flag, and the queue index
        // is the current episode number.
        ConanReporter.reportClick(ClickMetaData.obtain(tubeDetail)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanRequestParams.create()
                        .setPageType(view.panelParam.mIsFullPage ? "FULL" : "HALF")
                        .setTubeId(DetailInfoHelper.getTubeId(tubeDetail))
                        .setSchemeUrl(DetailInfoHelper.getSchemeUrl(tubeDetail))
                        .toJsonString())
                .setElementName("TUBE_SELECT_SERIES_EXPAND_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setTubeInfo(DetailInfoHelper.getTubeInfo(tubeDetail))
                        .setSourceId(DetailInfoHelper.getSourceId(tubeDetail))
                        .setQueueIndex(DetailInfoHelper2.getTubeEpisode(tubeDetail).episodeNumber)
                        .toJsonString()));

    }

    public final void dismissPanel() {
        // Nothing to remove when no panel is open.
        if (panelFragment == null) {
            return;
        }
        this.view.introductionPanel.getChildFragmentManager().beginTransaction()
                .remove(panelFragment)
                .commitAllowingStateLoss();
        // Clearing the reference makes the back handler return false from then on.
        panelFragment = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeUnlockEvent(final EpisodeUnlockEvent event) {
        // Rebinds every item of the episode row on the main thread; the null checks skip the
        // refresh when the row or its adapter is not yet set.
        if (seriesRecycler != null && seriesRecycler.getAdapter() != null)
            seriesRecycler.getAdapter().notifyDataSetChanged();
    }

    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelHideStart(int state, BaseKSFragment baseFragment) {
            super.onPanelHideStart(state, baseFragment);
            // The child panel is closed only when this view is visible and the hide state is 1;
            // other states leave it open.
            if (view.visibleHelper.isVisible() && state == 1) {
                dismissPanel();
            }
        }
    };

    public final BackPressHandler backListener = new BackPressHandler() {
        @Override
        public boolean onBackPressed() {
            // False when no child panel is open, otherwise whatever the child returns from its own
            // onBackPressed.
            return panelFragment != null && panelFragment.onBackPressed();
        }
    };
}
