/*
 * Turns a tap on an episode cell into a choose event on the EventBus that carries the templates
 * for that episode's page. On bind it copies the cell's episode, the playing episode and the tube
 * from the caller context. On click it resolves the page of 30 that holds the episode, taking it
 * from TubeDataCacheManager or fetching it with a TubeFeedRequest and then caching it, and hands
 * the page list and matching template to doClick, which posts the event and logs the click. One
 * request at a time is kept in mNetworking, and unbinding cancels it and blocks any later jump.
 */
package com.kwai.theater.component.panel.introduction.tabSelect.item.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemBasePresenter;
import com.kwai.theater.component.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemCallerContext;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.request.TubeFeedRequest;
import com.kwai.theater.core.log.Logger;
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

public class PanelIntroductionChooseItemClickPresenter extends IntroductionChooseItemBasePresenter implements View.OnClickListener {

    private static final String TAG = "TubeEpisodeChooseItemClickPresenter";

    public DetailPagePanelParam mTubePanelParam;
    private SlideLocalScene mSlideLocalScene;
    private EpisodeSelectInfo mEpisodeSelectInfo;
    /**
     * Episode number of the entering template, taken on bind; in the half page, a tap on this same
     * episode skips the page lookup.
     */
    private int mCurPlayEpisodeNumber;
    private TubeEpisode mTubeEpisode;
    private TubeInfo mTubeInfo;
    /**
     * Set on unbind and cleared on bind; while it is set, doClick posts nothing, so a reply that
     * lands after the cell is recycled cannot jump.
     */
    private boolean mDisableJump;
    /**
     * Request in flight, or null; while it is non-null, further taps do nothing until the reply or
     * error clears it on the UI thread.
     */
    private Networking<TubeFeedRequest, CtAdResultData> mNetworking;
    /**
     * Adapter position at bind time, used only in log text.
     */
    private int mPosition;

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Set before cancelling, so a callback already queued on the UI thread still finds jumps
        // disabled.
        mDisableJump = true;
        if (mNetworking != null) {
            mNetworking.cancel();
            mNetworking = null;
        }
    }


    @Override
    public void onBind() {
        super.onBind();
        mPosition = mCallerContext.mCurrentPosition;
        mSlideLocalScene = mCallerContext.mSlideLocalScene;
        mTubePanelParam = mCallerContext.mTubePanelParam;
        mEpisodeSelectInfo = mCallerContext.mModel;
        // Reads the episode from the entering template, not from the cell model, so every cell
        // compares against the episode that opened the panel.
        mCurPlayEpisodeNumber = EpisodeInfoHelper.getTubeEpisode(mCallerContext.mEnterCtAdTemplate).episodeNumber;
        mTubeInfo = mCallerContext.mEnterCtAdTemplate.tubeInfo;
        mDisableJump = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per view holder; the listener reads fields that each onBind refreshes.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any lookup or request starts.
        if (ViewUtils.isFastClick()) {
            return;
        }
        handleClickItem();
    }

    /**
     * 点击行为统一经过此处
     */
    private void handleClickItem() {
        // Tapping the already-playing episode in the half page posts an event with the first flag
        // true and no templates; with no template, logClick records nothing.
        if (mEpisodeSelectInfo.getEpisodeNumber() == mCurPlayEpisodeNumber && !mCallerContext.mTubePanelParam.mIsFullPage) {
            doClick(null, null);
            return;
        }
        // The page cursor is 1-based over pages of 30, matching setPcount(30): if
        // getExcitingEpisodeNumber returns 61, (61 - 1) / 30 + 1 = 3; for 30 it gives 29 / 30 + 1
        // = 1, and for 31 it gives 2.
        int pCursor = (TubeInfoHelper.getExcitingEpisodeNumber(mEpisodeSelectInfo.getEpisodeNumber(), mTubeInfo)
                - 1) / 30 + 1;
        CtAdResultData cacheData = TubeDataCacheManager.getInstance().getCacheData(mTubeInfo.tubeId, pCursor);
        // A missing cached page and an empty one both count as a miss and fall through to a
        // network request.
        if (cacheData == null || ObjectUtil.isEmpty(cacheData.getCtAdTemplateList())) {
            // 请求接口
            if (mNetworking != null) {
                // A request for this cell is already running, so the tap is ignored instead of
                // starting a second one.
                return;
            }
            mNetworking = getNetworking(mTubeInfo.tubeId, pCursor);
            mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, CtAdResultData>() {
                @Override
                public void onError(@NonNull TubeFeedRequest request, int code, String msg) {
                    // Clears mNetworking on the UI thread, where it is set and read, so the next
                    // tap can retry.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            Logger.d(TAG, "p: " + mPosition + ", handleClickItem request onError");
                            mNetworking = null;
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull TubeFeedRequest request, @NonNull final CtAdResultData resultData) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // 获取数据
                            List<CtAdTemplate> ctAdTemplateList = resultData.getCtAdTemplateList();

                            // An empty page is neither cached nor jumped to; clearing mNetworking
                            // lets a later tap ask again.
                            if (ObjectUtil.isEmpty(ctAdTemplateList)) {
                                mNetworking = null;
                                return;
                            }
                            // Caches the page before the lookup below, which is given only the
                            // tube id and episode numbers rather than this result.
                            TubeDataCacheManager.getInstance().addCacheData(mTubeInfo.tubeId, pCursor, resultData);
                            CtAdTemplate ctAdTemplate = TubeDataCacheManager.getInstance().getCtAdTemplate(
                                    mTubeInfo.tubeId,
                                    mEpisodeSelectInfo.getEpisodeNumber(),
                                    TubeInfoHelper.getExcitingEpisodeNumber(mEpisodeSelectInfo.getEpisodeNumber(), mTubeInfo));
                            doClick(ctAdTemplateList, ctAdTemplate);
                            mNetworking = null;
                        }
                    });
                }
            });
        } else {
            // On a cache hit this does the same lookup and jump as the success path, with no
            // request.
            CtAdTemplate ctAdTemplate = TubeDataCacheManager.getInstance().getCtAdTemplate(
                    mTubeInfo.tubeId,
                    mEpisodeSelectInfo.getEpisodeNumber(),
                    TubeInfoHelper.getExcitingEpisodeNumber(mEpisodeSelectInfo.getEpisodeNumber(), mTubeInfo));
            doClick(cacheData.getCtAdTemplateList(), ctAdTemplate);
        }
    }

    @NonNull
    private Networking<TubeFeedRequest, CtAdResultData> getNetworking(final String tubeId, final int pCursor) {
        return new Networking<TubeFeedRequest, CtAdResultData>() {
            @Override
            @NonNull
            public TubeFeedRequest createRequest() {
                // Full-page panels report PANEL_DETAIL_EPISODE_SELECT_SELF as both sources, while
                // the half page reports FEED_PAGE as the feed source and the scene's own jump
                // source.
                return new TubeFeedRequest(TubeParam.obtain()
                        .setFeedJumpSource(mTubePanelParam.mIsFullPage ?
                                FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value :
                                FeedJumpSource.FEED_PAGE.value)
                        .setJumpSource(mTubePanelParam.mIsFullPage ?
                                FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value :
                                mSlideLocalScene.jumpSource)
                        .setTubeId(tubeId)
                        .setPcount(30)
                        .setPcursor(pCursor));
            }

            @Override
            @NonNull
            public CtAdResultData parseData(String rawData) throws JSONException {
                JSONObject jsonObject = new JSONObject(rawData);
                // The result is created with the cell's scene before the raw JSON is parsed into
                // it; a JSONException passes up to Networking.
                CtAdResultData tubeResultData = new CtAdResultData(mSlideLocalScene);
                tubeResultData.parseJson(jsonObject);
                return tubeResultData;
            }
        };
    }

    private void doClick(@Nullable List<CtAdTemplate> ctAdTemplateList, @Nullable CtAdTemplate ctAdTemplate) {
        // Does nothing after unbind; see mDisableJump.
        if (mDisableJump) return;
        // Copies the panel tube's favorite flag onto the chosen template only when both share a
        // tube id, keeping the two in line.
        if (ctAdTemplate != null && mTubeInfo.tubeId.equals(ctAdTemplate.tubeInfo.tubeId)) {
            ctAdTemplate.tubeInfo.isFavorite = mTubeInfo.isFavorite;
        }
        // Passes the grandparent of the cell's fragment, or null when the fragment, its parent or
        // the grandparent is absent.
        KSFragment parentFragment = null;
        if (mCallerContext.mFragment != null) {
            parentFragment = mCallerContext.mFragment.getParentFragment();
            if (parentFragment != null) {
                parentFragment = parentFragment.getParentFragment();
            }

        }
        // A null list marks the current-episode tap from handleClickItem and sets the event's
        // first flag true; otherwise the flag is false and the page list goes along.
        if (ctAdTemplateList == null) {
            EventBus.getDefault().post(new TubePanelChooseEvent(true, null, ctAdTemplate, parentFragment));
        } else {
            EventBus.getDefault().post(new TubePanelChooseEvent(false, ctAdTemplateList, ctAdTemplate, parentFragment));
        }
        logClick(ctAdTemplate);
    }

    private void logClick(CtAdTemplate ctAdTemplate) {
        // With no template there is no log, so the current-episode tap and a lookup that finds
        // nothing are never reported.
        if (ctAdTemplate == null) return;
        // Page type is FULL or HALF by panel mode; the element index is the episode number, or -1
        // when the episode counts as exciting for the template's tube.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(ctAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setTubeInfo(mTubeInfo)
                        .setPageType(mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF")
                        .build())
                .setElementName("TUBE_SERIES_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeIndex(TubeInfoHelper.isExcitingEpisode(mEpisodeSelectInfo.getEpisodeNumber(), ctAdTemplate.tubeInfo) ?
                                -1 : mEpisodeSelectInfo.getEpisodeNumber())
                        .build())
        );
    }
}
