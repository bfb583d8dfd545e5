/*
 * Handles a tap on one episode cell of the grid selection panel. It looks up the page of detail
 * data for that episode in the DetailRequestManager cache, fetches it when absent, and for locked
 * episodes may append the following page. dispatchItemClick then either opens a deep link or posts
 * an EpisodeSelectEvent, and reportClick logs the click. pendingRequest keeps at most one request
 * in flight and is cleared by the posted callback tasks. The destroyed flag, set on unbind, turns
 * late dispatches into no-ops. onBind must run before a tap, since it fills the fields that
 * handleClickItem reads.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.scheme.SchemeActionHandler;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.request.DetailPageRequest;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.component.slide.detail.detail.request.SlideDetailDataFetcher;
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.GridSelectionItem;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.GridSelectionItemState;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.GridSelectionPageList;
import com.kwai.theater.component.slide.detail.utils.PanelSelectUtils;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧集选择格子中单集条目被点击时的处理.
 */
public class TubeEpisodeChooseItemPresenter extends GridSelectionItem implements View.OnClickListener {

    /**
     * Set false in onBind and true in onUnbind. While it is true, dispatchItemClick returns at
     * once, so a response arriving after unbind does nothing.
     */
    public boolean destroyed;

    /**
     * Copied from the holder position in onBind and used only in log text.
     */
    public int page;

    /**
     * Starts as the bound item, but dispatchItemClick may replace it with a matching entry from
     * the fetched list. It can therefore differ from holder.detailInfo.
     */
    public DetailInfo detailInfo;

    /**
     * Its item count decides whether the loaded cells already cover the expected unlock range,
     * which skips a next-page request.
     */
    public GridSelectionPageList gridRequest;

    public SelectionParam selectionParam;

    public SlideLocalScene localScene;

    /**
     * Non-null while a page request is in flight. handleClickItem starts no second request while
     * it is set, each of the four callback tasks resets it to null, and onUnbind cancels it.
     */
    public NetworkRequest2<DetailPageRequest, DetailResultData> pendingRequest;

    /**
     * Copies holder state into fields and registers panelListener. The holder's pageList must be a
     * GridSelectionPageList or the cast throws.
     */
    @Override
    public void onBind() {
        super.onBind();
        GridSelectionItemState state = holder;
        detailInfo = state.detailInfo;
        this.page = state.position;
        localScene = state.localScene;
        destroyed = false;
        gridRequest = (GridSelectionPageList) state.pageList;
        selectionParam = state.panelModel.selectionParam;

        // The episode number and locked flag of this value drive the branches in handleClickItem.
        this.tubeEpisode = EpisodeHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(state.detailInfo));
        // Paired with unRegister in onUnbind so the listener lives exactly as long as the binding.
        DetailPanelNotifier.getInstance().register(panelListener);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The whole cell root view is the click target.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Set before cancelling so any task already posted drops its dispatch.
        this.destroyed = true;
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
        }
        DetailPanelNotifier.getInstance().unRegister(panelListener);
    }

    public TubeEpisode tubeEpisode;

    /**
     * True after the panel holding this cell finishes expanding from half to full, and false after
     * it hides. reportClick sends it as the FULL or HALF page type.
     */
    public boolean fullMode;

    /**
     * Both callbacks act only when the event's fragment equals the grandparent of the holder's
     * fragment, the same fragment carried by EpisodeSelectEvent. The null checks along the chain
     * ignore events while any link is missing.
     */
    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment baseFragment) {
            if (baseFragment != null && holder.fragment != null &&
                    holder.fragment.getParentFragment() != null &&
                    holder.fragment.getParentFragment().getParentFragment() != null &&
                    baseFragment.equals(holder.fragment.getParentFragment().getParentFragment())) {
                fullMode = true;
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment baseFragment) {
            if (baseFragment != null && holder.fragment != null &&
                    holder.fragment.getParentFragment() != null &&
                    holder.fragment.getParentFragment().getParentFragment() != null &&
                    baseFragment.equals(holder.fragment.getParentFragment().getParentFragment())) {
                fullMode = false;
            }
        }
    };

    @Override
    public void onClick(@NonNull View v) {
        // Rapid repeated taps are dropped before any cache lookup or request.
        if (ViewUtils2.isFastClick()) {
            return;
        }
        handleClickItem();
    }

    /**
     * A null list comes only from a tap on the episode that was playing when the panel opened.
     * That case posts the event with its first flag true and no list.
     */
    public final void dispatchItemClick(List<DetailInfo> adTemplateList) {
        if (destroyed) {
            return;
        }
        GridSelectionItemState state = holder;
        // For a re-creation episode, the first list entry with the same episode number replaces
        // detailInfo; if none matches, detailInfo is unchanged. With a null list the entry
        // template is used instead.
        if (TubeEpisodeHelper.isReCreation(DetailInfoHelper.getEpisodeNumber(this.detailInfo), this.detailInfo.tubeInfo)) {
            if (adTemplateList != null) {
                for (DetailInfo item : adTemplateList) {
                    if (DetailInfoHelper.getEpisodeNumber(this.detailInfo) == DetailInfoHelper.getEpisodeNumber(item)) {
                        this.detailInfo = item;
                        break;
                    }
                }
            } else {
                this.detailInfo = state.selectionParam.mEnterTemplate;
            }
        }
        // 事件携带的是条目所在Fragment的祖父Fragment
        KSFragment parentFragment = null;
        // parentFragment stays null if either the holder's fragment or its parent is missing.
        if (state.fragment != null) {
            KSFragment fragment = state.fragment.getParentFragment();
            if (fragment != null) {
                parentFragment = fragment.getParentFragment();
            }
        }
        // True only when the panel model's sourceType equals 2. With the config enabled, that
        // sends the click to a deep link instead of an event.
        boolean jumpFlag = state.panelModel.sourceType == 2;
        if (AppConfig.EPISODE_SELECT_CONFIG.getValue().isEnabled() && jumpFlag) {
            ClickAction clickAction = new ClickAction();
            // The link carries the tube id and episode number of the possibly swapped detailInfo,
            // plus the entry template's episode as fromEpisodeNum. For example, tapping episode 5
            // after entering on episode 3 gives episodeNum=5 and fromEpisodeNum=3.
            clickAction.scheme = "sampleapp://theater/home?schemeType=2&" +
                    "pageType=3&" +
                    "tubeId=" + DetailInfoHelper.getTubeId(this.detailInfo) + "&" +
                    "episodeNum=" + DetailInfoHelper.getEpisodeNumber(this.detailInfo) + "&" +
                    "feedJumpSource=1&" +
                    "fromEpisodeNum=" + DetailInfoHelper.getEpisodeNumber(state.selectionParam.mEnterTemplate) + "&" +
                    "selectSourceType=2";
            SchemeActionHandler.handleScheme(clickAction);
            Logger2.info("TubeEpisodeChooseItemClickPresenter", "doClick scheme: " + clickAction.scheme);
            reportClick();
            // This path posts no EpisodeSelectEvent, and the list is not used.
            return;
        }

        DetailInfo curTemplate = this.detailInfo;
        if (AppConfig.EPISODE_SELECT_CONFIG.getValue().isEnabled() && !jumpFlag && adTemplateList != null) {
            // PanelSelectUtils.tryReplaceAd gets a new list holding the same entries. A null pair
            // keeps the original list and curTemplate.
            List<DetailInfo> copyList = new ArrayList<>(adTemplateList);
            Pair<List<DetailInfo>, DetailInfo> pair = PanelSelectUtils.tryReplaceAd(copyList,
                    state.selectionParam.mEnterTemplate,
                    this.detailInfo);

            if (pair != null) {
                adTemplateList = pair.first;
                curTemplate = pair.second;
            }
            Logger2.info("TubeEpisodeChooseItemClickPresenter", "tryReplaceAd jump");
        }

        // Both events carry curTemplate and the grandparent fragment. Only the flag and the list
        // differ with whether a list was given.
        if (adTemplateList == null) {
            EventBus.getDefault().post(new EpisodeSelectEvent(
                    true,
                    null,
                    curTemplate,
                    parentFragment
            ));
        } else {
            EventBus.getDefault().post(new EpisodeSelectEvent(
                    false,
                    adTemplateList,
                    curTemplate,
                    parentFragment
            ));
        }
        // Reached on both event paths, so each dispatched tap is reported once.
        reportClick();
    }

    /**
     * Builds a request for the page at pCursor of the given tube with a page size of 30. Both
     * jumpSource and the parsed result take localScene as it is when the request runs. parseData
     * lets a JSONException from a malformed body propagate.
     */
    @NonNull
    public final NetworkRequest2<DetailPageRequest, DetailResultData> createPageRequest(String tubeId, int pCursor) {
        return new NetworkRequest2<DetailPageRequest, DetailResultData>() {
            @NonNull
            @Override
            public DetailPageRequest createRequest() {
                TubeParam tubeParam = TubeParam.create()
                        .setFeedJumpSource(FeedJumpSource.FEED_PAGE.value)
                        .setJumpSource(localScene.jumpSource)
                        .setTubeId(tubeId)
                        .setPageSize(30)
                        .setPcursor(pCursor);
                return new DetailPageRequest(tubeParam);
            }

            @NonNull
            @Override
            public DetailResultData parseData(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                DetailResultData resultData = new DetailResultData(localScene);
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
    }

    public final void handleClickItem() {
        // The tube comes from the entry template, not the tapped cell, so the cache key is the
        // entered tube's id plus this cell's page cursor.
        TubeInfo tubeInfo = selectionParam.mEnterTemplate.tubeInfo;
        int pCursor = DetailInfoHelper.getPcursor(this.detailInfo);
        DetailResultData resultData = DetailRequestManager.getInstance().getCache(tubeInfo.tubeId, pCursor);

        if (resultData == null) { // 缓存中没有该页时发起请求
            // A tap on an uncached page while a request is in flight is ignored, not queued.
            if (pendingRequest != null) {
                return;
            }
            pendingRequest = createPageRequest(tubeInfo.tubeId, pCursor);
            // On success, FetchCallback dispatches the fetched page directly, without running the
            // locked-episode checks below.
            pendingRequest.request(new FetchCallback(this, tubeInfo, pCursor));
            return;
        }

        // 点击的是进入面板时正在播放的集
        if (this.tubeEpisode.episodeNumber == selectionParam.mEnterTemplate.photoInfo.tubeEpisode.episodeNumber) {
            // A null list tells dispatchItemClick to post the event without a list, or to use the
            // entry template for a re-creation episode.
            dispatchItemClick(null);
            return;
        }

        // A copy, so appending the next page below changes only this list and not the cached one.
        List<DetailInfo> adTemplateList = new ArrayList<>(resultData.getCtAdTemplateList());
        // An episode that is not locked, or already unlocked, needs only its own page.
        if (!this.tubeEpisode.locked || DetailInfoHelper.isUnlocked(holder.detailInfo)) {
            Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.page + ", handleClickItem unlocked");
            dispatchItemClick(adTemplateList);
            return;
        }

        // When pCursor is at least the tube's page count, no next page is looked up and the
        // current page is dispatched alone.
        if (pCursor >= SlideDetailDataFetcher.getPageCount(tubeInfo)) {
            Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.page + ", is last pcursor: " + pCursor);
            dispatchItemClick(adTemplateList);
            return;
        }

        // A locked episode tries to append the next page, from the cache first. For example,
        // pCursor 2 looks up 3.
        pCursor++;
        resultData = DetailRequestManager.getInstance().getCache(tubeInfo.tubeId, pCursor);
        if (resultData != null) {
            List<DetailInfo> templateList = resultData.getCtAdTemplateList();
            // An empty cached next page falls through to the unlock-count check.
            if (!CollectionUtils3.isEmpty(templateList)) {
                adTemplateList.addAll(templateList);
                Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.page + ", handleClickItem has 2 pcursor data");
                dispatchItemClick(adTemplateList);
                return;
            }
        }

        // 已加载的条目足以覆盖最大可解锁集数时不再请求下一页
        int unlockCount = tubeInfo.getMaxExpectUnlockCount();
        // For example, position 25, unlock count 10 and 40 loaded items gives 35 ≤ 40, so the tap
        // dispatches without a request. With 30 items, 35 > 30 and the next page is fetched.
        if (holder.position + unlockCount <= this.gridRequest.getItems().size()) {
            Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.page + ", handleClickItem has expectUnlockCount data");
            dispatchItemClick(adTemplateList);
            return;
        }

        if (pendingRequest != null) {
            return;
        }
        pendingRequest = createPageRequest(tubeInfo.tubeId, pCursor);
        // PagedFetchCallback carries adTemplateList. On success the next page is appended to it;
        // on failure it is dispatched as is.
        pendingRequest.request(new PagedFetchCallback(this, adTemplateList, tubeInfo, pCursor));
    }

    /**
     * Reports holder.detailInfo, not the possibly swapped field. The kind id is the 1-based
     * position, so position 0 reports 1. The list source is "FEED" when sourceType is 1 and
     * "TUBE_SELECT_SERIES_BUTTON" otherwise, and it is sent in the cover url field.
     */
    public final void reportClick() {
        GridSelectionItemState state = holder;
        DetailInfo detailInfo = state.detailInfo;
        TubeEpisode tubeEpisode = EpisodeHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo));

        String listSource = state.panelModel.sourceType == 1
                ? "FEED"
                : "TUBE_SELECT_SERIES_BUTTON";

        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName("TUBE_SELECT_SERIES")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setKindId(state.position + 1)
                        .setQueueIndex(tubeEpisode.episodeNumber)
                        .setPageCount(TubeEpisodeHelper.isReCreation(tubeEpisode.episodeNumber, detailInfo.tubeInfo)
                                ? "RE_CREATION" : "MAIN")
                        .setDetailInfo(detailInfo)
                        .setCoverUrl(listSource)
                        .setPageType(fullMode ? "FULL" : "HALF")
                        .toJsonString()));
    }

}
