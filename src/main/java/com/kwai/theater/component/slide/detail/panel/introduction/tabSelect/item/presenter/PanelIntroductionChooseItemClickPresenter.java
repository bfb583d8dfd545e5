/*
 * Handles taps on one episode cell of the introduction panel's episode picker. onCreate makes the
 * root view the click target, onBind copies the cell's episode and the entry detail's tube and
 * playing episode from the caller context, and onClick drops fast repeats before calling
 * handleClickItem. That method finds the 30-episode page holding the chosen episode, takes it from
 * TubeDataCacheManager or fetches it through getNetworking, and then doClick either opens a scheme
 * link or posts a TubePanelChooseEvent and logs the click. onUnbind blocks later jumps and cancels
 * any pending fetch.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedRequest;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.ClickAction;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelIntroductionChooseItemClickPresenter extends IntroductionChooseItemBasePresenter
        implements View.OnClickListener {
    private static final String TAG = "TubeEpisodeChooseItemClickPresenter";
    public DetailPagePanelParam mTubePanelParam;
    /**
     * Episode number of the entry detail, read in onBind; picking this same episode in the half
     * panel skips any page lookup.
     */
    private int mCurPlayEpisodeNumber;
    // 当前位置
    private int mPosition;
    /**
     * Non-null while a page request is in flight; handleClickItem starts no second request until a
     * callback or onUnbind clears it, so taps during a fetch are dropped.
     */
    private Networking<TubeFeedRequest, DetailResultData> mNetworking;
    private SlideLocalScene mSlideLocalScene;
    private TubeInfo mTubeInfo;
    /**
     * Set to the entrance of the latest doClick; it is null when the playing episode was
     * re-picked.
     */
    private DetailInfo mDetailInfo;
    private EpisodeSelectInfo mEpisodeSelectInfo;
    // 解绑后禁止跳转
    private boolean mDisableJump;
    private TubeEpisode mTubeEpisode;

    /**
     * Performs the jump for an episode that is already resolved: list is the page of details (null
     * when re-picking the playing episode) and entrance is the detail for the chosen episode,
     * which may be null.
     */
    private void doClick(@Nullable List<DetailInfo> list, @Nullable DetailInfo entrance) {
        // If the patch proxy takes over the call, the method returns without running its body; the
        // same guard opens the other methods too.
        if (PatchProxy.applyVoidTwoRefs(list, entrance, this, PanelIntroductionChooseItemClickPresenter.class, "7")) {
            return;
        }
        boolean disableJump = mDisableJump;
        // Callbacks posted to the UI thread before onUnbind can still reach this point, so this
        // check stops a jump from a cell that is no longer bound.
        if (disableJump) {
            return;
        }
        // When the resolved entrance belongs to the same tube as the entry detail, its favorite
        // flag is overwritten with the entry's value.
        if (entrance != null && mTubeInfo.tubeId.equals(entrance.tubeInfo.tubeId)) {
            entrance.tubeInfo.isFavorite = mTubeInfo.isFavorite;
        }
        mDetailInfo = entrance;
        // Walks two fragment levels up from the caller's fragment; either level may be missing,
        // which leaves null for the event.
        KSFragment fragment = mCallerContext.mFragment != null ? mCallerContext.mFragment.getParentFragment() : null;
        fragment = fragment != null ? fragment.getParentFragment() : null;
        boolean feedPanelAdReplaceSwitch = ConfigManagerSingle.Companion.getInstance().feedPanelAdReplaceSwitch();
        // With the switch on, navigation goes through a scheme link built from the tube id and
        // episode numbers, and list is not used; otherwise an event carries the list.
        if (feedPanelAdReplaceSwitch) {
            ClickAction clickBeaconParams = new ClickAction();
            // Falls back to the entry tube id when entrance is null, as in the re-pick case; the
            // episode number falls back to 0 when there is no selected episode.
            String mTubeId = mDetailInfo != null ? DetailInfoHelper.getTubeId(mDetailInfo) : mTubeInfo.tubeId;
            clickBeaconParams.scheme = "xifan://theater/home?schemeType=2&pageType=3&tubeId=" + mTubeId + "&episodeNum=" + (mEpisodeSelectInfo != null ? mEpisodeSelectInfo.getEpisodeNumber() : 0) + "&feedJumpSource=1&fromEpisodeNum=" + mCurPlayEpisodeNumber + "&selectSourceType=1";
            SchemeUtils.doAction(clickBeaconParams);
            Logger.d(TAG, "doClick scheme: " + clickBeaconParams.scheme);
        } else {
            // The event's boolean is true only for a null list, which handleClickItem produces
            // when the playing episode is picked in the half panel.
            if (list == null) {
                EventBus.getDefault().post(new TubePanelChooseEvent(true, null, mDetailInfo, fragment));
            } else {
                EventBus.getDefault().post(new TubePanelChooseEvent(false, list, mDetailInfo, fragment));
            }
        }
        // Logging runs after navigating, and logClick does nothing for a null entrance.
        logClick(entrance);
    }

    @NonNull
    private Networking<TubeFeedRequest, DetailResultData> getNetworking(String tubeId, final int pCursor) {
        Object patchResult = PatchProxy.applyObjectInt(PanelIntroductionChooseItemClickPresenter.class, "6", this, tubeId, pCursor);
        if (patchResult != PatchProxyResult.class) {
            return (Networking) patchResult;
        }
        return new Networking<TubeFeedRequest, DetailResultData>() {

            @NonNull
            @Override
            public TubeFeedRequest createRequest() {
                Object requestResult = PatchProxy.apply(this, getClass(), "1");
                if (requestResult != PatchProxyResult.class) {
                    return (TubeFeedRequest) requestResult;
                }
                // In full page mode both jump sources use the panel's own episode select value;
                // otherwise the feed jump source is the feed page and the jump source comes from
                // the local scene.
                return new TubeFeedRequest(TubeParam
                        .obtain()
                        .setFeedJumpSource((mTubePanelParam.mIsFullPage ? FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF : FeedJumpSource.FEED_PAGE).value)
                        .setJumpSource(mTubePanelParam.mIsFullPage ? FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value : mSlideLocalScene.jumpSource)
                        .setTubeId(tubeId)
                        .setPcount(30)
                        .setPcursor(pCursor), mTubePanelParam.mEnterTemplate.playletExtParams);
            }

            @NonNull
            @Override
            public DetailResultData parseData(String rawData) throws JSONException {
                Object parseResult = PatchProxy.applyOneRefs(rawData, this, getClass(), "2");
                if (parseResult != PatchProxyResult.class) {
                    return (DetailResultData) parseResult;
                }
                // The parsed result is tied to the local scene captured in onBind.
                final JSONObject jsonObject = new JSONObject(rawData);
                final DetailResultData tubeFeedDataResponse = new DetailResultData(mSlideLocalScene);
                tubeFeedDataResponse.parseJson(jsonObject);
                return tubeFeedDataResponse;
            }
        };
    }

    private void handleClickItem() {
        if (PatchProxy.applyVoid(this, PanelIntroductionChooseItemClickPresenter.class, "5")) {
            return;
        }
        // Re-picking the episode already playing in the half panel needs no page data, so doClick
        // runs at once with nulls; in full page mode the page is still loaded.
        if (mEpisodeSelectInfo.getEpisodeNumber() == mCurPlayEpisodeNumber && !mCallerContext.mTubePanelParam.mIsFullPage) {
            doClick(null, null);
        } else {
            int excitingEpisodeNumber = TubeInfoHelper.getExcitingEpisodeNumber(mEpisodeSelectInfo.getEpisodeNumber(), mTubeInfo);
            // 每页 30 集，页码从 1 开始
            final int pCursor = ((excitingEpisodeNumber - 1) / 30) + 1;
            DetailResultData cacheData = TubeDataCacheManager.getInstance().getCacheData(mTubeInfo.tubeId, pCursor);
            // A cache entry with an empty template list counts as a miss and leads to a fetch.
            if (cacheData == null || !ObjectUtil.isNotEmpty(cacheData.getCtAdTemplateList())) {
                // While a fetch is running, this click is ignored rather than queued.
                if (mNetworking == null) {
                    Networking<TubeFeedRequest, DetailResultData> networking = getNetworking(mTubeInfo.tubeId, pCursor);
                    mNetworking = networking;
                    networking.request(new RequestListenerAdapter<TubeFeedRequest, DetailResultData>() {
                        @Override
                        public void onSuccess(@NonNull final TubeFeedRequest request, @NonNull final DetailResultData resultData) {
                            if (PatchProxy.applyVoidTwoRefs(request, resultData, this, getClass(), "1")) {
                                return;
                            }
                            // The callback moves to the UI thread before it touches presenter
                            // state and posts the jump.
                            Utils.runOnUiThread(new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    final List<DetailInfo> coronaryAdTemplateList = resultData.getCtAdTemplateList();
                                    // An empty page clears the guard and ends without caching or
                                    // jumping.
                                    if (ObjectUtil.isEmpty(coronaryAdTemplateList)) {
                                        mNetworking = null;
                                        return;
                                    }
                                    // The page is cached first so that getCtAdTemplate, and later
                                    // clicks on the same page, can read it without another
                                    // request.
                                    TubeDataCacheManager.getInstance().addCacheData(mTubeInfo.tubeId, pCursor, resultData);
                                    final DetailInfo detailInfo = TubeDataCacheManager.getInstance().getCtAdTemplate(mTubeInfo.tubeId, mEpisodeSelectInfo.getEpisodeNumber(), TubeInfoHelper.getExcitingEpisodeNumber(mEpisodeSelectInfo.getEpisodeNumber(), mTubeInfo));
                                    doClick(coronaryAdTemplateList, detailInfo);
                                    // The guard is cleared only after doClick, so no new request
                                    // can start in between.
                                    mNetworking = null;
                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull final TubeFeedRequest request, final int errorCode, final String errorMsg) {
                            if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                                return;
                            }
                            Utils.runOnUiThread(new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    Logger.d(TAG, "p: " + mPosition + ", handleClickItem request onError");
                                    // On failure the guard is cleared so the next tap retries;
                                    // nothing is shown to the user.
                                    mNetworking = null;
                                }
                            });
                        }
                    });
                }
            } else {
                // Cache hit path: the same template lookup as after a fetch, run at once.
                final DetailInfo detailInfo = TubeDataCacheManager.getInstance().getCtAdTemplate(mTubeInfo.tubeId, mEpisodeSelectInfo.getEpisodeNumber(), TubeInfoHelper.getExcitingEpisodeNumber(mEpisodeSelectInfo.getEpisodeNumber(), mTubeInfo));
                doClick(cacheData.getCtAdTemplateList(), detailInfo);
            }
        }
    }

    /**
     * Reports the series button click with the page type FULL or HALF.
     */
    private void logClick(DetailInfo entrance) {
        if (PatchProxy.applyVoidOneRefs(entrance, this, PanelIntroductionChooseItemClickPresenter.class, "8")) {
            return;
        }
        if (entrance == null) {
            return;
        }
        // Exciting episodes are logged with a tube index of -1 instead of their episode number.
        ConanLogReporter.logClickEvent(ClickMetaData
                .obtain(entrance)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanLogExpParam.obtain().setTubeInfo(mTubeInfo).setPageType(mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build())
                .setElementName("TUBE_SERIES_BUTTON")
                .setElementParams(ConanLogExpParam.obtain().setTubeIndex(TubeInfoHelper.isExcitingEpisode(mEpisodeSelectInfo.getEpisodeNumber(), entrance.tubeInfo) ? -1 : mEpisodeSelectInfo.getEpisodeNumber()).build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionChooseItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The values are copied from the caller context on every bind so they match the cell that
        // is currently bound.
        mPosition = mCallerContext.mCurrentPosition;
        mSlideLocalScene = mCallerContext.mSlideLocalScene;
        mTubePanelParam = mCallerContext.mTubePanelParam;
        mEpisodeSelectInfo = mCallerContext.mModel;
        // Assumes mEnterDetailInfo and its episode are present; this playing number drives the
        // re-pick check in handleClickItem.
        mCurPlayEpisodeNumber = EpisodeInfoHelper.getTubeEpisode(mCallerContext.mEnterDetailInfo).episodeNumber;
        mTubeInfo = mCallerContext.mEnterDetailInfo.tubeInfo;
        // Re-enables the jumps that the previous onUnbind disabled.
        mDisableJump = false;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, PanelIntroductionChooseItemClickPresenter.class, "4")) {
            return;
        }
        // Rapid repeat taps are dropped before any cache lookup or request.
        if (ViewUtils.isFastClick()) {
            return;
        }
        handleClickItem();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelIntroductionChooseItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // The listener is set once per creation, not per bind, and reads the fields of the current
        // bind when it fires.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionChooseItemClickPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Set before cancelling so that a success already posted to the UI thread returns in
        // doClick instead of jumping.
        mDisableJump = true;
        // Cancels any pending page request and clears mNetworking, since a cancelled request
        // calls back nothing.
        Networking<TubeFeedRequest, DetailResultData> s = mNetworking;
        if (s != null) {
            s.cancel();
        }
        mNetworking = null;
    }
}
