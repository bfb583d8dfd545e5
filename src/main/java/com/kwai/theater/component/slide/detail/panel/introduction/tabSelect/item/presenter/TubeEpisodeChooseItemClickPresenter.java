/*
 * Handles a tap on one episode cell: works out which 30-episode page holds the tapped episode,
 * takes that page from DetailRequestManager's cache or fetches it once, then either opens a scheme
 * or posts an EpisodeSelectEvent, and reports the click. onBind copies the holder's data into
 * fields, and later steps read those fields rather than the holder. The request field is the
 * single in-flight fetch shared by handleClick, its UI-thread callbacks and onUnbind, while
 * isUnbound makes dispatchEpisodeSelect drop results that arrive after onUnbind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.scheme.SchemeActionHandler;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper2;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.request.DetailPageRequest;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseItem;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseModel;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

import event.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分集选择 Item 点击， Presenter 层
 */
public class TubeEpisodeChooseItemClickPresenter extends TubeEpisodeChooseItem implements View.OnClickListener {

    /**
     * Set by onUnbind and cleared by onBind; checked by dispatchEpisodeSelect so an answer for a
     * cell that has been unbound posts nothing.
     */
    public boolean isUnbound;
    /**
     * Number of the episode currently showing, not of this cell.
     */
    public int episodeNumber;
    /**
     * This cell's EpisodeSelectInfo, taken from the holder on bind.
     */
    public EpisodeSelectInfo selectedItem;
    public TubeInfo tubeInfo;

    public SlideLocalScene localScene;

    /**
     * Holder position, used only in the error log.
     */
    public int episodeIndex;
    /**
     * Detail of the tapped episode as last dispatched; null when the tap was on the episode
     * already showing in the half panel.
     */
    public DetailInfo detailInfo;
    public DetailPagePanelParam panelParam;

    /**
     * At most one page fetch at a time; non-null means a fetch is running.
     */
    public NetworkRequest2<DetailPageRequest, DetailResultData> request;

    @Override
    public void onBind() {
        super.onBind();
        this.episodeIndex = ((TubeEpisodeChooseModel) this.holder).position;
        this.localScene = ((TubeEpisodeChooseModel) this.holder).localScene;
        this.panelParam = ((TubeEpisodeChooseModel) this.holder).panelParam;
        this.selectedItem = ((TubeEpisodeChooseModel) this.holder).item;
        // This line and the next both need the holder's detailInfo to be set, or they fail.
        this.episodeNumber = DetailInfoHelper2.getTubeEpisode(((TubeEpisodeChooseModel) this.holder).detailInfo).episodeNumber;
        this.tubeInfo = ((TubeEpisodeChooseModel) this.holder).detailInfo.tubeInfo;
        // Reset so a reused presenter dispatches again after a previous onUnbind.
        isUnbound = false;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The whole cell is the tap target.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        isUnbound = true;
        // A cancelled request calls nothing back, so it is cleared here for the next bind's taps.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public final void dispatchEpisodeSelect(@Nullable List<DetailInfo> response, @Nullable DetailInfo detailInfo) {
        // A fetch finishing after the cell was unbound must not navigate or report.
        if (isUnbound) {
            return;
        }
        this.detailInfo = detailInfo;
        RecyclerItemHolder.ItemHolder itemHolder = this.holder;
        KSFragment fragment = null;
        // When the fetched detail belongs to the same tube, it takes the favourite flag from the
        // tube info captured on bind, so the event carries the favourite state known on bind.
        if (detailInfo != null && this.tubeInfo.tubeId.equals(detailInfo.tubeInfo.tubeId)) {
            detailInfo.tubeInfo.isFavorite = this.tubeInfo.isFavorite;
        }
        // The event's fragment is the holder fragment's grandparent; it stays null if the holder
        // fragment or its parent is missing.
        if (((TubeEpisodeChooseModel) itemHolder).fragment != null) {
            KSFragment parent = ((TubeEpisodeChooseModel) itemHolder).fragment.getParentFragment();
            if (parent != null) {
                fragment = parent.getParentFragment();
            }
        }
        // With the config switch on, navigation goes through a scheme built from the tube id and
        // the tapped and current episode numbers, and no event is posted.
        if (AppConfig.episodeSchemeJump.getValue().isEnabled()) {
            ClickAction action = new ClickAction();
            // The fetched detail's tube id is preferred; on the same-episode path detailInfo is
            // null, so the bound tube's id is used.
            String tubeId = this.detailInfo != null ? DetailInfoHelper.getTubeId(this.detailInfo) : this.tubeInfo.tubeId;
            // episodeNum falls back to 0 when there is no selected item.
            action.scheme = "xifan://theater/home?schemeType=2&pageType=3&tubeId=" +
                    tubeId + "&episodeNum=" +
                    (selectedItem != null ? selectedItem.getEpisodeNumber() : 0) + "&feedJumpSource=1" +
                    "&fromEpisodeNum=" + episodeNumber +
                    "&selectSourceType=1";
            SchemeActionHandler.handleScheme(action);
            Logger2.info("TubeEpisodeChooseItemClickPresenter", "doClick scheme: " + action.scheme);
        } else {
            // A null response only comes from the same-episode shortcut in handleClick, and the
            // event's first argument is true for that case.
            if (response == null) {
                EventDispatcher.getDefault().post(new EpisodeSelectEvent(true, null, this.detailInfo, fragment));
            } else {
                EventDispatcher.getDefault().post(new EpisodeSelectEvent(false, response, this.detailInfo, fragment));
            }
        }
        // Reports nothing when detailInfo is null, so the same-episode shortcut is never reported.
        reportClick(detailInfo);
    }

    @NonNull
    public final NetworkRequest2<DetailPageRequest, DetailResultData> createRequest(final String tubeId,
                                                                                    final int pageNumber) {
        return new NetworkRequest2<DetailPageRequest, DetailResultData>() {
            @NonNull
            @Override
            public DetailPageRequest buildRequest() {
                // Asks for page pageNumber of 30 episodes of tubeId; in the full-page panel both
                // sources are PANEL_DETAIL_EPISODE_SELECT_SELF, otherwise FEED_PAGE and the
                // scene's jump source.
                return new DetailPageRequest(TubeParam.newInstance()
                        .setFeedJumpSource(panelParam.mIsFullPage ? FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value :
                                FeedJumpSource.FEED_PAGE.value
                        )
                        .setJumpSource(panelParam.mIsFullPage ? FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value :
                                localScene.jumpSource
                        )
                        .setTubeId(tubeId)
                        .setCount(30)
                        .setPage(pageNumber)
                );
            }

            @NonNull
            @Override
            public DetailResultData parseData(String response) throws JSONException {
                JSONObject json = new JSONObject(response);
                // The parsed data keeps the scene captured on bind.
                DetailResultData responseData = new DetailResultData(localScene);
                responseData.parseJson(json);
                return responseData;
            }
        };
    }

    public final void handleClick() {
        // Tapping the episode already showing in the half panel only dispatches an event with no
        // list and no detail; in the full-page panel the same tap still loads the page.
        if (selectedItem.getEpisodeNumber() == episodeNumber &&
                !((TubeEpisodeChooseModel) holder).panelParam.mIsFullPage) {
            dispatchEpisodeSelect(null, null);
            return;
        }
        // episodes are requested in pages of 30
        final int pageNumber = (TubeEpisodeHelper.getEpisodeIndex(selectedItem.getEpisodeNumber(), tubeInfo) - 1) /
                30 + 1;
        DetailResultData responseData =
                DetailRequestManager.getInstance().getCache(tubeInfo.tubeId, pageNumber);
        // A cached page is used only if its list is non-empty; an empty cached page falls through
        // to a fresh request.
        if (responseData != null && CollectionUtils3.isNotEmpty(responseData.getCtAdTemplateList())) {
            // The tapped episode's detail is looked up by tube id, episode number and episode
            // index.
            DetailInfo detailInfo = DetailRequestManager.getInstance()
                    .getDetailInfo(tubeInfo.tubeId, selectedItem.getEpisodeNumber(),
                            TubeEpisodeHelper.getEpisodeIndex(selectedItem.getEpisodeNumber(), tubeInfo));
            dispatchEpisodeSelect(responseData.getCtAdTemplateList(), detailInfo);
            return;
        }
        // A request in flight ignores further taps; it is cleared in the UI-thread callbacks and on
        // unbind.
        if (request != null) {
            return;
        }
        // createRequest reads panelParam and localScene from the fields set on bind.
        request = createRequest(tubeInfo.tubeId, pageNumber);
        request.execute(new NetworkCallback<DetailPageRequest, DetailResultData>() {
            @Override
            public void onSuccess(@NonNull DetailPageRequest pageRequest,
                                  @NonNull final DetailResultData response) {
                // Both callbacks move to the UI thread before touching request or dispatching.
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        List<DetailInfo> dataList = response.getCtAdTemplateList();
                        // An empty page is neither cached nor dispatched; request is cleared so a
                        // later tap on this cell can try again.
                        if (CollectionUtils3.isEmpty(dataList)) {
                            request = null;
                            return;
                        }
                        // Caching before the lookup lets later taps on any episode of this page
                        // take the cache path above.
                        DetailRequestManager.getInstance().putCache(tubeInfo.tubeId, pageNumber, response);
                        DetailInfo detailInfo = DetailRequestManager.getInstance().getDetailInfo(tubeInfo.tubeId, selectedItem.getEpisodeNumber(),
                                TubeEpisodeHelper.getEpisodeIndex(selectedItem.getEpisodeNumber(), tubeInfo));
                        dispatchEpisodeSelect(dataList, detailInfo);
                        // Cleared after dispatch so the next tap can fetch.
                        request = null;
                    }
                });
            }

            @Override
            public void onError(@NonNull DetailPageRequest pageRequest, int errorCode, String errorMsg) {
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // On error nothing is cached or dispatched; clearing request lets the user
                        // tap again.
                        Logger2.info("TubeEpisodeChooseItemClickPresenter",
                                ("p: " + episodeIndex + ", handleClickItem request onError"));
                        request = null;
                    }
                });

            }
        });
    }

    public final void reportClick(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        // Page params carry the bound tube and FULL or HALF for the panel type; the element param
        // is the tapped episode number, or -1 when that episode is a highlight episode of
        // detailInfo's tube.
        ConanReporter.reportClick(
                ClickMetaData.obtain(detailInfo)
                        .setPageName("TUBE_INTRODUCE_DETAIL")
                        .setPageParams(ConanRequestParams.create().setTubeInfo(tubeInfo).setPanelType(
                                        ((TubeEpisodeChooseModel) holder).panelParam.mIsFullPage ? "FULL" : "HALF")
                                .build())
                        .setElementName("TUBE_SERIES_BUTTON")
                        .setElementParams(ConanRequestParams.create()
                                .setEpisodeNumber(TubeEpisodeHelper.isHighlightEpisode(selectedItem.getEpisodeNumber(), detailInfo.tubeInfo) ? -1 : selectedItem.getEpisodeNumber())
                                .build())
        );
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils2.isFastClick judges too quick are dropped before any lookup or
        // request.
        if (ViewUtils2.isFastClick()) {
            return;
        }
        handleClick();
    }
}
