/*
 * Runs the tube bar on the home detail page. Episode lock events show or hide the bar and set its
 * episode count text. A bar click, an actors panel event or an open-panel event adds a
 * DetailPanelFragment as a child fragment. When the shared panel notifier reports that panel
 * hiding, it is removed and sliding is enabled again. Back presses reach the panel through a
 * handler on the home state. findViews must run before onBind, which uses the views. onBind
 * registers with MessageBus, the notifier and the back handler, and onUnbind removes all three.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.OpenTubePanelEvent;
import com.kwai.theater.component.model.event.TubeActorsPanelStatusEvent;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.utils.DetailTouchListener;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.component.slide.detail.panel.DetailPanelFragment;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import mr.MessageBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TubeBarPresenter extends HomePresenterBase {
    //已上报的ids
    public final List<String> shownTubeIds = new ArrayList<>();
    public View tubeBar;
    /**
     * Touch area that hands gestures to the detail host through a DetailTouchListener; made
     * visible on bind.
     */
    public View dragView;
    public TextView episodeText;
    //展开的panel
    public BaseFragment panel;
    //展开的pand是否添加了
    public boolean panelAdded;

    //拦截panel的返回事件
    public HomePageHelper backProxy;
    /**
     * The notifier reports every panel, so updatePanelState filters these calls down to the tube
     * panel.
     */
    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelShowStart(int state, BaseKSFragment panel) {
            super.onPanelShowStart(state, panel);
            updatePanelState(state, true);
        }

        @Override
        public void onPanelHideEnd(int state, BaseKSFragment panel) {
            super.onPanelHideEnd(state, panel);
            updatePanelState(state, false);
        }
    };
    /**
     * Consumes back only when a panel exists and handles the press itself; otherwise returns
     * false.
     */
    public final BackPressHandler backListener = new BackPressHandler() {
        @Override
        public boolean onBackPressed() {
            return panel != null && panel.onBackPressed();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        dragView.setVisibility(View.VISIBLE);
        // Keeping this instance lets onUnbind remove the handler from the same helper it was added
        // to.
        backProxy = homeView.homeState;
        backProxy.addBackPressHandler(backListener);
        tubeBar.setOnClickListener(new SafeClickListener(this::onTubeBarClick));
        DetailTouchListener touchListener = new DetailTouchListener(getContext(), homeView.detailHost);
        // With the flag on, the touch listener gets an offset of 0 horizontally and 44dp
        // vertically; with it off no offset is set.
        if (AppConfig.configHolder.getConfig().isSlideTouchOffsetEnabled()) {
            touchListener.setOffset(0.0F, ViewUtils2.dp2px(getContext(), 44.0F));
        }
        dragView.setOnTouchListener(touchListener);
        // Registering makes the @Subscribe methods below receive events on the main thread until
        // onUnbind unregisters.
        MessageBus.getDefault().register(this);
        DetailPanelNotifier.getInstance().register(panelListener);
    }

    @Override
    public void findViews() {
        super.findViews();
        dragView = findView(SlideDetailResourceIds.tubeDragArea);
        tubeBar = findView(SlideDetailResourceIds.tubeBar);
        episodeText = tubeBar.findViewById(SlideDetailResourceIds.tubeBarEpisodeText);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        MessageBus.getDefault().unregister(this);
        backProxy.removeBackPressHandler(backListener);
        DetailPanelNotifier.getInstance().unRegister(panelListener);
    }

    private void onTubeBarClick(View view) {
        // Bar clicks open at position 1 with expanded false; the actors event uses position 0, and
        // OpenTubePanelEvent supplies its own values.
        openTubePanel(1, false);
    }

    public final void reportTubeBarClick(DetailInfo info) {
        ConanReporter.reportClick(ClickMetaData.obtain(info)
                .setPageName(SlideLogHelper.getPageName(info))
                .setElementName("TUBE_BOTTOM_BAR")
                .setElementParams(ConanRequestParams.create().setDetailInfo(info).toJsonString()));
    }

    public final void reportTubeBarShow(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        // Requires a non-null tubeInfo; the only caller here checks it first. The list keeps every
        // tubeId, so each tube's show is reported at most once per instance.
        if (shownTubeIds.contains(tubeInfo.tubeId)) {
            return;
        }
        shownTubeIds.add(tubeInfo.tubeId);
        ConanReporter.reportShow(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_BOTTOM_BAR")
                .setElementParams(ConanRequestParams.create().setDetailInfo(detailInfo).toJsonString()));
    }

    /**
     * 当剧集或剧集面板展开时，视频不可滑动
     */
    public final void updatePanelState(int state, boolean show) {
        // Panel callbacks come from a shared DetailPanelNotifier, so only state 1 while the tube panel
        // state is available is treated as the tube panel.
        if (!homeView.homeState.tubePanelState.isAvailable()) {
            return;
        }
        if (state != 1) {
            return;
        }
        // Sliding is turned off with the same code 12 that onActorsPanelShow passes, and turned
        // back on when the panel hides.
        homeView.homeState.panelExpanded = show;
        homeView.viewPager.setSlideEnabled(!show, 12);
        // Clearing panelAdded on hide end is what lets openTubePanel add a panel again; after an
        // open and a hide, the next click opens a new fragment.
        if (!show) {
            closePanel();
            panelAdded = false;
        }
    }

    public final void openTubePanel(int position, boolean expanded) {
        // Opens only when no panel is added, the page is visible and a current item exists; any
        // failed check returns with no state change.
        if (panelAdded) {
            return;
        }
        if (!homeView.visibilityHelper.isVisible()) {
            return;
        }
        DetailInfo detailInfo = homeView.viewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        panel = DetailPanelFragment.newInstance(DetailPagePanelParam.obtain()
                .setEnterTemplate(detailInfo)
                .setPosition(position)
                .setFullPage(false)
                .setOpenFromEpisode(true)
                .setDetailExpanded(expanded));
        // Added under the tag tube_panel_home; commitAllowingStateLoss lets the commit go through
        // even after the fragment manager has saved state.
        homeView.pageContext.getChildFragmentManager().beginTransaction()
                .add(SlideDetailResourceIds.tubePanelContainer, panel, "tube_panel_home")
                .commitAllowingStateLoss();
        reportTubeBarClick(detailInfo);
        // Set right after the add, so any second open request before the hide callback is ignored.
        panelAdded = true;
    }

    public final void closePanel() {
        if (panel == null) {
            return;
        }
        homeView.pageContext.getChildFragmentManager().beginTransaction()
                .remove(panel)
                .commitAllowingStateLoss();
        // With panel null, the back handler returns false and a repeat closePanel does nothing.
        panel = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActorsPanelShow(TubeActorsPanelStatusEvent event) {
        // Sliding follows the actors panel's visibility; if the event also asks for the detail
        // page, the tube panel opens at position 0.
        homeView.viewPager.setSlideEnabled(!event.getShowPanel(), 12);
        if (event.getShowDetailPage()) {
            openTubePanel(0, false);
        }
    }

    /**
     * 横幅显隐逻辑
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLockStatusEvent(EpisodeUnlockEvent event) {
        DetailInfo info = homeView.viewPager.getCurrentData();
        if (info == null) {
            return;
        }
        // Unlocked: a finished tube with 80 episodes shows 全80集, an ongoing one shows 更新至80集, then
        // the bar appears and its show is reported. Locked hides the bar, and a missing tubeInfo
        // leaves it unchanged.
        if (event.isUnlocked()) {
            TubeInfo tubeInfo = info.tubeInfo;
            if (tubeInfo == null) {
                return;
            }
            if (tubeInfo.isFinished) {
                episodeText.setText("全" + tubeInfo.totalEpisodeCount + "集");
            } else {
                episodeText.setText("更新至" + tubeInfo.totalEpisodeCount + "集");
            }
            tubeBar.setVisibility(View.VISIBLE);
            reportTubeBarShow(info);
        } else {
            tubeBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenTubePanelEvent(OpenTubePanelEvent event) {
        // The event's position and expanded flag go straight to openTubePanel, so the same guards
        // apply.
        openTubePanel(event.getPosition(), event.getDetailExpanded());
    }
}
