/*
 * Runs the like button on the episode detail toolbar and keeps its count and liked state in step
 * with the data. onCreate and onBind pick up the button and the bound DetailInfo, seed the shown
 * state and register a listener with LikeActionNotifier, which onUnbind removes. Taps and double
 * taps go through handleLikeAction. Feed ads are liked locally on a random starting count and
 * reported as ad actions. Other items broadcast the change through the notifier and send a
 * PhotoLikeActionRequest; on success they log the result, report an ad click and may finish a
 * welfare task.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.like;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.report.TubeReportInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.LikeActionNotifier;
import com.kwai.theater.component.api.detail.listener.LikeActionListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.like.PhotoLikeActionRequest;
import com.kwai.theater.component.base.like.PhotoLikeActionResult;
import com.kwai.theater.component.base.report.TheaterEventRequestData;
import com.kwai.theater.component.base.report.TheaterWelfareCoinReportManager;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.base.AbsToolbarButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoLikeButtonPresenter extends AbsToolbarButtonPresenter {
    private static final String TAG = "PhotoLikeButtonPresenter";
    /**
     * Item bound in onBind. For feed ads, its adLikeCount and isLiked fields are the only like
     * state, since ads never reach the network request.
     */
    private DetailInfo mAdTemplate;
    /**
     * Its isViewVisible() result is passed along with every setLikeState call.
     */
    private FragmentPageVisibleHelper mPageVisibleHelper;
    /**
     * Set in onCreate from the base button and replaced in onBind when the page is landscape.
     * Every UI update goes to whichever button is current.
     */
    private PhotoLikeFuncButton mLikeButton;
    /**
     * Episode of the bound item. Its isLike and likeCount drive the button for non-ad items and
     * are changed in mLikeActionListener.
     */
    private TubeEpisode mTubeEpisode;
    private TubeInfo mTubeInfo;
    private LikeActionListener mLikeActionListener;

    public PhotoLikeButtonPresenter() {
        // Every method here starts by letting PatchProxy handle the call. When PatchProxy does,
        // the method returns early with PatchProxy's result.
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "1")) {
            return;
        }
        // Registered with LikeActionNotifier in onBind. Non-ad likes made in handleLikeAction
        // reach the button only through this path. Events are matched on episodePhotoId, so a
        // presenter showing another episode ignores them. A match updates the episode, mirrors it
        // into the cache and redraws the button.
        mLikeActionListener = new LikeActionListener() {
            @Override
            public void onLikeAdd(DetailInfo detailInfo) {
                if (PatchProxy.applyVoidOneRefs(detailInfo, this, getClass(), "1")) {
                    return;
                }
                TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo));
                if (StringUtil.isEquals(PhotoLikeButtonPresenter.this.mTubeEpisode.episodePhotoId, tubeEpisode.episodePhotoId)) {
                    PhotoLikeButtonPresenter.this.mTubeEpisode.doLikeAdd();
                    PhotoLikeButtonPresenter.this.handleLikeStatusSync();
                    PhotoLikeButtonPresenter.this.mLikeButton.setLikeCount(PhotoLikeButtonPresenter.this.mTubeEpisode.likeCount);
                    // State 2 is the liked state, matching the isLike ? 2 : 1 mapping in onBind.
                    PhotoLikeButtonPresenter.this.mLikeButton.setLikeState(2, PhotoLikeButtonPresenter.this.mPageVisibleHelper.isViewVisible());
                }
            }

            @Override
            public void onLikeRemove(DetailInfo detailInfo) {
                if (PatchProxy.applyVoidOneRefs(detailInfo, this, getClass(), "2")) {
                    return;
                }
                TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo));
                if (StringUtil.isEquals(PhotoLikeButtonPresenter.this.mTubeEpisode.episodePhotoId, tubeEpisode.episodePhotoId)) {
                    PhotoLikeButtonPresenter.this.mTubeEpisode.doLikeRemove();
                    PhotoLikeButtonPresenter.this.handleLikeStatusSync();
                    PhotoLikeButtonPresenter.this.mLikeButton.setLikeCount(PhotoLikeButtonPresenter.this.mTubeEpisode.likeCount);
                    // State 1 is the unliked state.
                    PhotoLikeButtonPresenter.this.mLikeButton.setLikeState(1, PhotoLikeButtonPresenter.this.mPageVisibleHelper.isViewVisible());
                }
            }
        };
    }

    /**
     * Fake starting like count for feed ads. nextInt(29001) yields 0..29000, so the result spans
     * 1000..30000 inclusive: a draw of 0 gives 1000 and 29000 gives 30000. A fresh value is drawn
     * on every onBind.
     */
    private int adLikeCountRandom() {
        Object result = PatchProxy.apply(this, PhotoLikeButtonPresenter.class, "5");
        return result != PatchProxyResult.class ? ((Number) result).intValue() : new Random().nextInt(29001) + 1000;
    }

    /**
     * Likes a feed ad without any network request. It bumps adLikeCount (e.g. 1500 to 1501), sets
     * isLiked on the DetailInfo, redraws the button and reports ad action 12 through the channel
     * that matches the ad kind.
     */
    private void handleAdLikeAdd(boolean doubleClick) {
        if (PatchProxy.applyVoidBoolean(PhotoLikeButtonPresenter.class, "7", this, doubleClick)) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        int likeCount = detailInfo.adLikeCount + 1;
        detailInfo.adLikeCount = likeCount;
        detailInfo.isLiked = true;
        this.mLikeButton.setLikeCount(likeCount);
        this.mLikeButton.setLikeState(2, this.mPageVisibleHelper.isViewVisible());
        if (DetailInfoHelper.isKwaiFeedAd(this.mAdTemplate)) {
            KwaiAdInfo adInfo2 = DetailInfoHelper.getAdInfo2(this.mAdTemplate);
            // A Kwai feed ad whose ad info is already marked liked, or that is a fans-like ad, is
            // not reported again.
            if (!AdInfo2Helper.isLiked(adInfo2) && !AdInfo2Helper.isFansLikeAd(adInfo2)) {
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(DetailInfoHelper.getAdInfo2(this.mAdTemplate), 12));
            }
        } else if (DetailInfoHelper.isUnionFeedAd(this.mAdTemplate)) {
            AdReportHelper.reportAdAction(this.mAdTemplate.adTemplate, 12, new ReportParams().setTubeReportInfo(TubeReportInfo.newBuilder().setTubeId(this.mAdTemplate.tubeInfo.tubeId).build()).build());
        }
        // Ads log the result right away, since there is no server response to wait for.
        logResult(true, doubleClick);
    }

    /**
     * Mirror of handleAdLikeAdd: decrements the count, clears isLiked and reports action 16. For
     * Kwai feed ads the unlike is reported without the checks used on like.
     */
    private void handleAdLikeRemove(boolean doubleClick) {
        if (PatchProxy.applyVoidBoolean(PhotoLikeButtonPresenter.class, "8", this, doubleClick)) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        int likeCount = detailInfo.adLikeCount - 1;
        detailInfo.adLikeCount = likeCount;
        detailInfo.isLiked = false;
        this.mLikeButton.setLikeCount(likeCount);
        this.mLikeButton.setLikeState(1, this.mPageVisibleHelper.isViewVisible());
        if (DetailInfoHelper.isKwaiFeedAd(this.mAdTemplate)) {
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(DetailInfoHelper.getAdInfo2(this.mAdTemplate), 16));
        } else if (DetailInfoHelper.isUnionFeedAd(this.mAdTemplate)) {
            AdReportHelper.reportAdAction(this.mAdTemplate.adTemplate, 16, new ReportParams().setTubeReportInfo(TubeReportInfo.newBuilder().setTubeId(this.mAdTemplate.tubeInfo.tubeId).build()).build());
        }
        logResult(false, doubleClick);
    }

    /**
     * Single entry for taps and double taps, where isLike is the wanted new state. It stops if
     * hitGidException sent the user to login. Otherwise feed ads are handled locally and other
     * items are broadcast and sent to the server.
     */
    private void handleLikeAction(final boolean isLike, final boolean doubleClick) {
        if (PatchProxy.applyVoidBooleanBoolean(PhotoLikeButtonPresenter.class, "14", this, isLike, doubleClick)) {
            return;
        }
        if (hitGidException()) {
            return;
        }
        // The click is logged before the action is carried out, so a request that later fails
        // still leaves a click event.
        logClick(isLike, doubleClick);
        if (DetailInfoHelper.isFeedAd(this.mAdTemplate)) {
            if (isLike) {
                handleAdLikeAdd(doubleClick);
                return;
            } else {
                handleAdLikeRemove(doubleClick);
                return;
            }
        }
        // Request params for the episode. On like, the watched episode number and the tube type
        // from DetailInfoHelper are also set.
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(this.mAdTemplate);
        final TubeParam reportParam = TubeParam.obtain().setTubeId(DetailInfoHelper.getTubeId(this.mAdTemplate)).setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo)).setTubeType(this.mAdTemplate.tubeInfo.tubeType).setAd(DetailInfoHelper.isTubeAd(this.mAdTemplate));
        if (isLike) {
            reportParam.setWatchEpisodeNum(this.mTubeEpisode.episodeNumber);
            reportParam.setTubeType(DetailInfoHelper.getTubeType(this.mAdTemplate));
            // The button is updated through mLikeActionListener in response to this broadcast, not
            // after the server answers.
            LikeActionNotifier.getInstance().notifyLikeAdd(this.mAdTemplate);
        } else {
            LikeActionNotifier.getInstance().notifyLikeRemove(this.mAdTemplate);
        }
        // The final isLike and doubleClick captured here are reused by the success callback below.
        new Networking<PhotoLikeActionRequest, PhotoLikeActionResult>() {
            @Override
            @NonNull
            public PhotoLikeActionRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                return result != PatchProxyResult.class ? (PhotoLikeActionRequest) result : new PhotoLikeActionRequest(reportParam, isLike);
            }

            @Override
            @NonNull
            public PhotoLikeActionResult parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (PhotoLikeActionResult) result;
                }
                // A body that is not valid JSON makes the JSONObject constructor throw
                // JSONException out of parseData.
                JSONObject jsonObject = new JSONObject(responseString);
                PhotoLikeActionResult photoLikeActionResult = new PhotoLikeActionResult();
                photoLikeActionResult.parseJson(jsonObject);
                return photoLikeActionResult;
            }
        }.request(new RequestListenerAdapter<PhotoLikeActionRequest, PhotoLikeActionResult>() {
            @Override
            public void onSuccess(@NonNull PhotoLikeActionRequest photoLikeActionRequest, @NonNull PhotoLikeActionResult photoLikeActionResult) {
                if (PatchProxy.applyVoidTwoRefs(photoLikeActionRequest, photoLikeActionResult, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(photoLikeActionRequest, photoLikeActionResult);
                Logger.d(PhotoLikeButtonPresenter.TAG, "report success");
                PhotoLikeButtonPresenter.this.logResult(isLike, doubleClick);
                PhotoLikeButtonPresenter.this.logAdClick(isLike);
                if (isLike) {
                    // Only a like, never an unlike, can count toward the welfare task.
                    PhotoLikeButtonPresenter.this.handleLikeTask();
                }
            }
        });
    }

    /**
     * When the cached last-watched item of this tube has the same episode number, copies this
     * episode's isLike and likeCount into it, so the cached copy shows the new state. Any
     * exception, such as missing photoInfo on the cached item, is reported and swallowed so the UI
     * update continues.
     */
    private void handleLikeStatusSync() {
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "6")) {
            return;
        }
        try {
            DetailInfo lastWatch = VideoCacheManager.getInstance().getLastWatch(this.mTubeInfo.tubeId);
            if (lastWatch != null && this.mTubeEpisode.episodeNumber == DetailInfoHelper.getPhotoInfoEpisodeNumber(lastWatch)) {
                TubeEpisode tubeEpisode = lastWatch.photoInfo.tubeEpisode;
                TubeEpisode currentEpisode = this.mTubeEpisode;
                tubeEpisode.isLike = currentEpisode.isLike;
                tubeEpisode.likeCount = currentEpisode.likeCount;
            }
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Acts only when the current welfare task id is 6007. With manual award turned on in config,
     * it posts a TUBE_LIKE event for the tube; otherwise it reports task 6007 finished directly. A
     * null welfare component skips everything.
     */
    private void handleLikeTask() {
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "15")) {
            return;
        }
        WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
        if (welfareComponent != null && welfareComponent.getCurrentTask() == 6007) {
            if (ConfigManagerSingle.Companion.getInstance().getLikeOrCollectTaskManualAward()) {
                TheaterEventRequestData theaterEventRequestData = new TheaterEventRequestData();
                theaterEventRequestData.tubeId = this.mTubeInfo.tubeId;
                TheaterWelfareCoinReportManager.getInstance().reportEvent("TUBE_LIKE", theaterEventRequestData);
                return;
            }
            welfareComponent.reportActionTaskFinished(6007, this.mTubeInfo.tubeId);
        }
    }

    /**
     * With no EGid and no logged-in user, opens the login page and returns true. Callers treat
     * true as a reason to drop the action.
     */
    private boolean hitGidException() {
        Object result = PatchProxy.apply(this, PhotoLikeButtonPresenter.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
            ComponentsManager.get(LoginComponent.class).goLoginPage(ActivityContext.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * Sent only after a server-confirmed like change, and only when DetailInfoHelper.isReportAdlog
     * allows it. Action 12 is sent for like and 16 for unlike, with the tube id as serial id.
     */
    private void logAdClick(boolean isLike) {
        if (PatchProxy.applyVoidBoolean(PhotoLikeButtonPresenter.class, "17", this, isLike) || !DetailInfoHelper.isReportAdlog(this.mAdTemplate)) {
            return;
        }
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(DetailInfoHelper.getAdInfo2(this.mAdTemplate), isLike ? 12 : 16).setExtData(AdLogExpParam.obtain().setSerialId(this.mTubeInfo.tubeId).build()));
    }

    /**
     * Click event with type 2 for a double tap and 1 for a tap, button type like or cancel_like,
     * plus the item's tag names and the landscape flag.
     */
    private void logClick(boolean isLike, boolean doubleClick) {
        if (PatchProxy.applyVoidBooleanBoolean(PhotoLikeButtonPresenter.class, "13", this, isLike, doubleClick)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mAdTemplate)).setType(doubleClick ? 2 : 1).setElementName("TUBE_LIKE_PHOTO_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonType(isLike ? "like" : "cancel_like").setIsFullScreen(this.mCallerContext.mIsLandscape).setHotListTagName(DetailInfoHelper.getHotListTagName(this.mAdTemplate)).setScoreTagName(DetailInfoHelper.getScoreTagName(this.mAdTemplate)).setActorTagName(DetailInfoHelper.getActorTagName(this.mAdTemplate)).setTagName(DetailInfoHelper.getTagName(this.mAdTemplate)).setTagId(DetailInfoHelper.getTagId(this.mAdTemplate)).setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(this.mAdTemplate)).setClassificationTagName(DetailInfoHelper.getClassificationTagName(this.mAdTemplate)).setCtAdTemplate(this.mAdTemplate).build()));
    }

    /**
     * For ordinary episodes this runs only on request success; for feed ads it is called directly.
     * Logging errors are reported and never thrown to the caller.
     */
    private void logResult(boolean isLike, boolean doubleClick) {
        if (PatchProxy.applyVoidBooleanBoolean(PhotoLikeButtonPresenter.class, "16", this, isLike, doubleClick)) {
            return;
        }
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_LIKE_PHOTO_RESULT";
            elementPackage.params = ConanLogExpParam.obtain().setClickEventType(doubleClick ? "DOUBLE_CLICK" : "CLICK").setButtonResult(isLike ? "like" : "cancel_like").setCtAdTemplate(this.mAdTemplate).build();
            LogEventBuilder.TaskEventBuilder taskEventBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_LIKE_PHOTO_RESULT").setUrlPackage(SlideLogHelper.getUrlPackage(this.mAdTemplate)).setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(this.mAdTemplate, taskEventBuilder);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override
    public ViewGroup createButtonView(ViewGroup viewGroup) {
        Object result = PatchProxy.applyOneRefs(viewGroup, this, PhotoLikeButtonPresenter.class, "9");
        return result != PatchProxyResult.class ? (ViewGroup) result : new PhotoLikeFuncButton(getContext());
    }

    /**
     * A double tap only likes, never unlikes: when the button already shows liked, nothing
     * happens. The login check is left to handleLikeAction.
     */
    public void doubleClickLike() {
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "12")) {
            return;
        }
        if (!this.mLikeButton.isLikeState()) {
            handleLikeAction(true, true);
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "3")) {
            return;
        }
        super.onBind();
        DetailCallerContext detailCallerContext = this.mCallerContext;
        this.mPageVisibleHelper = detailCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        // Marks the shared caller context as having a like button on this detail page.
        detailCallerContext.mHasLikeButton = true;
        DetailInfo detailInfo = detailCallerContext.mAdTemplate;
        this.mAdTemplate = detailInfo;
        this.mTubeInfo = detailInfo.tubeInfo;
        TubeEpisode tubeEpisode = detailInfo.photoInfo.tubeEpisode;
        this.mTubeEpisode = tubeEpisode;
        // Negative counts from the data are clamped, e.g. -3 becomes 0.
        tubeEpisode.likeCount = Math.max(tubeEpisode.likeCount, 0L);
        // In landscape the button is rebuilt on the horizontal container, replacing the one from
        // onCreate.
        if (this.mCallerContext.mIsLandscape) {
            this.mLikeButton = new PhotoLikeFuncButton(getContext(), (ViewGroup) findViewById(R.id.hor_like_container));
        }
        // Feed ads show a random count from adLikeCountRandom and their own isLiked flag. Other
        // items show the episode's stored state.
        if (DetailInfoHelper.isFeedAd(this.mAdTemplate)) {
            this.mAdTemplate.adLikeCount = adLikeCountRandom();
            PhotoLikeFuncButton photoLikeFuncButton = this.mLikeButton;
            DetailInfo adDetailInfo = this.mAdTemplate;
            photoLikeFuncButton.init(adDetailInfo.isLiked ? 2 : 1, adDetailInfo.adLikeCount);
        } else {
            PhotoLikeFuncButton likeFuncButton = this.mLikeButton;
            TubeEpisode currentEpisode = this.mTubeEpisode;
            likeFuncButton.init(currentEpisode.isLike ? 2 : 1, currentEpisode.likeCount);
        }
        this.mLikeButton.setOnClickListener(this);
        // Paired with unRegister in onUnbind. Without that pairing, the listener would keep
        // receiving events after unbind.
        LikeActionNotifier.getInstance().register(this.mLikeActionListener);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PhotoLikeButtonPresenter.class, "10") || hitGidException()) {
            return;
        }
        // Toggles the like: the wanted state is the opposite of what the button shows now.
        handleLikeAction(!this.mLikeButton.isLikeState(), false);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Takes the base class's mButton as the like button.
        this.mLikeButton = (PhotoLikeFuncButton) this.mButton;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoLikeButtonPresenter.class, "4")) {
            return;
        }
        // Undoes onBind: detaches the click listener, stops any running animation and unregisters
        // the like listener.
        super.onUnbind();
        this.mLikeButton.setOnClickListener(null);
        this.mLikeButton.cancelAnimator();
        LikeActionNotifier.getInstance().unRegister(this.mLikeActionListener);
    }
}
