/*
 * Drives the bottom bar of the tube introduction panel in full-page mode: a collect button that
 * toggles the tube's favorite state through FavoriteRequestManager, and a continue-play button.
 * onCreate must run first to look up the views. onBind then takes the entry DetailInfo and its
 * TubeInfo, wires clicks, draws the current state, logs a show event and registers on EventBus,
 * and onUnbind unregisters. A collect tap goes through requestCollect, whose success callback
 * updates the TubeInfo, redraws and toasts. mIsRequesting blocks repeat taps and makes
 * onFavoriteEvent skip broadcasts, and mIsDestroy keeps late callbacks away from the views.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class PanelIntroductionBottomCollectPresenter extends PanelIntroductionBasePresenter implements View.OnClickListener {
    /**
     * The entry DetailInfo taken from the panel param in onBind; it is the source of mTubeInfo and
     * of the data attached to every log event.
     */
    private DetailInfo mAdTemplate;
    private View mBottomBar;
    private View mCollectContainer;
    private View mCollectIcon;
    private TextView mCollectTv;
    /**
     * Set in onDestroy and never cleared; the request success callback checks it before touching
     * any view.
     */
    private boolean mIsDestroy;
    /**
     * True from the moment a collect request is sent until its success or error callback runs, so
     * a second tap is ignored and EventBus favorite events are skipped meanwhile.
     */
    private boolean mIsRequesting;
    private View mPlayingContainer;
    /**
     * The tube whose favorite state is shown; the same object is sent in the collect request and
     * is updated through doFavoriteUpdate on success or on a matching FavoriteEvent.
     */
    private TubeInfo mTubeInfo;

    // Without a device id and without login, sends the user to the login page instead.
    private final boolean hitGidException() {
        // When PatchProxy returns anything other than PatchProxyResult.class, that boxed Boolean
        // is the result and the checks below are skipped; every method here opens with the same
        // kind of early return.
        Object apply = PatchProxy.apply(this, PanelIntroductionBottomCollectPresenter.class, "13");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        // Only an empty EGid together with no login blocks the request; a non-empty EGid, or a
        // logged-in user, returns false and lets requestCollect go on.
        if (TextUtils.isEmpty(KvUtils.getEGid())) {
            if (!LoginManager.getInstance().isLogin()) {
                ((LoginComponent) ComponentsManager.get(LoginComponent.class)).goLoginPage(getActivity());
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Reports a tap on the collect button; z is the target state, so true is logged as "collect"
     * and false as "cancel_collect", with the page type FULL or HALF taken from the panel param.
     */
    private final void logCollectClick(boolean z) {
        if (PatchProxy.applyVoidBoolean(PanelIntroductionBottomCollectPresenter.class, "9", this, z)) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        DetailInfo detailInfo4 = null;
        if (detailInfo == null) {
            // The Intrinsics call throws when the field was never set, so the null assignment
            // after it never takes effect; every such check in this class works the same way.
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        ClickMetaData pageName = ClickMetaData.obtain(detailInfo).setPageName("TUBE_INTRODUCE_DETAIL");
        ConanLogExpParam pageType = ConanLogExpParam.obtain().setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF");
        DetailInfo detailInfo2 = this.mAdTemplate;
        if (detailInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo2 = null;
        }
        ClickMetaData elementName = pageName.setPageParams(pageType.setCtAdTemplate(detailInfo2).build()).setElementName("TUBE_COLLECT_TUBE_BUTTON");
        ConanLogExpParam obtain = ConanLogExpParam.obtain();
        TubeInfo tubeInfo = this.mTubeInfo;
        if (tubeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            tubeInfo = null;
        }
        ConanLogExpParam buttonPos = obtain.setTubeInfo(tubeInfo).setButtonType(z ? "collect" : "cancel_collect").setButtonPos("FULLSCREEN_PAGE");
        DetailInfo detailInfo3 = this.mAdTemplate;
        if (detailInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
        } else {
            detailInfo4 = detailInfo3;
        }
        ConanLogReporter.logClickEvent(elementName.setElementParams(buttonPos.setCtAdTemplate(detailInfo4).build()));
    }

    /**
     * Logs one show event for the collect button each time a full-page bind happens; unlike the
     * click log, the page name comes from SlideLogHelper and the button position is POPUP.
     */
    private final void logCollectShow() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "8")) {
            return;
        }
        DetailInfo detailInfo = this.mAdTemplate;
        DetailInfo detailInfo4 = null;
        if (detailInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo = null;
        }
        ShowMetaData obtain = ShowMetaData.obtain(detailInfo);
        DetailInfo detailInfo2 = this.mAdTemplate;
        if (detailInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
            detailInfo2 = null;
        }
        ShowMetaData elementName = obtain.setPageName(SlideLogHelper.getPageName(detailInfo2)).setElementName("TUBE_COLLECT_TUBE_BUTTON");
        ConanLogExpParam obtain2 = ConanLogExpParam.obtain();
        DetailInfo detailInfo3 = this.mAdTemplate;
        if (detailInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
        } else {
            detailInfo4 = detailInfo3;
        }
        ConanLogReporter.logElementShowEvent(elementName.setElementParams(obtain2.setCtAdTemplate(detailInfo4).setButtonPos("POPUP").build()));
    }

    /**
     * Logs the result of a successful collect request as a task event, with z the requested state.
     * The whole build sits in a try, so any exception, including the one
     * checkNotNullExpressionValue throws for a null PhotoInfo, goes to
     * ServiceProvider.reportSdkCaughtException and the success callback still goes on.
     */
    private final void logResult(boolean z) {
        if (PatchProxy.applyVoidBoolean(PanelIntroductionBottomCollectPresenter.class, "11", this, z)) {
            return;
        }
        try {
            DetailInfo detailInfo = this.mAdTemplate;
            TubeInfo tubeInfo = null;
            if (detailInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo = null;
            }
            PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
            Intrinsics.checkNotNullExpressionValue(photoInfo, "getPhotoInfo(mAdTemplate)");
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            ConanLogExpParam buttonResult = ConanLogExpParam.obtain().setButtonResult(z ? "collect" : "cancel_collect");
            DetailInfo detailInfo1 = this.mAdTemplate;
            if (detailInfo1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo1 = null;
            }
            // The element params take the tube from mAdTemplate.tubeInfo while the url package
            // below uses mTubeInfo; onBind sets both from the same template.
            ConanLogExpParam episodeNumber = buttonResult.setTubeInfo(detailInfo1.tubeInfo).setEnterAction("FEED").setButtonPos("FULLSCREEN_PAGE").setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo));
            DetailInfo detailInfo2 = this.mAdTemplate;
            if (detailInfo2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                detailInfo2 = null;
            }
            elementPackage.params = episodeNumber.setCtAdTemplate(detailInfo2).build();
            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_INTRODUCE_DETAIL";
            ConanLogExpParam pageType = ConanLogExpParam.obtain().setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF");
            TubeInfo tubeInfo2 = this.mTubeInfo;
            if (tubeInfo2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                tubeInfo2 = null;
            }
            urlPackage.params = pageType.setTubeInfo(tubeInfo2).build();
            LogEventBuilder.TaskEventBuilder elementPackage2 = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(urlPackage).setElementPackage(elementPackage);
            TubeInfo tubeInfo3 = this.mTubeInfo;
            if (tubeInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            } else {
                tubeInfo = tubeInfo3;
            }
            ConanLogReporter.logTaskEvent(tubeInfo, elementPackage2);
        } catch (Throwable th2) {
            ServiceProvider.reportSdkCaughtException(th2);
        }
    }

    /**
     * Logs a tap on the continue-play button, with the page type FULL or HALF from the panel
     * param.
     */
    private final void logResumePlayClick() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "10")) {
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
        } else {
            detailInfo2 = detailInfo3;
        }
        ConanLogReporter.logClickEvent(pageName.setPageParams(obtain.setCtAdTemplate(detailInfo2).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build()).setElementName("TUBE_CONTINUE_PLAY_BUTTON"));
    }

    /**
     * Toggles the favorite state. It returns early under a PatchProxy result, when hitGidException
     * has sent the user to login, or while a request is still running; otherwise it marks a
     * request as running, logs the click and asks for the single tube to be set to the opposite of
     * its current state.
     */
    private final void requestCollect() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "12") || hitGidException() || this.mIsRequesting) {
            return;
        }
        this.mIsRequesting = true;
        TubeInfo tubeInfo = this.mTubeInfo;
        TubeInfo tubeInfo2 = null;
        if (tubeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            tubeInfo = null;
        }
        // z is the target state: a tube whose isFavorite is false gives z true, a collect; a
        // favorite tube gives z false, a cancel.
        final boolean z = !tubeInfo.isFavorite;
        logCollectClick(z);
        FavoriteRequestManager instance = FavoriteRequestManager.getInstance();
        TubeInfo tubeInfo3 = this.mTubeInfo;
        if (tubeInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
        } else {
            tubeInfo2 = tubeInfo3;
        }
        // The view is not changed here; it changes only in onSuccess, so a failed request leaves
        // the button as it was.
        instance.requestCollect(z, CollectionsKt.listOf(tubeInfo2), new FavoriteRequestListenerAdapter() { // from class: com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionBottomCollectPresenter$requestCollect$1
            @Override // com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter
            public void onError(int i10, @NotNull String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, i10, errorMsg)) {
                    return;
                }
                Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                super.onError(i10, errorMsg);
                // Clearing the flag lets the user tap again; nothing else changes on error.
                PanelIntroductionBottomCollectPresenter.this.mIsRequesting = false;
            }

            @Override // com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter
            public void onSuccess() {
                TubeInfo tubeInfo4;
                TubeInfo tubeInfo5;
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The flag is cleared before the mIsDestroy check, so it never stays set after a
                // late callback.
                PanelIntroductionBottomCollectPresenter.this.mIsRequesting = false;
                // After onDestroy no logging, state update, redraw or toast happens, even though
                // the request itself succeeded.
                if (PanelIntroductionBottomCollectPresenter.this.mIsDestroy) {
                    return;
                }
                PanelIntroductionBottomCollectPresenter.this.logResult(z);
                if (PanelIntroductionBottomCollectPresenter.this.mTubeInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo4 = null;
                } else {
                    tubeInfo4 = PanelIntroductionBottomCollectPresenter.this.mTubeInfo;
                }
                // mTubeInfo is set to z first and the button is then drawn from its isFavorite, so
                // the view shows whatever doFavoriteUpdate stored.
                tubeInfo4.doFavoriteUpdate(z);
                PanelIntroductionBottomCollectPresenter panelIntroductionBottomCollectPresenter = PanelIntroductionBottomCollectPresenter.this;
                if (panelIntroductionBottomCollectPresenter.mTubeInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                    tubeInfo5 = null;
                } else {
                    tubeInfo5 = panelIntroductionBottomCollectPresenter.mTubeInfo;
                }
                panelIntroductionBottomCollectPresenter.updateCollectUi(tubeInfo5.isFavorite);
                // A collect (z true) shows the collect toast text, a cancel (z false) the cancel
                // text.
                if (z) {
                    AppToastUtil.showToast(PanelIntroductionBottomCollectPresenter.this.getContext(), CollectChaseTextHelper.getCollectToastText(true));
                } else {
                    AppToastUtil.showToast(PanelIntroductionBottomCollectPresenter.this.getContext(), CollectChaseTextHelper.getCollectToastText(false));
                }
            }
        });
    }

    /**
     * Draws the button for a favorite state. When collected, the icon is hidden with GONE (8) and
     * the collected text is set; otherwise the icon is shown with VISIBLE (0) and the collect text
     * is set.
     */
    private final void updateCollectUi(boolean z) {
        if (PatchProxy.applyVoidBoolean(PanelIntroductionBottomCollectPresenter.class, "6", this, z)) {
            return;
        }
        if (z) {
            View view = this.mCollectIcon;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCollectIcon");
                view = null;
            }
            view.setVisibility(8);
            TextView textView = this.mCollectTv;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCollectTv");
                textView = null;
            }
            textView.setText(CollectChaseTextHelper.getCollectedButtonText());
            return;
        }
        View view2 = this.mCollectIcon;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCollectIcon");
            view2 = null;
        }
        view2.setVisibility(0);
        TextView textView2 = this.mCollectTv;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCollectTv");
            textView2 = null;
        }
        textView2.setText(CollectChaseTextHelper.getCollectButtonText());
    }

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "2")) {
            return;
        }
        super.onBind();
        DetailPagePanelParam tubePanelParam = this.mCallerContext.mTubePanelParam;
        if (tubePanelParam.mIsFullPage) {
            DetailInfo mEnterTemplate = tubePanelParam.mEnterTemplate;
            // checkNotNullExpressionValue throws if the panel param has no entry template, so
            // full-page mode needs one whose tubeInfo is also set.
            Intrinsics.checkNotNullExpressionValue(mEnterTemplate, "mCallerContext.mTubePanelParam.mEnterTemplate");
            this.mAdTemplate = mEnterTemplate;
            TubeInfo tubeInfo = null;
            if (mEnterTemplate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdTemplate");
                mEnterTemplate = null;
            }
            TubeInfo tubeInfo2 = mEnterTemplate.tubeInfo;
            Intrinsics.checkNotNullExpressionValue(tubeInfo2, "mAdTemplate.tubeInfo");
            this.mTubeInfo = tubeInfo2;
            View view = this.mBottomBar;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBottomBar");
                view = null;
            }
            view.setVisibility(0);
            View view2 = this.mCollectContainer;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCollectContainer");
                view2 = null;
            }
            view2.setOnClickListener(this);
            View view3 = this.mPlayingContainer;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPlayingContainer");
                view3 = null;
            }
            view3.setOnClickListener(this);
            TubeInfo tubeInfo3 = this.mTubeInfo;
            if (tubeInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
            } else {
                tubeInfo = tubeInfo3;
            }
            updateCollectUi(tubeInfo.isFavorite);
            logCollectShow();
            // Registration comes after mTubeInfo is set and drawn, so onFavoriteEvent can read it
            // when an event is delivered.
            EventBus.getDefault().register(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(@NotNull View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, PanelIntroductionBottomCollectPresenter.class, "7")) {
            return;
        }
        Intrinsics.checkNotNullParameter(v, "v");
        View view = this.mPlayingContainer;
        View view2 = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPlayingContainer");
            view = null;
        }
        if (Intrinsics.areEqual(v, view)) {
            // Continue-play calls onBackPressed on the fragment's host activity and then logs the
            // tap; the fragment must be attached for getActivity to return a non-null activity.
            this.mCallerContext.mFragment.getActivity().onBackPressed();
            logResumePlayClick();
            return;
        }
        View view3 = this.mCollectContainer;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCollectContainer");
        } else {
            view2 = view3;
        }
        if (Intrinsics.areEqual(v, view2)) {
            requestCollect();
        }
    }

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        View findViewById = findViewById(R.id.bottom_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.bottom_container)");
        this.mBottomBar = findViewById;
        View findViewById2 = findViewById(R.id.detail_panel_bottom_collect_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.detail…bottom_collect_container)");
        this.mCollectContainer = findViewById2;
        View findViewById3 = findViewById(R.id.detail_panel_bottom_collect_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.detail…anel_bottom_collect_icon)");
        this.mCollectIcon = findViewById3;
        View findViewById4 = findViewById(R.id.detail_panel_bottom_collect_tv);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.detail_panel_bottom_collect_tv)");
        this.mCollectTv = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.detail_panel_bottom_play_container);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.detail…el_bottom_play_container)");
        this.mPlayingContainer = findViewById5;
    }

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "4")) {
            return;
        }
        super.onDestroy();
        this.mIsDestroy = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFavoriteEvent(@NotNull FavoriteEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PanelIntroductionBottomCollectPresenter.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.mIsRequesting) {
            return;
        }
        for (TubeInfo tubeInfo : event.mTubeInfoList) {
            TubeInfo tubeInfo2 = this.mTubeInfo;
            TubeInfo tubeInfo3 = null;
            if (tubeInfo2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                tubeInfo2 = null;
            }
            // Matching is by tubeId through StringUtil.isEquals; if the list has the same id
            // twice, the same update just runs twice.
            if (StringUtil.isEquals(tubeInfo2.tubeId, tubeInfo.tubeId)) {
                TubeInfo tubeInfo4 = this.mTubeInfo;
                if (tubeInfo4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTubeInfo");
                } else {
                    tubeInfo3 = tubeInfo4;
                }
                tubeInfo3.doFavoriteUpdate(tubeInfo.isFavorite);
                updateCollectUi(event.isFavorite);
            }
        }
    }

    @Override // com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBottomCollectPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
