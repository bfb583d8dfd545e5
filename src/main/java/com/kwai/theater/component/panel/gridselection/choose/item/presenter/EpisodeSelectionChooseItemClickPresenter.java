/*
 * Handles taps on one episode cell of the grid. It builds the episode list to play, posts a
 * TubePanelChooseEvent on EventBus, and logs the click. handleClickItem takes the clicked item's
 * page from TubeDataCacheManager or fetches it, may add the following page for locked episodes,
 * and passes the result to doClick. mNetworking holds at most one request, and taps that would
 * need another request are dropped until it ends. onUnbind cancels the request and sets
 * mDisableJump, so late callbacks cannot jump. A TubePanelTranslateNotifier listener, registered
 * in onBind and removed in onUnbind, tracks full or half screen for the log.
 */
package com.kwai.theater.component.panel.gridselection.choose.item.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.panel.gridselection.choose.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.panel.gridselection.choose.item.mvp.EpisodeSelectionChooseItemBasePresenter;
import com.kwai.theater.component.slide.detail.listener.TubePanelTranslateListener;
import com.kwai.theater.component.slide.detail.listener.TubePanelTranslateNotifier;
import com.kwai.theater.component.slide.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.request.TubeFeedRequest;
import com.kwai.theater.component.tube.panel.choose.TubeEpisodeChooseParam;
import com.kwai.theater.component.tube.panel.choose.item.mvp.TubeEpisodeChooseItemCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeSelectionChooseItemClickPresenter
        extends EpisodeSelectionChooseItemBasePresenter
        implements View.OnClickListener {
    private static final String TAG = "TubeEpisodeChooseItemClickPresenter";
    private CtAdTemplate mCtAdTemplate;
    private SlideLocalScene mSlideScene;
    private EpisodeSelectionChoosePageList mPageList;
    /**
     * Bound item position, used only in debug logs.
     */
    private int mPosition;
    /**
     * Set in onUnbind and cleared in onBind; doClick does nothing while it is set.
     */
    private boolean mDisableJump;
    private TubeEpisodeChooseParam mChooseParam;
    /**
     * Request in flight, or null. It also acts as the guard that drops clicks needing a new
     * request until this one succeeds or fails.
     */
    private Networking<TubeFeedRequest, CtAdResultData> mNetworking;
    /**
     * Episode of the bound model; it is compared with the entry episode and checked for its locked
     * flag.
     */
    private TubeEpisode mTubeEpisode;
    /**
     * Whether the panel holding this grid is full screen; it only decides the page type in
     * logClick.
     */
    private boolean mIsFullScreen;
    // 全屏或半屏切换展示时
    private final TubePanelTranslateListener mTubePanelTranslateListener =
            new TubePanelTranslateListener() {
                @Override
                public void onStartHalfToFull(BaseKSFragment baseKSFragment) {
                }

                @Override
                public void onTubePanelFullScreen(BaseKSFragment baseKSFragment) {
                    // Reacts only when the event's fragment is the grandparent of this item's
                    // fragment, the same fragment doClick sends with the event; if any link in the
                    // chain is null, the event is ignored.
                    if (baseKSFragment != null
                            && null != ((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment
                            && null != ((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment.getParentFragment()
                            && null != ((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment.getParentFragment()
                            .getParentFragment()
                            && baseKSFragment.equals(((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment
                            .getParentFragment().getParentFragment())) {
                        mIsFullScreen = true;
                    }
                }

                @Override
                public void onTranslate(float f, boolean z, BaseKSFragment baseKSFragment, int i) {
                }

                @Override
                public void onTubePanelShow(BaseKSFragment baseKSFragment) {
                }

                @Override
                public void onTubePanelHide(BaseKSFragment baseKSFragment) {
                    // Uses the same grandparent match as above; hiding the panel makes logClick
                    // report the half page type again.
                    if (baseKSFragment != null
                            && null != ((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment
                            && null != ((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment.getParentFragment()
                            && null != ((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment.getParentFragment()
                            .getParentFragment()
                            && baseKSFragment.equals(((TubeEpisodeChooseItemCallerContext) mCallerContext).mFragment
                            .getParentFragment().getParentFragment())) {
                        mIsFullScreen = false;
                    }
                }
            };

    /**
     * Posts the chosen episode together with its play list; list is null only when the clicked
     * episode is the entry episode.
     */
    private void doClick(List<CtAdTemplate> list) {
        if (this.mDisableJump) {
            return;
        }
        // 爽点剪辑
        if (TubeInfoHelper.isExcitingEpisode(CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mCtAdTemplate), mCtAdTemplate.tubeInfo)) {
            CtAdTemplate tmp = mCtAdTemplate;
            if (list != null) {
                Iterator<CtAdTemplate> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CtAdTemplate template = it.next();
                    if (CtAdTemplateHelper.getPhotoInfoEpisodeNumber(this.mCtAdTemplate)
                            == CtAdTemplateHelper.getPhotoInfoEpisodeNumber(template)) {
                        tmp = template;
                        break;
                    }
                }
                this.mCtAdTemplate = tmp;
            } else {
                this.mCtAdTemplate = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mTubeEpisodeChooseParam.mEnterTemplate;
            }
        }

        // The fragment two levels above the item's fragment, or null when either level is missing.
        KSFragment parentFragment = null;
        if (((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mFragment != null) {
            KSFragment fragmentParent = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mFragment.getParentFragment();
            if (fragmentParent != null) {
                parentFragment = fragmentParent.getParentFragment();
            }
        }
        // The event's first flag is true exactly when no list is passed.
        if (list == null) {
            EventBus.getDefault().post(new TubePanelChooseEvent(true, null, this.mCtAdTemplate, parentFragment));
        } else {
            EventBus.getDefault().post(new TubePanelChooseEvent(false, list, this.mCtAdTemplate, parentFragment));
        }
        logClick();
    }

    /**
     * Builds a one-off request for a 30-episode page of tubeId at requestPcursor. Unlike the page
     * list, parseData here does not cache, so the success callbacks add pages to the cache
     * themselves.
     */
    @NonNull
    private Networking<TubeFeedRequest, CtAdResultData>
    getNetworking(final String tubeId, final int requestPcursor) {
        return new Networking<TubeFeedRequest, CtAdResultData>() {
            @NonNull
            @Override
            public TubeFeedRequest createRequest() {
                TubeParam data = TubeParam.obtain()
                        .setFeedJumpSource(FeedJumpSource.FEED_PAGE.value)
                        .setJumpSource(mSlideScene.jumpSource)
                        .setTubeId(tubeId)
                        .setPcount(30)
                        .setPcursor(requestPcursor);
                return new TubeFeedRequest(data);
            }

            @NonNull
            @Override
            public CtAdResultData parseData(String json) throws JSONException {
                JSONObject jSONObject = new JSONObject(json);
                CtAdResultData ctAdResultData = new CtAdResultData(mSlideScene);
                ctAdResultData.parseJson(jSONObject);
                return ctAdResultData;
            }
        };
    }

    /**
     * Chooses the play list for the tap. Example: a locked episode at position 25 on page 1 of 3,
     * with getMaxExpectUnlockCount of 10 and 30 items in the page list, fails the room check
     * because 25 + 10 > 30. Page 2 is then added from cache or fetched. With 60 items loaded, 35
     * <= 60, and the jump goes ahead with page 1 only.
     */
    private void handleClickItem() {
        TubeInfo tubeInfo = this.mChooseParam.mEnterTemplate.tubeInfo;
        int pcursor = CtAdTemplateHelper.getPcursor(mCtAdTemplate);
        CtAdResultData cacheData = TubeDataCacheManager.getInstance()
                .getCacheData(tubeInfo.tubeId, pcursor);
        // Cache miss: fetch the clicked page, unless a request is already running, in which case
        // the tap is dropped.
        if (cacheData == null) {
            if (this.mNetworking != null) {
                return;
            }
            final List<CtAdTemplate> templateList = new ArrayList<>();
            final int requestPcursor = pcursor;
            this.mNetworking = getNetworking(tubeInfo.tubeId, pcursor);
            this.mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, CtAdResultData>() {
                @Override
                public void onError(@NonNull TubeFeedRequest request, int errorCode, String msg) {
                    // A failed fetch of the clicked page only frees the guard; no jump happens.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            Logger.d(TAG, "p: " + mPosition + ", handleClickItem request onError");
                            mNetworking = null;
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull TubeFeedRequest request, @NonNull CtAdResultData resultData) {
                    // The callback moves to the UI thread before touching presenter state. A
                    // non-empty page is cached under the requested cursor, and the jump goes ahead
                    // even with an empty list.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CtAdTemplate> ctAdTemplateList = resultData.getCtAdTemplateList();
                            if (!ObjectUtil.isEmpty(ctAdTemplateList)) {
                                templateList.addAll(ctAdTemplateList);
                                TubeDataCacheManager.getInstance()
                                        .addCacheData(tubeInfo.tubeId, requestPcursor, resultData);
                            }
                            Logger.d(TAG, "p: " + mPosition + ", handleClickItem request onSuccess size: " + ctAdTemplateList.size());
                            doClick(templateList);
                            mNetworking = null;
                        }
                    });
                }
            });
            return;
        }
        // The entry episode itself jumps with no list.
        if (this.mTubeEpisode.episodeNumber == this.mChooseParam.mEnterTemplate
                .photoInfo.tubeEpisode.episodeNumber) {
            doClick(null);
            return;
        }
        // A copy, so appending the next page leaves the cached list as it is.
        final List<CtAdTemplate> dataList = new ArrayList<>(cacheData.getCtAdTemplateList());
        // Unlocked episodes, or any episode when the bound tube is paid, need only their own page.
        if (!this.mTubeEpisode.locked
                || CtAdTemplateHelper.isTubePay(((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mModel)) {
            Logger.d(TAG, "p: " + this.mPosition + ", handleClickItem unlocked");
            doClick(dataList);
            return;
        }
        // 到尾选到最后
        if (pcursor >= DataFetcherTubeImpl.getEpisodePCount(tubeInfo)) {
            Logger.d(TAG, "p: " + this.mPosition + ", is last pcursor: " + pcursor);
            doClick(dataList);
            return;
        }
        // 缓存增加一个页面，判断后续有无数据
        final int nextPcursor = pcursor + 1;
        CtAdResultData nextCacheData = TubeDataCacheManager.getInstance().getCacheData(tubeInfo.tubeId, nextPcursor);
        if (nextCacheData != null) {
            List<CtAdTemplate> nextTemplateList = nextCacheData.getCtAdTemplateList();
            if (!ObjectUtil.isEmpty(nextTemplateList)) {
                dataList.addAll(nextTemplateList);
                Logger.d(TAG, "p: " + this.mPosition + ", handleClickItem has 2 pcursor data");
                doClick(dataList);
                return;
            }
        }
        // 点击位置往后可以解锁
        if (((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mCurrentPosition
                + tubeInfo.getMaxExpectUnlockCount() <= this.mPageList.getItems().size()) {
            Logger.d(TAG, "p: " + this.mPosition + ", handleClickItem has expectUnlockCount data");
            doClick(dataList);
            return;
        }
        // Only one request at a time; a tap during one is dropped.
        if (this.mNetworking != null) {
            return;
        }
        this.mNetworking = getNetworking(tubeInfo.tubeId, nextPcursor);
        this.mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, CtAdResultData>() {
            @Override
            public void onError(@NonNull TubeFeedRequest request, int errorCode, String msg) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        Logger.d(TAG, "p: " + mPosition + ", handleClickItem request onError");
                        doClick(dataList);
                        mNetworking = null;
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull TubeFeedRequest request, @NonNull CtAdResultData resultData) {
                // On success a non-empty next page is appended and cached under nextPcursor before
                // the jump; an empty one leaves the list at one page.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CtAdTemplate> fetchedTemplateList = resultData.getCtAdTemplateList();
                        if (!ObjectUtil.isEmpty(fetchedTemplateList)) {
                            dataList.addAll(fetchedTemplateList);
                            TubeDataCacheManager.getInstance()
                                    .addCacheData(tubeInfo.tubeId, nextPcursor, resultData);
                        }
                        Logger.d(TAG, "p: " + mPosition + ", handleClickItem request onSuccess size: " + fetchedTemplateList.size());
                        doClick(dataList);
                        mNetworking = null;
                    }
                });
            }
        });
    }

    /**
     * Reports the click for the bound model, not the possibly swapped mCtAdTemplate. The show
     * index is the 1-based position, the enter action is FEED when the half-screen dialog type is
     * 1 and the select-series button otherwise, the photo type marks exciting clips, and the page
     * type follows mIsFullScreen.
     */
    private void logClick() {
        CtAdTemplate ctAdTemplate = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mModel;
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
        String str = "TUBE_SELECT_SERIES_BUTTON";
        if (((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mTubePanelCallerContext.mHalfScreenDialogType == 1) {
            str = "FEED";
        }
        ClickMetaData clickMetaDataCtAdTemplate = ClickMetaData.obtain(ctAdTemplate)
                .setPageName("TUBE_SELECT_SERIES")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mCurrentPosition + 1)
                        .setTubeNum(tubeEpisode.episodeNumber)
                        .setPhotoType(TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, ctAdTemplate.tubeInfo) ? "RE_CREATION" : "MAIN")
                        .setCtAdTemplate(ctAdTemplate)
                        .setEnterAction(str)
                        .setPageType(this.mIsFullScreen ? "FULL" : "HALF")
                        .build());

        ConanLogReporter.logClickEvent(clickMetaDataCtAdTemplate);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Refreshes all per-item state from the caller context on each bind; clearing mDisableJump
        // allows jumps again after an earlier unbind.
        this.mCtAdTemplate = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mModel;
        this.mPosition = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mCurrentPosition;
        this.mSlideScene = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mSlideScene;
        this.mDisableJump = false;
        // The cast requires the caller context's page list to be an
        // EpisodeSelectionChoosePageList.
        this.mPageList = (EpisodeSelectionChoosePageList) ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mPageList;
        this.mChooseParam = ((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mTubePanelCallerContext.mTubeEpisodeChooseParam;
        this.mTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(((TubeEpisodeChooseItemCallerContext) this.mCallerContext).mModel));
        // Registered on each bind and removed in onUnbind, so binds and unbinds must come in
        // pairs.
        TubePanelTranslateNotifier.getInstance().register(this.mTubePanelTranslateListener);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        handleClickItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The whole cell is the click target.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Blocks doClick for any callback that still runs after the request is cancelled.
        this.mDisableJump = true;
        Networking<TubeFeedRequest, CtAdResultData> networking = this.mNetworking;
        if (networking != null) {
            networking.cancel();
        }
        this.mNetworking = null;
        TubePanelTranslateNotifier.getInstance().unRegister(this.mTubePanelTranslateListener);
    }
}
