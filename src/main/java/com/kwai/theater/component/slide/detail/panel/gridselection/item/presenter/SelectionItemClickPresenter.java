/*
 * Turns a tap on one episode cell of the episode-selection grid into a TubePanelChooseEvent, which
 * carries the episode list and the item to switch to. onBind copies the cell's model, position,
 * scene, page list and selection parameters from the caller context and registers a panel listener
 * that records whether the hosting panel is full screen; onUnbind undoes this. On a click,
 * handleClickItem finds the list of episodes to use, from TubeDataCacheManager or from a network
 * request, and hands it to doClick. doClick picks the target item, then either jumps through a
 * scheme or posts the event after an optional ad insertion or replacement, and finally logs the
 * click. While mNetworking is non-null, later clicks that need a request return early until a
 * callback clears it.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedAdStrategyCore;
import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedStrategyManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedRequest;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.SelectionItemBasePresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.slide.detail.utils.PanelSelectUtils;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionItemClickPresenter extends SelectionItemBasePresenter implements View.OnClickListener {
    private static final String TAG = "TubeEpisodeChooseItemClickPresenter";
    /**
     * Set false on bind and true on unbind; doClick returns at once while it is true, so a request
     * callback that arrives after unbind posts nothing.
     */
    private boolean mDisableJump;
    /**
     * Starts as the cell's model, but doClick may reassign it for exciting episodes, and later
     * requests read playletExtParams from whatever it then holds.
     */
    private DetailInfo mDetailInfo;
    /**
     * Bind-time position, read only by log messages; the position checks use
     * mCallerContext.mCurrentPosition instead.
     */
    private int mPosition;
    /**
     * Supplies jumpSource for requests and is passed to DetailResultData when parsing responses.
     */
    private SlideLocalScene mSlideScene;
    private EpisodeSelectionChoosePageList mPageList;
    private TubeEpisode mTubeEpisode;
    /**
     * Its mEnterTemplate is the episode the panel was opened from; that template's tubeInfo
     * supplies the tube id and page count for every request.
     */
    private SelectionParam mChooseParam;
    /**
     * Non-null while a request is in flight; both request paths return early when it is set, and
     * the callbacks and onUnbind reset it to null.
     */
    private Networking<TubeFeedRequest, DetailResultData> mNetworking;

    /**
     * Written only by mDetailPanelListener and read only by logClick to choose the FULL or HALF
     * page type.
     */
    private boolean mIsFullScreen;
    private DetailPanelListener mDetailPanelListener;

    /**
     * Builds the panel listener once per presenter; onBind registers it and onUnbind removes it,
     * so each bound cell gets notified.
     */
    public SelectionItemClickPresenter() {
        if (PatchProxy.applyVoid(this, SelectionItemClickPresenter.class, "1")) {
            return;
        }
        mDetailPanelListener = new DetailPanelListenerAdapter() {
            public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment baseFragment) {
                if (PatchProxy.applyVoidIntObject(this.getClass(), "2", this, panelType, baseFragment)) {
                    return;
                }

                // The notifier reports whichever fragment finished expanding, so it is compared
                // with the grandparent of this cell's fragment; only the panel hosting this grid
                // sets the flag, and each level is null-checked because any of them may be
                // missing.
                if (baseFragment != null && SelectionItemClickPresenter.this.mCallerContext.mFragment != null && SelectionItemClickPresenter.this.mCallerContext.mFragment.getParentFragment() != null && SelectionItemClickPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment() != null && baseFragment.equals(SelectionItemClickPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                    SelectionItemClickPresenter.this.mIsFullScreen = true;
                }
            }

            public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment baseFragment) {
                if (PatchProxy.applyVoidIntObject(this.getClass(), "1", this, panelType, baseFragment)) {
                    return;
                }

                // Same grandparent match as above, clearing the flag when our own panel finishes
                // hiding.
                if (baseFragment != null && SelectionItemClickPresenter.this.mCallerContext.mFragment != null && SelectionItemClickPresenter.this.mCallerContext.mFragment.getParentFragment() != null && SelectionItemClickPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment() != null && baseFragment.equals(SelectionItemClickPresenter.this.mCallerContext.mFragment.getParentFragment().getParentFragment())) {
                    SelectionItemClickPresenter.this.mIsFullScreen = false;
                }
            }
        };
    }

    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, SelectionItemClickPresenter.class, "5")) {
            return;
        }

        // ViewUtils.isFastClick filters rapid repeats, so a double tap does not start two jumps or
        // two requests.
        if (!ViewUtils.isFastClick()) {
            this.handleClickItem();
        }

    }

    public void onCreate() {
        if (!PatchProxy.applyVoid(this, SelectionItemClickPresenter.class, "2")) {
            super.onCreate();
            // The whole cell root is the click target; it is set once per creation, not on every
            // bind.
            this.getRootView().setOnClickListener(this);
        }

    }

    public void onBind() {
        if (!PatchProxy.applyVoid(this, SelectionItemClickPresenter.class, "3")) {
            super.onBind();
            this.mDetailInfo = this.mCallerContext.mModel;
            this.mPosition = this.mCallerContext.mCurrentPosition;
            this.mSlideScene = this.mCallerContext.mSlideScene;
            // Reset here so that a recycled presenter, left disabled by its last unbind, can jump
            // again.
            this.mDisableJump = false;
            this.mPageList = (EpisodeSelectionChoosePageList) this.mCallerContext.mPageList;
            this.mChooseParam = this.mCallerContext.mSelectionCallerContext.mSelectionParam;
            this.mTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.mCallerContext.mModel));
            // Registered on each bind and matched by unRegister in onUnbind, so a recycled cell
            // never stays registered twice.
            DetailPanelNotifier.getInstance().register(this.mDetailPanelListener);
        }

    }

    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, SelectionItemClickPresenter.class, "4")) {
            super.onUnbind();
            // Set before cancelling so that a callback already queued on the UI thread finds
            // jumping disabled and does nothing.
            this.mDisableJump = true;
            if (this.mNetworking != null) {
                this.mNetworking.cancel();
                this.mNetworking = null;
            }

            DetailPanelNotifier.getInstance().unRegister(this.mDetailPanelListener);
        }

    }

    /**
     * Chooses the list for doClick. With no cached page for the current pcursor, it fetches that
     * page. If the cell is the episode the panel opened from, it passes null. For a locked,
     * non-IAP episode it tries to extend the cached page with the next one. Otherwise it uses the
     * cached page as is.
     */
    private void handleClickItem() {
        if (!PatchProxy.applyVoid(this, SelectionItemClickPresenter.class, "6")) {
            TubeInfo tubeInfo = this.mChooseParam.mEnterTemplate.tubeInfo;
            int pcursor = DetailInfoHelper.getPcursor(this.mDetailInfo);
            // The cache is keyed by tube id and pcursor, the page index this episode's model
            // carries.
            final DetailResultData cacheData = TubeDataCacheManager.getInstance().getCacheData(tubeInfo.tubeId, pcursor);
            if (cacheData == null) {
                if (this.mNetworking != null) {
                    // A request is already running, so this click is dropped rather than queued.
                    return;
                }

                this.mNetworking = this.getNetworking(tubeInfo.tubeId, pcursor);
                this.mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, DetailResultData>() {
                    public void onSuccess(@NonNull TubeFeedRequest request, @NonNull final DetailResultData resultData) {
                        if (!PatchProxy.applyVoidTwoRefs(request, resultData, this, this.getClass(), "1")) {
                            // Callbacks switch to the UI thread before touching presenter fields
                            // or posting the event.
                            Utils.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!PatchProxy.applyVoid(this, this.getClass(), "1")) {
                                        List<DetailInfo> dataList = new ArrayList();
                                        List<DetailInfo> itemList = resultData.getCtAdTemplateList();
                                        // Only a non-empty page is cached, so an empty result
                                        // triggers a fresh request on the next click, while
                                        // doClick still runs with the empty list.
                                        if (!ObjectUtil.isEmpty(itemList)) {
                                            dataList.addAll(itemList);
                                            TubeDataCacheManager.getInstance().addCacheData(tubeInfo.tubeId, pcursor, resultData);
                                        }

                                        Logger.d("TubeEpisodeChooseItemClickPresenter", "p: " + SelectionItemClickPresenter.this.mPosition + ", handleClickItem request onSuccess size: " + itemList.size());
                                        SelectionItemClickPresenter.this.doClick(dataList);
                                        // Cleared only after doClick, so a new request can start
                                        // on the next click.
                                        SelectionItemClickPresenter.this.mNetworking = null;
                                    }

                                }
                            });
                        }

                    }

                    public void onError(@NonNull TubeFeedRequest request, final int errorCode, final String errorMsg) {
                        if (!PatchProxy.applyVoidObjectIntObject(this.getClass(), "2", this, request, errorCode, errorMsg)) {
                            Utils.runOnUiThread(new SafeRunnable() {
                                public void doTask() {
                                    if (!PatchProxy.applyVoid(this, this.getClass(), "1")) {
                                        Logger.e("TubeEpisodeChooseItemClickPresenter", "选集预加载失败 position=" + SelectionItemClickPresenter.this.mPosition + " tubeId=" + DetailInfoHelper.getTubeId(SelectionItemClickPresenter.this.mDetailInfo) + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                                        // A failed first-page load posts no event; the tap only
                                        // logs, and clearing mNetworking lets the user tap again
                                        // to retry.
                                        SelectionItemClickPresenter.this.mNetworking = null;
                                    }

                                }
                            });
                        }

                    }
                });
            } else if (this.mTubeEpisode.episodeNumber == this.mChooseParam.mEnterTemplate.photoInfo.tubeEpisode.episodeNumber) {
                // Tapping the episode the panel was opened from sends a null list, which doClick
                // turns into an event with flag true and no list.
                this.doClick((List) null);
            } else {
                // A copy is made so that appending next-page items does not change the list held
                // in the cache.
                final List<DetailInfo> dataList = new ArrayList(cacheData.getCtAdTemplateList());
                if (this.mTubeEpisode.locked && !DetailInfoHelper.isTubeIap(this.mCallerContext.mModel)) {
                    // Stops extending when pcursor reaches the page count from getEpisodePCount;
                    // for example, pcursor 3 with a count of 3 jumps now, while pcursor 2 goes on
                    // to look for page 3.
                    if (pcursor >= DataFetcherTubeImpl.getEpisodePCount(tubeInfo)) {
                        Logger.d("TubeEpisodeChooseItemClickPresenter", "p: " + this.mPosition + ", is last pcursor: " + pcursor);
                        this.doClick(dataList);
                        return;
                    }

                    final int nextPcursor = pcursor + 1;
                    DetailResultData nextCacheData = TubeDataCacheManager.getInstance().getCacheData(tubeInfo.tubeId, nextPcursor);
                    List<DetailInfo> nextItemList;
                    // If the next page is cached and not empty, the two pages are joined without
                    // any request.
                    if (nextCacheData != null) {
                        nextItemList = nextCacheData.getCtAdTemplateList();
                        if (!ObjectUtil.isEmpty(nextItemList)) {
                            dataList.addAll(nextItemList);
                            Logger.d("TubeEpisodeChooseItemClickPresenter", "p: " + this.mPosition + ", handleClickItem has 2 pcursor data");
                            this.doClick(dataList);
                            return;
                        }
                    }

                    int expectUnlockCount = tubeInfo.getMaxExpectUnlockCount();
                    nextItemList = this.mPageList.getItems();
                    // Enough items already follow this cell in the grid. For example, at position
                    // 25 with a max expected unlock count of 6, the sum 31 fits a 32-item page
                    // list and the cached page is used, but with 30 items a next-page request
                    // starts.
                    if (this.mCallerContext.mCurrentPosition + expectUnlockCount <= nextItemList.size()) {
                        Logger.d("TubeEpisodeChooseItemClickPresenter", "p: " + this.mPosition + ", handleClickItem has expectUnlockCount data");
                        this.doClick(dataList);
                    } else {
                        if (this.mNetworking != null) {
                            return;
                        }

                        // This requests the next page, not the current one; the current page's
                        // items are already in dataList.
                        this.mNetworking = this.getNetworking(tubeInfo.tubeId, nextPcursor);
                        this.mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, DetailResultData>() {
                            public void onSuccess(@NonNull TubeFeedRequest request, @NonNull final DetailResultData resultData) {
                                if (!PatchProxy.applyVoidTwoRefs(request, resultData, this, this.getClass(), "1")) {
                                    Utils.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (!PatchProxy.applyVoid(this, this.getClass(), "1")) {
                                                List<DetailInfo> itemList = resultData.getCtAdTemplateList();
                                                if (!ObjectUtil.isEmpty(itemList)) {
                                                    // Appends into the same dataList captured by this
                                                    // callback, so doClick receives both pages in order.
                                                    dataList.addAll(itemList);
                                                    TubeDataCacheManager.getInstance().addCacheData(tubeInfo.tubeId, nextPcursor, resultData);
                                                }

                                                Logger.d("TubeEpisodeChooseItemClickPresenter", "p: " + SelectionItemClickPresenter.this.mPosition + ", handleClickItem request onSuccess size: " + itemList.size());
                                                SelectionItemClickPresenter.this.doClick(dataList);
                                                SelectionItemClickPresenter.this.mNetworking = null;
                                            }

                                        }
                                    });
                                }

                            }

                            public void onError(@NonNull TubeFeedRequest request, final int errorCode, final String errorMsg) {
                                if (!PatchProxy.applyVoidObjectIntObject(this.getClass(), "2", this, request, errorCode, errorMsg)) {
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        public void doTask() {
                                            if (!PatchProxy.applyVoid(this, this.getClass(), "1")) {
                                                Logger.e("TubeEpisodeChooseItemClickPresenter", "选集下一页预加载失败 position=" + SelectionItemClickPresenter.this.mPosition + " tubeId=" + DetailInfoHelper.getTubeId(SelectionItemClickPresenter.this.mDetailInfo) + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                                                // Unlike a first-page failure, a next-page failure
                                                // still jumps, using only the current page.
                                                SelectionItemClickPresenter.this.doClick(dataList);
                                                SelectionItemClickPresenter.this.mNetworking = null;
                                            }

                                        }
                                    });
                                }

                            }
                        });
                    }
                } else {
                    Logger.d("TubeEpisodeChooseItemClickPresenter", "p: " + this.mPosition + ", handleClickItem unlocked");
                    // An unlocked or IAP episode jumps with just the cached current page.
                    this.doClick(dataList);
                }
            }
        }

    }

    /**
     * Returns nothing and acts only through side effects: a scheme action or an EventBus post,
     * followed by logClick. A null dataList means no list replacement and is kept null through the
     * ad steps.
     */
    private void doClick(List<DetailInfo> dataList) {
        if (!PatchProxy.applyVoidOneRefs(dataList, this, SelectionItemClickPresenter.class, "8")) {
            if (mDisableJump) {
                return;
            }
            // 检查当前的DetailInfo是否在列表中
            DetailInfo clickedDetailInfo = mDetailInfo;
            // For exciting episodes, mDetailInfo is swapped for the item with the same episode
            // number in dataList, or for the entry template when there is no list; if nothing
            // matches it stays as it is. The swap stays in the field after this call.
            if (TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(clickedDetailInfo), mDetailInfo.tubeInfo)) {
                if (dataList != null) {
                    for (DetailInfo info : dataList) {
                        if (DetailInfoHelper.getPhotoInfoEpisodeNumber(mDetailInfo) == DetailInfoHelper.getPhotoInfoEpisodeNumber(info)) {
                            mDetailInfo = info;
                            break;
                        }
                    }
                } else {
                    mDetailInfo = this.mCallerContext.mSelectionParam.mEnterTemplate;
                }
            }


            // Dialog type 3 makes the target fragment the parent; any other type moves one more
            // level up, to the grandparent.
            boolean isHalfScreenVertical = this.mCallerContext.mSelectionCallerContext.mHalfScreenDialogType == 3;
            KSFragment targetFragment = null;
            if (this.mCallerContext.mFragment != null) {
                targetFragment = this.mCallerContext.mFragment.getParentFragment();
                if (targetFragment != null && !isHalfScreenVertical) {
                    targetFragment = targetFragment.getParentFragment();
                }
            }

            int halfDialogType = this.mCallerContext.mSelectionCallerContext.mHalfScreenDialogType;
            // Collapses the dialog type to a flag: 2 becomes 1 and every other value becomes 0, so
            // for example 3 becomes 0.
            halfDialogType = halfDialogType == 2 ? 1 : 0;
            DetailInfo clickDetailInfo = mDetailInfo;
            // With the switch on and dialog type 2, the jump goes through a scheme built from the
            // tube id, the target episode number and the entry episode number, and no event is
            // posted.
            if (ConfigManagerSingle.Companion.getInstance().feedPanelAdReplaceSwitch() && halfDialogType != 0) {
                ClickAction clickAction = new ClickAction();
                clickAction.scheme = "xifan://theater/home?schemeType=2&pageType=3&tubeId=" + DetailInfoHelper.getTubeId(mDetailInfo) + "&episodeNum=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(mDetailInfo) + "&feedJumpSource=1&fromEpisodeNum=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(this.mCallerContext.mSelectionParam.mEnterTemplate) + "&selectSourceType=2";
                SchemeUtils.doAction(clickAction);

                Logger.d(TAG, "doClick scheme: " + clickAction.scheme);
                logClick();
                return;
            } else {
                // Ad insertion needs all of these: content type other than 4, protection rules not
                // blocking this episode number, an inset ad that is a DetailInfo, and a non-null
                // list.
                if (((clickDetailInfo.contentType != 4)
                        && !FeedAdStrategyCore.INSTANCE.checkProtectionRules(DetailInfoHelper.getPhotoInfoEpisodeNumber(clickDetailInfo), false))
                        && (FeedStrategyManager.INSTANCE.getInsetAd() instanceof DetailInfo)
                        && (dataList != null)) {

                    try {
                        int currentIndex = dataList.indexOf(mDetailInfo);

                        List<DetailInfo> ctAdTemplateList = new ArrayList<>(dataList);

                        DetailInfo insetAd = (DetailInfo) FeedStrategyManager.INSTANCE.getInsetAd();
                        if (insetAd != null) {
                            // The ad is inserted at the clicked item's index and becomes the click
                            // target. For example, [e1, e2, e3] with e2 clicked becomes [e1, ad,
                            // e2, e3], and clickDetailInfo is the ad.
                            ctAdTemplateList.add(currentIndex, insetAd);
                            dataList = ctAdTemplateList;
                            clickDetailInfo = dataList.get(currentIndex);
                        }
                    } catch (Throwable e) {
                        // Any throw, such as from indexOf returning -1, is reported; dataList and
                        // clickDetailInfo keep their earlier values because they are assigned only
                        // after add succeeds.
                        ServiceProvider.reportSdkCaughtException(e);
                    }
                } else if (ConfigManagerSingle.Companion.getInstance().feedPanelAdReplaceSwitch() && halfDialogType == 0 && dataList != null) {
                    // With the switch on and a flag of 0, PanelSelectUtils.tryReplaceAd gets a
                    // copy of the list plus the entry template and the clicked item; a non-null
                    // pair replaces both the list and the target.
                    Pair<List<DetailInfo>, DetailInfo> pair = PanelSelectUtils.tryReplaceAd(new ArrayList<>(dataList), this.mCallerContext.mSelectionParam.mEnterTemplate, mDetailInfo);
                    if (pair != null) {
                        dataList = pair.first;
                        clickDetailInfo = pair.second;
                    }

                    Logger.d(TAG, "tryReplaceAd jump");
                }
            }

            // The event's boolean is true only when there is no list, so a handler can tell apart
            // the re-select of the entry episode and a list replacement.
            if (dataList == null) {
                EventBus.getDefault().post(new TubePanelChooseEvent(true, null, clickDetailInfo, targetFragment));
            } else {
                EventBus.getDefault().post(new TubePanelChooseEvent(false, dataList, clickDetailInfo, targetFragment));
            }

            // Logging comes after the event is posted and, like the scheme path, uses the bound
            // model rather than clickDetailInfo.
            logClick();
        }

    }

    @NonNull
    private Networking<TubeFeedRequest, DetailResultData> getNetworking(final String tubeId, final int pcursor) {
        Object patchResult = PatchProxy.applyObjectInt(SelectionItemClickPresenter.class, "7", this, tubeId, pcursor);
        return patchResult != PatchProxyResult.class ? (Networking) patchResult : new Networking<TubeFeedRequest, DetailResultData>() {
            @NonNull
            public TubeFeedRequest createRequest() {
                Object requestResult = PatchProxy.apply(this, this.getClass(), "1");
                return requestResult != PatchProxyResult.class ? (TubeFeedRequest) requestResult : new TubeFeedRequest(TubeParam.obtain().setFeedJumpSource(FeedJumpSource.FEED_PAGE.value).setJumpSource(mSlideScene.jumpSource).setTubeId(tubeId).setPcount(30).setPcursor(pcursor), mDetailInfo.playletExtParams);
            }

            @NonNull
            public DetailResultData parseData(String json) throws JSONException {
                Object parseResult = PatchProxy.applyOneRefs(json, this, this.getClass(), "2");
                if (parseResult != PatchProxyResult.class) {
                    return (DetailResultData) parseResult;
                } else {
                    // A malformed body throws JSONException from here, and the request reports
                    // that failure through its error callback path.
                    JSONObject jsonObject = new JSONObject(json);
                    DetailResultData resultData = new DetailResultData(mSlideScene);
                    resultData.parseJson(jsonObject);
                    return resultData;
                }
            }
        };
    }

    private void logClick() {
        if (!PatchProxy.applyVoid(this, SelectionItemClickPresenter.class, "9")) {
            // Uses the bound model, not mDetailInfo, so a swap made by doClick does not change
            // what is logged.
            DetailInfo detailInfo = this.mCallerContext.mModel;
            TubeEpisode curTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo));
            int screenType = this.mCallerContext.mSelectionCallerContext.mHalfScreenDialogType;
            // Dialog types 1 and 3 log the FEED enter action; all other types log the
            // series-button action.
            String enterAction = screenType != 1 && screenType != 3 ? "TUBE_SELECT_SERIES_BUTTON" : "FEED";
            // The show index is 1-based (position 0 logs 1). isFullScreen comes from dialog type
            // 3, while the page type comes from the listener-tracked mIsFullScreen; photo type is
            // RE_CREATION for exciting episodes and MAIN otherwise.
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo).setPageName("TUBE_SELECT_SERIES").setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(this.mCallerContext.mCurrentPosition + 1).setTubeNum(curTubeEpisode.episodeNumber).setIsFullScreen(screenType == 3).setPhotoType(TubeInfoHelper.isExcitingEpisode(curTubeEpisode.episodeNumber, detailInfo.tubeInfo) ? "RE_CREATION" : "MAIN").setCtAdTemplate(detailInfo).setEnterAction(enterAction).setPageType(this.mIsFullScreen ? "FULL" : "HALF").build()));
        }

    }
}
