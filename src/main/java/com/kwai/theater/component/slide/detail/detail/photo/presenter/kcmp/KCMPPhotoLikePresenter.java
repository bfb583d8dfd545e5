/*
 * Drives the like button for one episode in the slide detail page, turning a single or double
 * click from the caller context into a like or unlike request. onBind caches the DetailInfo, its
 * TubeInfo and its TubeEpisode, then registers one listener for clicks and one with the shared
 * LikeActionNotifier; onUnbind removes both. Every other method reads the cached fields, so it
 * must run between those two calls. handleLikeAction checks the login gate, logs the click,
 * broadcasts the add or remove through the notifier, and only then sends the network request. The
 * episode's like state changes only in the notifier listener, which also copies it into the
 * last-watched cache entry, and a successful request logs the result and, for a like, may report a
 * welfare task.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.text.TextUtils;
import android.view.View;

import kotlin.jvm.functions.Function1;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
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
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to one episode; its two listener objects are created once in the constructor and
 * reused across every bind and unbind of the same instance.
 */
public final class KCMPPhotoLikePresenter extends DetailBasePresenter {
    /**
     * Taken from the caller context's home page helper in onBind, and may be null.
     */
    @Nullable
    private FragmentPageVisibleHelper mPageVisibleHelper;

    /**
     * Log tag used for the success message of the like request.
     */
    @NotNull
    private String TAG;

    /**
     * Receives like clicks from the caller context; it is added in onBind and removed in onUnbind
     * with the same instance, so the removal matches the addition.
     */
    @NotNull
    private SlideVideoInteractionListenerWrapper mInteractionListener;

    /**
     * Registered with the process-wide LikeActionNotifier singleton, which every bound presenter
     * shares, so it filters incoming events down to this presenter's episode.
     */
    @NotNull
    private LikeActionListener mLikeActionListener;
    /**
     * Set in onBind; reading it before then throws UninitializedPropertyAccessException through
     * the Kotlin helper.
     */
    private DetailInfo mAdTemplate;
    /**
     * Taken from mAdTemplate in onBind and used for the tube id in the cache sync and the welfare
     * reports.
     */
    private TubeInfo mTubeInfo;
    /**
     * Same object as mAdTemplate.photoInfo.tubeEpisode; its isLike and likeCount are what this
     * presenter reads and updates.
     */
    private TubeEpisode mTubeEpisode;

    public KCMPPhotoLikePresenter() {
        // Each method starts with the same patch hook check; when the hook reports the call as
        // handled, the method returns without running its own body, which here would leave TAG and
        // both listeners unset.
        if (PatchProxy.applyVoid(this, KCMPPhotoLikePresenter.class, "1")) {
            return;
        }
        this.TAG = "PhotoLikeButtonPresenter";
        this.mInteractionListener = new SlideVideoInteractionListenerWrapper() { // from class: com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoLikePresenter$mInteractionListener$1
            @Override
            public void onLikeClick(boolean z10) {
                if (PatchProxy.applyVoidBoolean(KCMPPhotoLikePresenter$mInteractionListener$1.class, "1", this, z10)) {
                    return;
                }
                super.onLikeClick(z10);
                // mTubeEpisode is set only in onBind, so a click routed here before binding throws
                // instead of going on with null.
                TubeEpisode tubeEpisode = KCMPPhotoLikePresenter.this.mTubeEpisode;
                if (tubeEpisode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                    tubeEpisode = null;
                }
                // The flag marks a double click, because it reaches logResult as DOUBLE_CLICK. A
                // double click on an already liked episode does nothing, so a double click can
                // like but never unlike, while a single click always toggles.
                if (z10 && tubeEpisode.isLike) {
                    return;
                }
                // The target state is the opposite of the current one: with isLike false a single
                // click calls handleLikeAction(true, false), and with isLike true it calls
                // handleLikeAction(false, false).
                KCMPPhotoLikePresenter.this.handleLikeAction(!tubeEpisode.isLike, z10);
            }
        };
        this.mLikeActionListener = new LikeActionListener() { // from class: com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoLikePresenter$mLikeActionListener$1
            @Override
            public void onLikeAdd(@NotNull DetailInfo adTemplate) {
                if (PatchProxy.applyVoidOneRefs(adTemplate, this, KCMPPhotoLikePresenter$mLikeActionListener$1.class, "1")) {
                    return;
                }
                // Kotlin's parameter check throws on a null template before any lookup is made.
                Intrinsics.checkNotNullParameter(adTemplate, "adTemplate");
                PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
                Intrinsics.checkNotNullExpressionValue(photoInfo, "getPhotoInfo(adTemplate)");
                TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
                TubeEpisode tubeEpisode2 = KCMPPhotoLikePresenter.this.mTubeEpisode;
                if (tubeEpisode2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                    tubeEpisode2 = null;
                }
                // Only events whose episodePhotoId matches this episode's are applied, so likes on
                // other episodes passing through the shared notifier are ignored.
                if (StringUtil.isEquals(tubeEpisode2.episodePhotoId, tubeEpisode.episodePhotoId)) {
                    TubeEpisode tubeEpisode3 = KCMPPhotoLikePresenter.this.mTubeEpisode;
                    if (tubeEpisode3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                        tubeEpisode3 = null;
                    }
                    // The episode changes only in response to this notification; handleLikeAction
                    // itself never touches isLike or likeCount.
                    tubeEpisode3.doLikeAdd();
                    // The sync runs after the update so that the cached last-watch entry receives
                    // the new values.
                    KCMPPhotoLikePresenter.this.handleLikeStatusSync();
                    // The callback is optional on the caller context; when it is absent, no one
                    // outside this presenter is told of the change.
                    Function1<Boolean, Unit> updateLikeState = KCMPPhotoLikePresenter.this.mCallerContext.mKCMPCallerContext.getUpdateLikeState();
                    if (updateLikeState != null) {
                        updateLikeState.invoke(Boolean.TRUE);
                    }
                }
            }

            @Override
            public void onLikeRemove(@NotNull DetailInfo adTemplate) {
                if (PatchProxy.applyVoidOneRefs(adTemplate, this, KCMPPhotoLikePresenter$mLikeActionListener$1.class, "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(adTemplate, "adTemplate");
                PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
                Intrinsics.checkNotNullExpressionValue(photoInfo, "getPhotoInfo(adTemplate)");
                TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
                TubeEpisode tubeEpisode2 = KCMPPhotoLikePresenter.this.mTubeEpisode;
                if (tubeEpisode2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                    tubeEpisode2 = null;
                }
                // Same photo-id filter as onLikeAdd, applied to removals.
                if (StringUtil.isEquals(tubeEpisode2.episodePhotoId, tubeEpisode.episodePhotoId)) {
                    TubeEpisode tubeEpisode3 = KCMPPhotoLikePresenter.this.mTubeEpisode;
                    if (tubeEpisode3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                        tubeEpisode3 = null;
                    }
                    // The local episode is changed here, and the sync and callback below then run
                    // exactly as they do for an add.
                    tubeEpisode3.doLikeRemove();
                    KCMPPhotoLikePresenter.this.handleLikeStatusSync();
                    Function1<Boolean, Unit> updateLikeState = KCMPPhotoLikePresenter.this.mCallerContext.mKCMPCallerContext.getUpdateLikeState();
                    if (updateLikeState != null) {
                        updateLikeState.invoke(Boolean.TRUE);
                    }
                }
            }
        };
    }

    /**
     * Only runs the login gate and ignores its boolean result, so a click either opens the login
     * page or does nothing further here.
     */
    public final void onClick(@Nullable View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, KCMPPhotoLikePresenter.class, "5")) {
            return;
        }
        hitGidException();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPPhotoLikePresenter.class, "2")) {
            return;
        }
        super.onBind();
        DetailCallerContext detailCallerContext = this.mCallerContext;
        this.mPageVisibleHelper = detailCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        // Marks in the caller context that this detail page has a like button.
        detailCallerContext.mHasLikeButton = true;
        DetailInfo adTemplate = detailCallerContext.mAdTemplate;
        // Kotlin null check that throws when the caller context has no template; together with the
        // checks below it lets the later methods treat all three cached fields as non-null.
        Intrinsics.checkNotNullExpressionValue(adTemplate, "mCallerContext.mAdTemplate");
        this.mAdTemplate = adTemplate;
        TubeEpisode tubeEpisode = null;
        if (adTemplate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            adTemplate = null;
        }
        TubeInfo tubeInfo = adTemplate.tubeInfo;
        Intrinsics.checkNotNullExpressionValue(tubeInfo, "mAdTemplate.tubeInfo");
        this.mTubeInfo = tubeInfo;
        DetailInfo detailInfo = this.mAdTemplate;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        // The episode is taken by reference, not copied, so changes made through mTubeEpisode are
        // visible through mAdTemplate as well.
        TubeEpisode tubeEpisode2 = detailInfo.photoInfo.tubeEpisode;
        Intrinsics.checkNotNullExpressionValue(tubeEpisode2, "mAdTemplate.photoInfo.tubeEpisode");
        this.mTubeEpisode = tubeEpisode2;
        if (tubeEpisode2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
            tubeEpisode2 = null;
        }
        TubeEpisode tubeEpisode3 = this.mTubeEpisode;
        if (tubeEpisode3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
        } else {
            tubeEpisode = tubeEpisode3;
        }
        // Negative counts are clamped to zero through a double comparison: -4 becomes 0, and 12
        // stays 12.
        tubeEpisode2.likeCount = (long) Math.max(tubeEpisode.likeCount, 0.0d);
        // Both registrations come last, after the cached fields are set, so a callback can never
        // see an unset episode.
        this.mCallerContext.mKCMPCallerContext.addInteractionListener(this.mInteractionListener);
        LikeActionNotifier.getInstance().register(this.mLikeActionListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPPhotoLikePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Undoes both registrations from onBind with the same listener instances; the cached
        // fields stay set.
        this.mCallerContext.mKCMPCallerContext.removeInteractionListener(this.mInteractionListener);
        LikeActionNotifier.getInstance().unRegister(this.mLikeActionListener);
    }

    /**
     * Copies this episode's isLike and likeCount into the DetailInfo that VideoCacheManager holds
     * as last watched for this tube, so the cached entry agrees with the new like state.
     */
    private final void handleLikeStatusSync() {
        if (PatchProxy.applyVoid(this, KCMPPhotoLikePresenter.class, "4")) {
            return;
        }
        try {
            VideoCacheManager instance = VideoCacheManager.getInstance();
            TubeInfo tubeInfo = this.mTubeInfo;
            if (tubeInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                tubeInfo = null;
            }
            // A null result means nothing is cached for this tube, and then nothing is copied.
            DetailInfo lastWatch = instance.getLastWatch(tubeInfo.tubeId);
            if (lastWatch != null) {
                TubeEpisode tubeEpisode = this.mTubeEpisode;
                if (tubeEpisode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                    tubeEpisode = null;
                }
                // Copies only when the last-watched entry is this same episode: with episode 3
                // last watched, a change on episode 3 is copied, while a change on episode 5 is
                // not.
                if (tubeEpisode.episodeNumber == DetailInfoHelper.getPhotoInfoEpisodeNumber(lastWatch)) {
                    TubeEpisode tubeEpisode2 = lastWatch.photoInfo.tubeEpisode;
                    TubeEpisode tubeEpisode3 = this.mTubeEpisode;
                    if (tubeEpisode3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                        tubeEpisode3 = null;
                    }
                    tubeEpisode2.isLike = tubeEpisode3.isLike;
                    TubeEpisode tubeEpisode4 = lastWatch.photoInfo.tubeEpisode;
                    TubeEpisode tubeEpisode5 = this.mTubeEpisode;
                    if (tubeEpisode5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                        tubeEpisode5 = null;
                    }
                    tubeEpisode4.likeCount = tubeEpisode5.likeCount;
                }
            }
        } catch (Exception e10) {
            // Any exception is reported and swallowed, so the like flow that called this goes on.
            ServiceProvider.reportSdkCaughtException(e10);
        }
    }

    /**
     * Returns true, after opening the login page on the current activity, only when the EGid from
     * KvUtils is null or empty and the user is not logged in; otherwise it returns false and does
     * nothing.
     */
    private final boolean hitGidException() {
        // Here the hook returns an object, and any value other than the PatchProxyResult class
        // sentinel is unboxed and used as the result.
        Object obj = PatchProxy.apply(this, KCMPPhotoLikePresenter.class, "6");
        if (obj != PatchProxyResult.class) {
            return ((Boolean) obj).booleanValue();
        }
        // TextUtils.isEmpty treats null and "" alike; either a stored EGid or a login is enough to
        // pass the gate.
        if (!TextUtils.isEmpty(KvUtils.getEGid()) || LoginManager.getInstance().isLogin()) {
            return false;
        }
        ComponentsManager.get(LoginComponent.class).goLoginPage(ActivityContext.getInstance().getCurrentActivity());
        return true;
    }

    /**
     * z10 is the target state (true for like), and z11 marks a double click.
     */
    private final void logClick(boolean z10, boolean z11) {
        if (PatchProxy.applyVoidBooleanBoolean(KCMPPhotoLikePresenter.class, "7", this, z10, z11)) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        ClickMetaData data = ClickMetaData.obtain(detailInfo);
        DetailInfo detailInfo2 = this.mAdTemplate;
        if (detailInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo2 = null;
        }
        // Click type 2 marks a double click and 1 a single one; the element name identifies the
        // like button in the click event.
        ClickMetaData elementName = data.setPageName(SlideLogHelper.getPageName(detailInfo2)).setType(z11 ? 2 : 1).setElementName("TUBE_LIKE_PHOTO_BUTTON");
        ConanLogExpParam obtain = ConanLogExpParam.obtain();
        // The button type names the action being taken: like when z10 is true, cancel_like
        // otherwise.
        String str = "cancel_like";
        if (z10) {
            str = "like";
        }
        ConanLogExpParam buttonType = obtain.setButtonType(str);
        DetailInfo detailInfo3 = this.mAdTemplate;
        if (detailInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo3 = null;
        }
        ConanLogReporter.logClickEvent(elementName.setElementParams(buttonType.setCtAdTemplate(detailInfo3).build()));
    }

    /**
     * Builds and sends a task event for a completed like request; it is called only from the
     * request's success path.
     */
    private final void logResult(boolean z10, boolean z11) {
        if (PatchProxy.applyVoidBooleanBoolean(KCMPPhotoLikePresenter.class, "10", this, z10, z11)) {
            return;
        }
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_LIKE_PHOTO_RESULT";
            // The click event type, DOUBLE_CLICK or CLICK, follows z11, and the button result,
            // like or cancel_like, follows z10.
            ConanLogExpParam buttonResult = ConanLogExpParam.obtain().setClickEventType(z11 ? "DOUBLE_CLICK" : "CLICK").setButtonResult(z10 ? "like" : "cancel_like");
            DetailInfo detailInfo = this.mAdTemplate;
            DetailInfo detailInfo2 = null;
            if (detailInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo = null;
            }
            elementPackage.params = buttonResult.setCtAdTemplate(detailInfo).build();
            // The event carries the page's url package from SlideLogHelper together with the
            // element package built above.
            LogEventBuilder.TaskEventBuilder newBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_LIKE_PHOTO_RESULT");
            DetailInfo detailInfo3 = this.mAdTemplate;
            if (detailInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo3 = null;
            }
            LogEventBuilder.TaskEventBuilder elementPackage2 = newBuilder.setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo3)).setElementPackage(elementPackage);
            DetailInfo detailInfo4 = this.mAdTemplate;
            if (detailInfo4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            } else {
                detailInfo2 = detailInfo4;
            }
            ConanLogReporter.logTaskEvent(detailInfo2, elementPackage2);
        } catch (Throwable th2) {
            // Throwable, not just Exception, is caught, so a logging failure never escapes into
            // the network callback.
            ServiceProvider.reportSdkCaughtException(th2);
        }
    }

    /**
     * z10 is the target state and z11 the double-click flag. The order is login gate, click log,
     * notifier broadcast, then the network request; when the gate opens the login page, nothing is
     * logged, broadcast or sent.
     */
    private final void handleLikeAction(final boolean z10, final boolean z11) {
        if (PatchProxy.applyVoidBooleanBoolean(KCMPPhotoLikePresenter.class, "8", this, z10, z11) || hitGidException()) {
            return;
        }
        logClick(z10, z11);
        DetailInfo detailInfo = this.mAdTemplate;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
        Intrinsics.checkNotNullExpressionValue(photoInfo, "getPhotoInfo(\n            mAdTemplate\n        )");
        TubeParam obtain = TubeParam.obtain();
        DetailInfo detailInfo5 = this.mAdTemplate;
        if (detailInfo5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo5 = null;
        }
        // The request parameters are the tube id, this photo's episode photo id, the tube type
        // from tubeInfo and whether the tube is an ad.
        TubeParam episodePhotoId = obtain.setTubeId(DetailInfoHelper.getTubeId(detailInfo5)).setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo));
        DetailInfo detailInfo6 = this.mAdTemplate;
        if (detailInfo6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo6 = null;
        }
        TubeParam tubeType = episodePhotoId.setTubeType(detailInfo6.tubeInfo.tubeType);
        DetailInfo detailInfo7 = this.mAdTemplate;
        if (detailInfo7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo7 = null;
        }
        final TubeParam ad2 = tubeType.setAd(DetailInfoHelper.isTubeAd(detailInfo7));
        // Only a like adds the watched episode number, and it also sets the tube type again, this
        // time from DetailInfoHelper.getTubeType.
        if (z10) {
            TubeEpisode tubeEpisode2 = this.mTubeEpisode;
            if (tubeEpisode2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeEpisode");
                tubeEpisode2 = null;
            }
            ad2.setWatchEpisodeNum(tubeEpisode2.episodeNumber);
            DetailInfo detailInfo2 = this.mAdTemplate;
            if (detailInfo2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo2 = null;
            }
            ad2.setTubeType(DetailInfoHelper.getTubeType(detailInfo2));
            LikeActionNotifier instance = LikeActionNotifier.getInstance();
            DetailInfo detailInfo3 = this.mAdTemplate;
            if (detailInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo3 = null;
            }
            // The broadcast is sent before the request is built, not after it succeeds.
            instance.notifyLikeAdd(detailInfo3);
        } else {
            LikeActionNotifier instance2 = LikeActionNotifier.getInstance();
            DetailInfo detailInfo4 = this.mAdTemplate;
            if (detailInfo4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo4 = null;
            }
            instance2.notifyLikeRemove(detailInfo4);
        }
        // Request creation and parsing are left to the Networking base class; createRequest
        // captures the final ad2 and z10.
        Networking<PhotoLikeActionRequest, PhotoLikeActionResult> networking = new Networking<PhotoLikeActionRequest, PhotoLikeActionResult>() { // from class: com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoLikePresenter$handleLikeAction$networking$1
            @Override
            @NotNull
            public PhotoLikeActionRequest createRequest() {
                Object obj = PatchProxy.apply(this, KCMPPhotoLikePresenter$handleLikeAction$networking$1.class, "2");
                if (obj != PatchProxyResult.class) {
                    return (PhotoLikeActionRequest) obj;
                }
                // The boolean tells the request whether to like or to unlike.
                return new PhotoLikeActionRequest(ad2, z10);
            }

            @Override
            @NotNull
            public PhotoLikeActionResult parseData(@NotNull String dataBody) throws JSONException {
                Object obj = PatchProxy.applyOneRefs(dataBody, this, KCMPPhotoLikePresenter$handleLikeAction$networking$1.class, "1");
                if (obj != PatchProxyResult.class) {
                    return (PhotoLikeActionResult) obj;
                }
                Intrinsics.checkNotNullParameter(dataBody, "dataBody");
                // A body that is not valid JSON makes this constructor throw JSONException, which
                // parseData declares.
                JSONObject jSONObject = new JSONObject(dataBody);
                PhotoLikeActionResult photoLikeActionResult = new PhotoLikeActionResult();
                photoLikeActionResult.parseJson(jSONObject);
                return photoLikeActionResult;
            }
        };
        // Only onSuccess is overridden; any other outcome is handled by RequestListenerAdapter
        // alone.
        networking.request(new RequestListenerAdapter<PhotoLikeActionRequest, PhotoLikeActionResult>() { // from class: com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp.KCMPPhotoLikePresenter$handleLikeAction$1
            @Override
            public void onSuccess(@NotNull PhotoLikeActionRequest request, @NotNull PhotoLikeActionResult response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, KCMPPhotoLikePresenter$handleLikeAction$1.class, "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(response, "response");
                // The base handling runs first, then the success log and the result event.
                super.onSuccess(request, response);
                Logger.d(KCMPPhotoLikePresenter.this.TAG, "report success");
                KCMPPhotoLikePresenter.this.logResult(z10, z11);
                // Only a successful like, not an unlike, goes on to the welfare task check.
                if (z10) {
                    KCMPPhotoLikePresenter.this.handleLikeTask();
                }
            }
        });
    }

    /**
     * Reports a like to the welfare component only when its current task id equals 6007; for any
     * other task it does nothing.
     */
    private final void handleLikeTask() {
        if (PatchProxy.applyVoid(this, KCMPPhotoLikePresenter.class, "9")) {
            return;
        }
        Components components = ComponentsManager.get(WelfareComponent.class);
        Intrinsics.checkNotNullExpressionValue(components, "get(\n            Welfare\u2026ent::class.java\n        )");
        WelfareComponent welfareComponent = (WelfareComponent) components;
        if (welfareComponent.getCurrentTask() == 6007) {
            TubeInfo tubeInfo = null;
            // With manual award configured, the like is sent as a TUBE_LIKE event carrying the
            // tube id, and the method returns without marking the task finished.
            if (ConfigManagerSingle.Companion.getInstance().getLikeOrCollectTaskManualAward()) {
                TheaterEventRequestData theaterEventRequestData = new TheaterEventRequestData();
                TubeInfo tubeInfo2 = this.mTubeInfo;
                if (tubeInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                } else {
                    tubeInfo = tubeInfo2;
                }
                theaterEventRequestData.tubeId = tubeInfo.tubeId;
                TheaterWelfareCoinReportManager.getInstance().reportEvent("TUBE_LIKE", theaterEventRequestData);
                return;
            }
            // Otherwise task 6007 is marked finished directly with this tube's id.
            TubeInfo tubeInfo3 = this.mTubeInfo;
            if (tubeInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            } else {
                tubeInfo = tubeInfo3;
            }
            welfareComponent.reportActionTaskFinished(6007, tubeInfo.tubeId);
        }
    }
}
