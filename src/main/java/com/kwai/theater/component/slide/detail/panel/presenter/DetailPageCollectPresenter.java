/*
 * Shows a collect tip on the tube detail panel for a tube that is not yet favorited, and sends a
 * favorite request when the tip is tapped. onCreate looks up the tip, its text and a Lottie view;
 * onBind reads the entry DetailInfo and its TubeInfo from the caller context and shows or hides
 * the tip by isFavorite. A tap goes through requestCollectAdd, which checks login state and any
 * request in flight, logs the click and calls FavoriteRequestManager. On success it logs the
 * result, plays the Lottie animation then fades the tip out, sets isFavorite and shows a toast.
 */
package com.kwai.theater.component.slide.detail.panel.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.panel.mvp.DetailPageBasePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import kotlin.jvm.internal.Intrinsics;

import collections.SingletonListKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listens for taps on the tip itself, since onBind registers this presenter as the tip's click
 * listener for a tube that is not yet favorited.
 */
public final class DetailPageCollectPresenter extends DetailPageBasePresenter implements View.OnClickListener {
    /**
     * The entry template set in onBind; every logging method and onSuccess read it, and reading it
     * before onBind throws UninitializedPropertyAccessException.
     */
    private DetailInfo mAdTemplate;

    /**
     * The alpha fade, null until the first Lottie run ends and replaced by each later one;
     * onUnbind tolerates null.
     */
    @Nullable
    private ObjectAnimator mAnimator;

    /**
     * Set in onDestroy so a favorite response arriving afterwards skips all UI work.
     */
    private boolean mIsDestroy;
    /**
     * True from sending a request until onSuccess or onError, so repeated taps during a request
     * send only one.
     */
    private boolean mIsRequesting;
    /**
     * Ensures closeCollectTipAnim registers its Lottie end listener at most once, because that
     * listener stays on mPlayingAnim for later plays too.
     */
    private boolean mAnimListenerAdded;

    /**
     * Package-private so the separate fade-end listener class can hide it; assigned in onCreate.
     */
    View mPanelCollectTip;
    private TextView mPanelCollectText;
    private LottieAnimationView mPlayingAnim;
    private TubeInfo mTubeInfo;

    /**
     * Plays the Lottie animation and, when it ends, fades the tip's alpha from 1 to 0 over 300 ms
     * and then sets it GONE. A tip that is not VISIBLE is left alone.
     */
    private final void closeCollectTipAnim() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "11")) {
            return;
        }
        View view = this.mPanelCollectTip;
        LottieAnimationView lottieAnimationView = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
            view = null;
        }
        // If the tip is already hidden or gone there is nothing to close.
        if (view.getVisibility() != 0) {
            return;
        }
        LottieAnimationView lottieAnimationView2 = this.mPlayingAnim;
        if (lottieAnimationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingAnim");
            lottieAnimationView2 = null;
        }
        // Cancelling before playing stops any run in progress so playAnimation starts a new one on
        // the now visible Lottie view.
        lottieAnimationView2.setVisibility(View.VISIBLE);
        LottieAnimationView lottieAnimationView3 = this.mPlayingAnim;
        if (lottieAnimationView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingAnim");
            lottieAnimationView3 = null;
        }
        lottieAnimationView3.cancelAnimation();
        LottieAnimationView lottieAnimationView4 = this.mPlayingAnim;
        if (lottieAnimationView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingAnim");
            lottieAnimationView4 = null;
        }
        lottieAnimationView4.playAnimation();
        LottieAnimationView lottieAnimationView5 = this.mPlayingAnim;
        if (lottieAnimationView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingAnim");
        } else {
            lottieAnimationView = lottieAnimationView5;
        }
        // The listener is added once per view, so a second close on the same view starts one fade.
        if (mAnimListenerAdded) {
            return;
        }
        mAnimListenerAdded = true;
        // The fade starts only from this end callback, so the tip stays fully opaque while the
        // Lottie animation plays.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NotNull Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(animation, "animation");
                super.onAnimationEnd(animation);
                try {
                    DetailPageCollectPresenter detailPageCollectPresenter = DetailPageCollectPresenter.this;
                    View view2 = detailPageCollectPresenter.mPanelCollectTip;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
                        view2 = null;
                    }
                    // A fresh animator replaces mAnimator on each run, so onUnbind cancels only
                    // the most recent fade.
                    detailPageCollectPresenter.mAnimator = ObjectAnimator.ofFloat(view2, View.ALPHA, 1.0f, 0.0f);
                    ObjectAnimator objectAnimator = DetailPageCollectPresenter.this.mAnimator;
                    if (objectAnimator != null) {
                        objectAnimator.setDuration(300L);
                    }
                    ObjectAnimator objectAnimator2 = DetailPageCollectPresenter.this.mAnimator;
                    if (objectAnimator2 != null) {
                        objectAnimator2.addListener(new DetailPageCollectPresenter$closeCollectTipAnim$1$onAnimationEnd$1(DetailPageCollectPresenter.this));
                    }
                    ObjectAnimator objectAnimator3 = DetailPageCollectPresenter.this.mAnimator;
                    if (objectAnimator3 != null) {
                        objectAnimator3.start();
                    }
                } catch (Throwable th) {
                    ServiceProvider.reportSdkCaughtException(th);
                }
            }
        });
    }

    // Without a device id and a login, the user is sent to the login page instead.
    private final boolean hitGidException() {
        // As in every method here, any result other than PatchProxyResult.class is returned in
        // place of running the body.
        Object apply = PatchProxy.apply(this, DetailPageCollectPresenter.class, "10");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        // True only when the EGid is empty and the user is logged out; either one being present
        // lets the request go ahead.
        if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
            ((LoginComponent) ComponentsManager.get(LoginComponent.class)).goLoginPage(getActivity());
            return true;
        }
        return false;
    }

    /**
     * Reports the tap as a click on TUBE_COLLECT_TUBE_BUTTON on TUBE_INTRODUCE_DETAIL, with
     * element params carrying the tube, a collect button type, POPUP position and FEED entry
     * action.
     */
    private final void logClick() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "7")) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        DetailInfo detailInfo2 = null;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        ClickMetaData pageName = ClickMetaData.obtain(detailInfo).setPageName("TUBE_INTRODUCE_DETAIL");
        ConanLogExpParam obtain = ConanLogExpParam.obtain();
        DetailInfo detailInfo3 = this.mAdTemplate;
        if (detailInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo3 = null;
        }
        // Page type follows the panel mode: a full-page panel logs FULL, any other logs HALF.
        ClickMetaData pageParams = pageName.setPageParams(obtain.setCtAdTemplate(detailInfo3).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build()).setElementName("TUBE_COLLECT_TUBE_BUTTON");
        ConanLogExpParam obtain2 = ConanLogExpParam.obtain();
        DetailInfo detailInfo4 = this.mAdTemplate;
        if (detailInfo4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo4 = null;
        }
        ConanLogExpParam enterAction = obtain2.setTubeInfo(detailInfo4.tubeInfo).setButtonType("collect").setButtonPos("POPUP").setEnterAction("FEED");
        DetailInfo detailInfo5 = this.mAdTemplate;
        if (detailInfo5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
        } else {
            detailInfo2 = detailInfo5;
        }
        ConanLogReporter.logClickEvent(pageParams.setElementParams(enterAction.setCtAdTemplate(detailInfo2).build()));
    }

    /**
     * Reports a show of the collect button on the page name SlideLogHelper derives from the
     * template; onBind calls it each time it makes the tip visible.
     */
    private final void logCollectShow() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "6")) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        DetailInfo detailInfo2 = null;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        ShowMetaData obtain = ShowMetaData.obtain(detailInfo);
        DetailInfo detailInfo3 = this.mAdTemplate;
        if (detailInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo3 = null;
        }
        ShowMetaData elementName = obtain.setPageName(SlideLogHelper.getPageName(detailInfo3)).setElementName("TUBE_COLLECT_TUBE_BUTTON");
        ConanLogExpParam obtain2 = ConanLogExpParam.obtain();
        DetailInfo detailInfo4 = this.mAdTemplate;
        if (detailInfo4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
        } else {
            detailInfo2 = detailInfo4;
        }
        ConanLogReporter.logElementShowEvent(elementName.setElementParams(obtain2.setCtAdTemplate(detailInfo2).setButtonPos("POPUP").build()));
    }

    /**
     * Reports the successful collect as a task event of type 7 named TUBE_COLLECT_TUBE_RESULT,
     * pairing an element package (tube, collect result, FEED, POPUP, episode number) with a URL
     * package for TUBE_INTRODUCE_DETAIL marked FULL or HALF.
     */
    private final void logResult() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "8")) {
            return;
        }
        try {
            DetailInfo detailInfo = this.mAdTemplate;
            TubeInfo tubeInfo3 = null;
            if (detailInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo = null;
            }
            PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
            // A null photo info throws here, and the catch below reports it so no result is
            // logged.
            Intrinsics.checkNotNullExpressionValue(photoInfo, "getPhotoInfo(mAdTemplate)");
            ClientEvent.ElementPackage obtain = new ClientEvent.ElementPackage();
            obtain.action2 = "TUBE_COLLECT_TUBE_RESULT";
            ConanLogExpParam obtain2 = ConanLogExpParam.obtain();
            DetailInfo detailInfo3 = this.mAdTemplate;
            if (detailInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo3 = null;
            }
            ConanLogExpParam episodeNumber = obtain2.setTubeInfo(detailInfo3.tubeInfo).setButtonResult("collect").setEnterAction("FEED").setButtonPos("POPUP").setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo));
            DetailInfo detailInfo4 = this.mAdTemplate;
            if (detailInfo4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo4 = null;
            }
            obtain.params = episodeNumber.setCtAdTemplate(detailInfo4).build();
            ClientEvent.UrlPackage obtain3 = new ClientEvent.UrlPackage();
            obtain3.page2 = "TUBE_INTRODUCE_DETAIL";
            ConanLogExpParam obtain4 = ConanLogExpParam.obtain();
            TubeInfo tubeInfo = this.mTubeInfo;
            if (tubeInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                tubeInfo = null;
            }
            obtain3.params = obtain4.setTubeInfo(tubeInfo).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build();
            LogEventBuilder.TaskEventBuilder newBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(obtain3).setElementPackage(obtain);
            TubeInfo tubeInfo2 = this.mTubeInfo;
            if (tubeInfo2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            } else {
                tubeInfo3 = tubeInfo2;
            }
            ConanLogReporter.logTaskEvent(tubeInfo3, newBuilder);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Sends one add-to-favorites request for the bound tube and updates the tip and flags from its
     * outcome.
     */
    private final void requestCollectAdd() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "9")) {
            return;
        }
        // A logged-out user without an EGid is sent to login and nothing is sent; a request
        // already in flight also drops the tap.
        if (hitGidException() || this.mIsRequesting) {
            return;
        }
        // Set before the request so a second tap during it returns early; the onError and
        // onSuccess callbacks below clear it.
        this.mIsRequesting = true;
        logClick();
        FavoriteRequestManager favoriteRequestManager = FavoriteRequestManager.getInstance();
        TubeInfo tubeInfo = this.mTubeInfo;
        if (tubeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            tubeInfo = null;
        }
        // The bound tube is sent as a one-element list.
        favoriteRequestManager.requestCollect(true, SingletonListKt.singletonList(tubeInfo), new FavoriteRequestListenerAdapter() {
            @Override
            public void onError(int i, @NotNull String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, i, errorMsg)) {
                    return;
                }
                Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                super.onError(i, errorMsg);
                // Only the in-flight flag is cleared, so the tip stays visible and the user can
                // tap again to retry.
                DetailPageCollectPresenter.this.mIsRequesting = false;
            }

            @Override
            public void onSuccess() {
                DetailInfo detailInfo;
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The flag is cleared before the destroy check so it is reset even when the UI
                // update is skipped.
                DetailPageCollectPresenter.this.mIsRequesting = false;
                if (DetailPageCollectPresenter.this.mIsDestroy) {
                    return;
                }
                DetailPageCollectPresenter.this.logResult();
                // logResult swallows its own failures, so the tip always reaches this close step
                // and the favorite flags below are set.
                DetailPageCollectPresenter.this.closeCollectTipAnim();
                DetailInfo detailInfo3 = null;
                TubeInfo tubeInfo5 = DetailPageCollectPresenter.this.mTubeInfo;
                if (tubeInfo5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo5 = null;
                }
                // mTubeInfo is the same object onBind read from mAdTemplate.tubeInfo, so after
                // this a later onBind with this template hides the tip instead of showing it.
                tubeInfo5.isFavorite = true;
                detailInfo = DetailPageCollectPresenter.this.mAdTemplate;
                if (detailInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                } else {
                    detailInfo3 = detailInfo;
                }
                detailInfo3.tubeInfo.isFavorite = true;
                AppToastUtil.showToast(DetailPageCollectPresenter.this.getContext(), CollectChaseTextHelper.getCollectToastText(true));
            }
        });
    }

    /**
     * Caches the entry template and its tube, then shows the tip only while the tube is not
     * favorited.
     */
    @Override
    public void onBind() {
        TubeInfo tubeInfo;
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "2")) {
            return;
        }
        super.onBind();
        DetailInfo detailInfo = this.mCallerContext.mTubePanelParam.mEnterTemplate;
        Intrinsics.checkNotNullExpressionValue(detailInfo, "mCallerContext.mTubePanelParam.mEnterTemplate");
        this.mAdTemplate = detailInfo;
        View tipView = null;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        TubeInfo tubeInfo2 = detailInfo.tubeInfo;
        Intrinsics.checkNotNullExpressionValue(tubeInfo2, "mAdTemplate.tubeInfo");
        this.mTubeInfo = tubeInfo2;
        if (tubeInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            tubeInfo = null;
        } else {
            tubeInfo = tubeInfo2;
        }
        if (!tubeInfo.isFavorite) {
            View view = this.mPanelCollectTip;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
                view = null;
            }
            // Alpha is reset to 1 because an earlier fade may have left the view at 0.
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);
            View view2 = this.mPanelCollectTip;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
            } else {
                tipView = view2;
            }
            tipView.setOnClickListener(this);
            // The show is logged only in this branch, so binding a favorited tube logs nothing.
            logCollectShow();
            return;
        }
        View view3 = this.mPanelCollectTip;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
        } else {
            tipView = view3;
        }
        // Once hidden, closeCollectTipAnim returns at once for this tube because its visibility
        // check fails.
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(@NotNull View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, DetailPageCollectPresenter.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(v, "v");
        // All tap handling goes through requestCollectAdd, which applies the login and in-flight
        // checks.
        requestCollectAdd();
    }

    /**
     * Looks up the tip, its text and the Lottie view once and styles them; a missing view fails
     * the not-null check and throws.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        View findViewById = findViewById(R.id.tube_panel_collect_tip);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tube_panel_collect_tip)");
        this.mPanelCollectTip = findViewById;
        View findViewById2 = findViewById(R.id.tube_panel_collect_text);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tube_panel_collect_text)");
        this.mPanelCollectText = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tube_panel_collect_anim);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tube_panel_collect_anim)");
        this.mPlayingAnim = (LottieAnimationView) findViewById3;
        View view = this.mPanelCollectTip;
        LottieAnimationView lottieAnimationView = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectTip");
            view = null;
        }
        view.setBackgroundResource(R.drawable.tube_panel_tab_bg);
        TextView textView = this.mPanelCollectText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPanelCollectText");
            textView = null;
        }
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        LottieAnimationView lottieAnimationView2 = this.mPlayingAnim;
        if (lottieAnimationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingAnim");
            lottieAnimationView2 = null;
        }
        // The Lottie asset is loaded once here; closeCollectTipAnim only cancels and replays it.
        lottieAnimationView2.setAnimation(R.raw.detail_panel_collect_play);
        LottieAnimationView lottieAnimationView3 = this.mPlayingAnim;
        if (lottieAnimationView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingAnim");
        } else {
            lottieAnimationView = lottieAnimationView3;
        }
        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Marks the presenter destroyed so a late favorite response does no UI work; the request
     * itself is not cancelled.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "4")) {
            return;
        }
        super.onDestroy();
        this.mIsDestroy = true;
    }

    /**
     * Stops a fade still running when the view unbinds; ObjectAnimator.cancel also calls
     * onAnimationEnd, so the fade-end listener still sets the tip GONE.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DetailPageCollectPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        ObjectAnimator objectAnimator = this.mAnimator;
        if (objectAnimator != null && objectAnimator.isRunning()) {
            ObjectAnimator objectAnimator2 = this.mAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.cancel();
            }
        }
    }
}
