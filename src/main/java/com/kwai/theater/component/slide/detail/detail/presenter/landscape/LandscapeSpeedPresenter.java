/*
 * Drives the speed button in the landscape detail view. onCreate finds the button and wires a
 * click that logs the stored speed and opens a LandscapeSpeedDialog; that dialog's listener
 * restores the operation bar on dismiss. onBind labels the button from the play module's current
 * speed and registers an attach listener. Each time the page is attached on selection, that
 * listener applies 1.0 for feed ads, or otherwise the speed PlaySpeedManager holds for the item.
 * onUnbind removes that listener, so bind and unbind must come in pairs.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.detail.widget.LandscapeSpeedDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LandscapeSpeedPresenter extends DetailBasePresenter {
    /**
     * Assigned in onCreate from R.id.hor_speed_btn. Reading it before then throws an
     * uninitialized-property exception instead of yielding null.
     */
    private TextView mSpeedBtn;

    /**
     * Built once in the constructor, so the instance added in onBind is the same one onUnbind
     * removes.
     */
    @NotNull
    private AttachChangedListener mAttachChangedListener;

    public LandscapeSpeedPresenter() {
        // When PatchProxy reports the call handled, the method returns at once. Every method below
        // opens with the same guard, each under its own key.
        if (PatchProxy.applyVoid(this, LandscapeSpeedPresenter.class, "1")) {
            return;
        }
        AttachChangedListenerAdapter attachChangedListenerAdapter = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesAttachedOnPageSelected();
                // Feed ads are set to normal speed whatever was stored, and the button text is not
                // touched in this branch.
                if (DetailInfoHelper.isFeedAd(LandscapeSpeedPresenter.this.mCallerContext.mAdTemplate)) {
                    DetailPlayModule detailPlayModule = LandscapeSpeedPresenter.this.mCallerContext.mDetailPlayModule;
                    // The play module may be absent here, so setSpeed is skipped rather than
                    // failing.
                    if (detailPlayModule != null) {
                        detailPlayModule.setSpeed(1.0f);
                    }
                } else {
                    // For other items the speed PlaySpeedManager holds for this template is
                    // re-applied on every attach.
                    float speed = PlaySpeedManager.Companion.getInstance().getSpeed(LandscapeSpeedPresenter.this.mCallerContext.mAdTemplate);
                    DetailPlayModule detailPlayModule = LandscapeSpeedPresenter.this.mCallerContext.mDetailPlayModule;
                    if (detailPlayModule != null) {
                        detailPlayModule.setSpeed(speed);
                    }
                    // Only a speed other than exactly 1.0 rewrites the label, e.g. 1.5f gives
                    // "1.5X". At 1.0 the existing text is left as it is.
                    if (!(speed == 1.0f)) {
                        TextView textView = LandscapeSpeedPresenter.this.mSpeedBtn;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSpeedBtn");
                            textView = null;
                        }
                        textView.setText(speed + "X");
                    }
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Detaching adds nothing beyond the adapter's own handling, so playback speed
                // stays as set.
                super.becomesDetachedOnPageSelected();
            }
        };
        this.mAttachChangedListener = attachChangedListenerAdapter;
    }

    /**
     * Reports a click on TUBE_SPEED_BUTTON for the current item. It carries the page name, the
     * full-screen flag set to true, and formerSpeed, the speed in effect before the dialog opened.
     */
    private final void logOpenListClick(float formerSpeed) {
        if (PatchProxy.applyVoidFloat(LandscapeSpeedPresenter.class, "6", this, formerSpeed)) {
            return;
        }
        ClickMetaData obtain = ClickMetaData.obtain(this.mCallerContext.mAdTemplate);
        obtain.setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate));
        obtain.setElementName("TUBE_SPEED_BUTTON");
        ConanLogExpParam ctAdTemplate = ConanLogExpParam.obtain().setCtAdTemplate(this.mCallerContext.mAdTemplate);
        obtain.setElementParams(ctAdTemplate.setIsFullScreen(true).setFormerSpeed(formerSpeed).build());
        ConanLogReporter.logClickEvent(obtain);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Reads the play module's live speed rather than PlaySpeedManager, so the label matches
        // what plays at bind time; e.g. 2.0f shows "2.0X". This needs onCreate to have run so that
        // mSpeedBtn is set.
        if (!(this.mCallerContext.mDetailPlayModule.getCurrentSpeed() == 1.0f)) {
            TextView textView = this.mSpeedBtn;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSpeedBtn");
                textView = null;
            }
            textView.setText(this.mCallerContext.mDetailPlayModule.getCurrentSpeed() + "X");
        }
        // From here on, each attach on page selection re-applies the speed until onUnbind removes
        // this listener.
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        View findViewById = findViewById(R.id.hor_speed_btn);
        // Throws if the layout lacks R.id.hor_speed_btn, so a missing view fails here rather than
        // at first use.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.hor_speed_btn)");
        TextView textView = (TextView) findViewById;
        this.mSpeedBtn = textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSpeedBtn");
            textView = null;
        }
        textView.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                LandscapeSpeedPresenter landscapeSpeedPresenter = LandscapeSpeedPresenter.this;
                if (PatchProxy.applyVoidTwoRefsWithListener(landscapeSpeedPresenter, it, null, LandscapeSpeedPresenter.class, "7")) {
                    return;
                }
                // Read before the dialog opens, so the logged formerSpeed is the stored value
                // prior to any change made in the dialog.
                float speed = PlaySpeedManager.Companion.getInstance().getSpeed(landscapeSpeedPresenter.mCallerContext.mAdTemplate);
                landscapeSpeedPresenter.logOpenListClick(speed);
                // A new dialog is built on each click. Activity, item, play module, view pager,
                // speed button and root view are each null-checked first, so a missing one throws
                // before show is reached.
                LandscapeSpeedDialog landscapeSpeedDialog = new LandscapeSpeedDialog();
                Activity activity = landscapeSpeedPresenter.getActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "activity");
                DetailInfo mAdTemplate = landscapeSpeedPresenter.mCallerContext.mAdTemplate;
                Intrinsics.checkNotNullExpressionValue(mAdTemplate, "mCallerContext.mAdTemplate");
                DetailPlayModule mDetailPlayModule = landscapeSpeedPresenter.mCallerContext.mDetailPlayModule;
                Intrinsics.checkNotNullExpressionValue(mDetailPlayModule, "mCallerContext.mDetailPlayModule");
                SlidePlayViewPager mViewPager = landscapeSpeedPresenter.mCallerContext.mViewPager;
                Intrinsics.checkNotNullExpressionValue(mViewPager, "mCallerContext.mViewPager");
                TextView speedBtn = landscapeSpeedPresenter.mSpeedBtn;
                if (speedBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSpeedBtn");
                    speedBtn = null;
                }
                View rootView = landscapeSpeedPresenter.getRootView();
                Intrinsics.checkNotNullExpressionValue(rootView, "rootView");
                // The listener gets this presenter so that, when the dialog closes, it can reach
                // the operation bar container and progress view.
                landscapeSpeedDialog.show(activity, mAdTemplate, mDetailPlayModule, mViewPager, speedBtn, rootView, new LandscapeSpeedDialogListener(landscapeSpeedPresenter));
                // Reached only on the normal path; the early return above skips this call.
                PatchProxy.onMethodExit(LandscapeSpeedPresenter.class, "7");
            }
        }));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedPresenter.class, "5")) {
            return;
        }
        // Only the parent's teardown runs here; listener removal happens in onUnbind.
        super.onDestroy();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Removes the instance added in onBind. Without this, the caller context would keep
        // calling an unbound presenter on later page selections.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }
}
