/*
 * Reacts to the sticky "adConversionGuide" AppPopupEvent by turning its popupData into a
 * TubeAppPopupInfo and acting on openPopupLandingType: 0 shows DpJumpDialog, 1 opens the tube
 * slide page directly, any other value does nothing. The popup's llsid is copied onto the parsed
 * info first. After the first matching event the presenter unregisters from EventBus, so it
 * handles at most one such event per bind.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.model.TubeAppPopupInfo;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.home.ui.DpJumpDialog;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class DpJumpPresenter extends HomeTabBasePresenter {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private static final String TAG = "DpJumpPresenter";
    private boolean needShow;

    /**
     * Copied from the caller context in onBind.
     */
    @Nullable
    private TabHostFragment mFragment;
    private boolean mFragmentVisible;

    /**
     * Opens the slide detail page for tubeId at episodeNum with click source REC_LAST_VIEW and
     * setIsFromDp(true); an empty tubeId opens nothing.
     */
    private final void gotoTube(Activity activity, String tubeId, int episodeNum) {
        if (PatchProxy.applyVoidObjectObjectInt(DpJumpPresenter.class, "4", this, activity, tubeId, episodeNum)) {
            return;
        }
        final Components components = ComponentsManager.get(SlideDetailComponent.class);
        // checkNotNullExpressionValue throws NullPointerException if the component lookup returned
        // null.
        Intrinsics.checkNotNullExpressionValue(components, "get(SlideDetailComponent::class.java)");
        SlideDetailComponent slideDetailComponent = (SlideDetailComponent) components;
        if (!TextUtils.isEmpty(tubeId)) {
            Logger.d("DpJumpPresenter", "DP V1 跳转内流 tubeId=" + tubeId + " episodeNum=" + episodeNum);
            slideDetailComponent.openTubeSlidePage(activity, SlideHomeParam.obtain().setClickSource(ClickSource.REC_LAST_VIEW).setFirstShowEpisodeNum(episodeNum).setTubeId(tubeId).setIsFromDp(true));
        }
    }

    /**
     * Returns null for empty popupData, a popupId other than "adConversionGuide", or JSON that
     * fails to parse, so callers only need a null check.
     */
    private final TubeAppPopupInfo parseData(String popupId, String popupData) {
        Object result = PatchProxy.applyTwoRefs(popupId, popupData, this, DpJumpPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (TubeAppPopupInfo) result;
        }
        if (TextUtils.isEmpty(popupData)) {
            return null;
        }
        if (!Intrinsics.areEqual("adConversionGuide", popupId)) {
            return null;
        }
        TubeAppPopupInfo tubeAppPopupInfo = new TubeAppPopupInfo();
        try {
            tubeAppPopupInfo.parseJson(new JSONObject(popupData));
            return tubeAppPopupInfo;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, DpJumpPresenter.class, "1")) {
            return;
        }
        super.onBind();
        this.mFragment = this.mCallerContext.mFragment;
        // Registering a sticky subscriber delivers an already-posted AppPopupEvent straight away,
        // so mFragment is set before that can happen.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onEvent(@Nullable AppPopupEvent appPopupEvent) {
        if (PatchProxy.applyVoidOneRefs(appPopupEvent, this, DpJumpPresenter.class, "3")) {
            return;
        }
        // Other popup ids return at once and leave the presenter registered.
        if (appPopupEvent != null && Intrinsics.areEqual("adConversionGuide", appPopupEvent.popupId)) {
            String popupId = appPopupEvent.popupId;
            String popupData = appPopupEvent.popupData;
            Intrinsics.checkNotNullExpressionValue(popupId, "popupId");
            // popupData must be non-null here: this check throws NullPointerException before
            // parseData could treat it as empty.
            Intrinsics.checkNotNullExpressionValue(popupData, "popupData");
            TubeAppPopupInfo popupInfo = parseData(popupId, popupData);
            if (popupInfo != null) {
                popupInfo.llsid = appPopupEvent.llsid;
            }
            // Needs a parsed info with a non-empty tubeId; otherwise neither branch runs, but the
            // presenter still unregisters below.
            if (!(popupInfo == null || TextUtils.isEmpty(popupInfo.tubeId))) {
                int landingType = popupInfo.openPopupLandingType;
                // landingType 0 defers to DpJumpDialog with the home tab page name; 1 jumps
                // straight to gotoTube; 2 or higher does nothing.
                if (landingType == 0) {
                    DpJumpDialog.showDpJumpDialog(getActivity(), popupId, popupInfo, HomeTabHelper.getHomeTabPageName());
                } else if (landingType == 1) {
                    Activity activity = getActivity();
                    String tubeId = popupInfo.tubeId;
                    Intrinsics.checkNotNullExpressionValue(tubeId, "tubeAppPopupInfo.tubeId");
                    gotoTube(activity, tubeId, popupInfo.episodeNum);
                }
            }
            // Unregistering rather than removing the sticky event means this presenter handles one
            // such event until it registers again, while the event itself stays posted on the bus.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DpJumpPresenter.class, "2")) {
            return;
        }
        super.onUnbind();
        // Covers binds that end before any matching event arrived.
        EventBus.getDefault().unregister(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
