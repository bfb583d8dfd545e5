/*
 * Drives the episode-selection area of the introduction panel. onCreate finds the views. onBind
 * then takes the panel's enter template, builds the range tabs and then the episode strip, and
 * publishes both adapters and their item lists on the shared view so that each row's caller
 * context can reach the other strip. Tapping the count label or the arrow opens a child grid-panel
 * fragment, which is removed on the next open or on a matching panel-hide event, and which
 * receives back presses while it is open. onUnbind undoes the listener and bus registrations that
 * onBind made, so the two calls must alternate.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.response.helper.DetailEpisodeHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.request.DetailCacheManager;
import com.kwai.theater.component.slide.detail.detail.request.TubeRequestHelper;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent;
import com.kwai.theater.component.slide.detail.panel.PanelHomeFragment;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionModel;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter;
import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressableListener;
import com.kwai.theater.framework.core.response.helper.TubeHelper;
import com.kwai.theater.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TubeIntroPresenter extends IntroductionPresenter {

    public RecyclerView tabRecycler;
    /**
     * Horizontal episode strip; its scroll state drives the expand and collapse hints.
     */
    public NonInterceptingRecyclerView episodeRecycler;
    public ImageView arrowIcon;

    public TextView countText;
    /**
     * The grid-panel fragment currently added to the child fragment manager, or null when none is
     * shown; showGridPanel and removeGridPanel keep it in step with the transactions they commit.
     */
    public AdResult gridPanel;

    /**
     * Enter template of the panel, set at the start of onBind and read by both setup methods, the
     * grid panel and click reporting.
     */
    public DetailInfo detailInfo;

    /**
     * Set by the first scroll to the current episode and not cleared anywhere in this class, so it
     * stays set across later binds.
     */
    public boolean hasScrolled;

    /**
     * Hint views at the two ends of the episode strip. onBind starts with expand shown and
     * collapse hidden, which matches a strip sitting at its start.
     */
    public View expandView;
    public View collapseView;

    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                // Runs only when the scroll state changes, not on every scrolled pixel, so the
                // hints update as a drag or fling starts and ends. Direction 1 checks for more
                // content toward the end and -1 toward the start; at the far end, for example,
                // expand hides and collapse shows.
                @Override
                public void onScrollStateChanged(
                        @NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!recyclerView.canScrollHorizontally(1)) {
                        expandView.setVisibility(View.GONE);
                    } else {
                        expandView.setVisibility(View.VISIBLE);
                    }
                    if (!recyclerView.canScrollHorizontally(-1)) {
                        collapseView.setVisibility(View.GONE);
                    } else {
                        collapseView.setVisibility(View.VISIBLE);
                    }
                }
            };

    /**
     * Closes an open grid panel when a panel starts hiding, but only while this introduction view
     * is visible and the hide state equals 1; other states leave the grid panel in place.
     */
    public final DetailPanelListener panelStateListener =
            new DetailPanelListenerAdapter() {
                @Override
                public void onPanelHideStart(int state, BaseKSFragment panel) {
                    super.onPanelHideStart(state, panel);
                    if (view.visibleHelper.isVisible()
                            && state == 1) {
                        removeGridPanel();
                    }
                }
            };

    /**
     * Registered with the introduction controller in onBind. While a grid panel is open, the back
     * press goes to it and its answer is returned; otherwise false lets other handlers act.
     */
    public final BackPressableListener backPressListener =
            new BackPressableListener() {
                @Override
                public boolean onBackPressed() {
                    if (gridPanel != null) {
                        return gridPanel.onBackPressed();
                    }
                    return false;
                }
            };

    /**
     * Builds one tab per 30-episode range. The tab count comes from TubeRequestHelper, and the
     * last tab ends at the total episode count instead of a multiple of 30. With 3 tabs, 75
     * episodes and current episode 45, the labels are 1-30, 31-60 and 61-75, and pageOfEpisode(45)
     * is 2, so the second tab is marked selected. A tab count of 0 leaves the list empty.
     */
    public final void setupTabs() {
        int threshold = TubeRequestHelper.getTabCount(DetailInfoHelper.getTubeInfo(view.panelParam.mEnterTemplate));
        int currentPage = pageOfEpisode(DetailEpisodeHelper.getTubeEpisode(detailInfo).episodeNumber);

        List<TubeTab> tabs = new ArrayList<>();

        int totalEpisodeCount = DetailInfoHelper.getTotalEpisodeCount(detailInfo);
        for (int i = 0; i < threshold; i++) {
            int start = i * 30 + 1;
            int end = (i == threshold - 1) ?
                    totalEpisodeCount : (i + 1) * 30;

            tabs.add(new TubeTab(String.format("%d-%d", start, end), i + 1 == currentPage, i + 1));
        }
        // Published on the shared view, together with the tab adapter below, for
        // EpisodeGridAdapter contexts to copy.
        view.gridTabItems = tabs;

        tabRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        TabAdapter tabAdapter = new TabAdapter(tabs, tabRecycler, view);
        view.tabSelectView = tabAdapter;
        tabRecycler.setAdapter(tabAdapter);
        tabRecycler.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.VISIBLE);

        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        // The label picks one of two prefixes by whether the tube is finished, then appends the
        // total and a fixed suffix. This total comes from TubeInfo directly, while the last tab
        // range uses DetailInfoHelper's total.
        int totalCount = tubeInfo.totalEpisodeCount;
        String currentText = (tubeInfo.isFinished ? "已完结·全" : "更新至") + totalCount + "集";
        countText.setText(currentText);

        // The count text and the arrow both open the same grid panel.
        ScreenUtils.setOnClickListener(this::showGridPanel, countText, arrowIcon);
    }

    /**
     * Builds one entry per episode, each marked selected if it is the current episode and paired
     * with its cached episode from DetailCacheManager. It also remembers the selected entry's
     * index for the first scroll; if no entry matches, index 0 is used.
     */
    public final void setupEpisodeGrid() {
        List<EpisodeSelectInfo> selectInfos = new ArrayList<>();

        int selectedEpisode = DetailEpisodeHelper.getTubeEpisode(detailInfo).episodeNumber;
        int selectedPosition = 0;
        for (int episodeNumber : detailInfo.tubeInfo.episodeNumberList) {
            boolean isSelected = episodeNumber == selectedEpisode;
            if (isSelected) {
                selectedPosition = selectInfos.size();
            }
            selectInfos.add(new EpisodeSelectInfo(episodeNumber, isSelected, DetailCacheManager.getInstance().findEpisode(detailInfo.tubeInfo.tubeId, episodeNumber, TubeHelper.getEpisodeId(episodeNumber, detailInfo.tubeInfo))));
        }

        // 未下发剧集列表时按总集数生成
        if (CollectionUtils.isEmpty(detailInfo.tubeInfo.episodeNumberList)) {
            // With an empty list, 5 total episodes and current episode 3, for example, entries 1
            // to 5 are made and selectedPosition becomes 2.
            for (int episode = 1; episode <= detailInfo.tubeInfo.totalEpisodeCount; episode++) {
                boolean isSelected = episode == selectedEpisode;
                if (isSelected) {
                    selectedPosition = selectInfos.size();
                }
                selectInfos.add(new EpisodeSelectInfo(episode, isSelected, DetailCacheManager.getInstance().findEpisode(detailInfo.tubeInfo.tubeId, episode, TubeHelper.getEpisodeId(episode, detailInfo.tubeInfo))));
            }
        }

        // The same list object goes to the adapter below, so the shared view and the adapter hold
        // the same entries.
        view.introTabItems = selectInfos;

        SelectionModel model = new SelectionModel();
        model.currentDetail = detailInfo;

        EpisodeGridAdapter adapter = new EpisodeGridAdapter(episodeRecycler, view, selectInfos);
        // tabPresenter holds the episode adapter and recyclerView the episode strip; TabAdapter
        // contexts copy both so they can reach this strip.
        view.tabPresenter = adapter;
        view.recyclerView = episodeRecycler;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        episodeRecycler.setLayoutManager(layoutManager);
        episodeRecycler.setAdapter(adapter);

        // Scrolls to the current episode only on the first bind, so a rebind does not reset where
        // the user has scrolled. The current episode's item position is used, placed with a 60dp
        // offset.
        if (!hasScrolled) {
            hasScrolled = true;
            layoutManager.scrollToPositionWithOffset(selectedPosition, ScreenUtils.dip2px(getContext(), 60f));
        }
    }

    // 每 30 集为一个分段，返回从 1 开始的分段序号
    public final int pageOfEpisode(int episode) {
        // Integer division maps episodes 1 to 30 to page 1 and episode 31 to page 2; episode 0
        // also gives 1, because Java truncates -1/30 to 0.
        int pageSize = 30;
        return ((episode - 1) / pageSize) + 1;
    }

    /**
     * The fragment is added with commitAllowingStateLoss so it does not throw after the state has
     * been saved. Each click removes any panel already shown before adding a new instance.
     */
    private void showGridPanel(View v) {
        // 展开选集面板
        removeGridPanel();
        // A half-screen panel opened from the episode area with the same enter template, added
        // under the grid panel container with the tag tube_panel_home.
        gridPanel = PanelHomeFragment.newInstance(DetailPagePanelParam.obtain()
                .setEnterTemplate(detailInfo).setFullPage(false).setOpenFromEpisode(true).setHalfScreenDialogType(2)
        );
        view.introductionController.getChildFragmentManager().beginTransaction().add(SlideDetailIds.grid_panel_container, gridPanel, "tube_panel_home").commitAllowingStateLoss();
        reportExpandClick();
    }

    /**
     * Reports a click on the series-expand button, with panel type FULL or HALF taken from the
     * full-page flag, plus tube and current-episode fields. It runs right after the panel
     * transaction is committed.
     */
    public final void reportExpandClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain(detailInfo)
                        .setPageName("TUBE_INTRODUCE_DETAIL")
                        .setPageParams(
                                ConanParams.create()
                                        .setPanelType(view.panelParam.mIsFullPage ? "FULL" : "HALF")
                                        .setTubeId(DetailInfoHelper.getTubeId(detailInfo))
                                        .setTubeName(DetailInfoHelper.getTubeName(detailInfo))
                                        .build())
                        .setElementName("TUBE_SELECT_SERIES_EXPAND_BUTTON")
                        .setElementParams(
                                ConanParams.create()
                                        .setTubeInfo(DetailInfoHelper.getTubeInfo(detailInfo))
                                        .setPhotoId(DetailInfoHelper.getContentPhotoId(detailInfo))
                                        .setEpisodeNumber(DetailEpisodeHelper.getTubeEpisode(detailInfo).episodeNumber)
                                        .build()));
    }

    public final void removeGridPanel() {
        // With no panel open this does nothing, so the hide listener and each new open can call it
        // at any time.
        if (gridPanel == null) {
            return;
        }

        view.introductionController.getChildFragmentManager().beginTransaction().remove(gridPanel).commitAllowingStateLoss();
        // Cleared at once, so the back-press listener stops forwarding to the removed fragment.
        gridPanel = null;
    }

    /**
     * Delivered on the main thread by EventBus while this object is registered, between onBind and
     * onUnbind; refreshing every row lets each item redraw after an episode unlock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeUnlockEvent(EpisodeUnlockEvent event) {
        // Guards against an event that arrives before the strip was found or before an adapter was
        // set.
        if (episodeRecycler != null && episodeRecycler.getAdapter() != null) {
            episodeRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // Must be set before the setup calls below, which read it.
        detailInfo = view.panelParam.mEnterTemplate;

        // Starts the hints for a strip at its start position, since the scroll listener only
        // corrects them when the scroll state changes.
        expandView.setVisibility(View.VISIBLE);
        collapseView.setVisibility(View.GONE);

        setupTabs();
        setupEpisodeGrid();
        // Added on every bind and removed in onUnbind, which keeps one listener registration per
        // bind.
        episodeRecycler.addOnScrollListener(scrollListener);

        // EventBus throws if the same object registers twice, so each onBind must be followed by
        // onUnbind before the next bind.
        EventBus.getDefault().register(this);
        view.introductionController.addBackPressable(backPressListener);

        DetailPanelNotifier.getInstance().register(panelStateListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // View lookups happen once here; onBind and the listeners rely on these fields being set
        // first.
        findViewById(SlideDetailIds.episode_select_layout).setVisibility(View.VISIBLE);
        tabRecycler = (RecyclerView) findViewById(SlideDetailIds.tab_recycler_view);
        episodeRecycler = (NonInterceptingRecyclerView) findViewById(SlideDetailIds.episode_recycler_view);
        expandView = findViewById(SlideDetailIds.expand_view);
        collapseView = findViewById(SlideDetailIds.collapse_view);
        countText = (TextView) findViewById(SlideDetailIds.episode_count_text);
        arrowIcon = (ImageView) findViewById(SlideDetailIds.episode_count_arrow);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes exactly what onBind added, in the same set: scroll listener, bus registration,
        // back-press listener and panel listener.
        episodeRecycler.removeOnScrollListener(scrollListener);
        EventBus.getDefault().unregister(this);
        view.introductionController.removeBackPressable(backPressListener);
        DetailPanelNotifier.getInstance().unRegister(panelStateListener);
    }
}
