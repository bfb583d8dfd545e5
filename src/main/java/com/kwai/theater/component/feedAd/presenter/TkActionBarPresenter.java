/*
 * Shows a template-rendered action bar for a feed ad on a slide detail page and reports how its
 * rendering goes. onCreate finds the container, and onBind reads the ad info, shows or hides the
 * container, registers an attach listener and stamps a start time. When the page becomes attached,
 * initActionBar binds a TKLoadController that calls back into this presenter through
 * TKLoadInterface for the container, template id and scene. It also delivers load success or
 * failure, which is sent to AdFeedMonitor and to the optional AdTkLoadListener. Detaching clears
 * the start time and unbinds the controller, and onUnbind removes the listener.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.ViewUtils;

public class TkActionBarPresenter extends DetailBasePresenter implements TKLoadInterface {
    private KwaiAdInfo mAdInfo;
    private AdTkLoadListener mAdTkLoadListener;
    private AttachChangedListener mAttachChangedListener;
    private FrameLayout mContainer;
    /**
     * Holds an elapsedRealtime stamp from onBind, where -1 means no render duration is pending.
     * Detach and load failure reset it, and the first load success uses it and then resets it, so
     * each bind reports at most one render success.
     */
    private long mStartTime;
    /**
     * Stays null until the first attach with a TK action bar, and is replaced by a new controller
     * on each such attach.
     */
    private TKLoadController actionBarLoadController;

    public TkActionBarPresenter(AdTkLoadListener adTkLoadListener) {
        if (PatchProxy.applyVoidOneRefs(adTkLoadListener, this, TkActionBarPresenter.class, "1")) {
            return;
        }
        // Starting at -1 keeps a load success that arrives before onBind from reporting a
        // duration.
        this.mStartTime = -1L;
        // Added to the caller context's attach listeners in onBind and removed in onUnbind, and it
        // only acts when the ad has a TK action bar.
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesAttachedOnPageSelected();
                if (AdInfo2Helper.hasTkActionBar(TkActionBarPresenter.this.mAdInfo)) {
                    TkActionBarPresenter.this.initActionBar();
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                // Once this is cleared, a load success arriving after detach no longer reports a
                // render duration.
                TkActionBarPresenter.this.mStartTime = -1L;
                // The null check covers a detach that happens before any attach has created a
                // controller.
                if (TkActionBarPresenter.this.actionBarLoadController != null && AdInfo2Helper.hasTkActionBar(TkActionBarPresenter.this.mAdInfo)) {
                    TkActionBarPresenter.this.actionBarLoadController.unBind();
                }
            }
        };
        // This may be null, so both load callbacks check it before use.
        this.mAdTkLoadListener = adTkLoadListener;
    }

    private void initActionBar() {
        if (PatchProxy.applyVoid(this, TkActionBarPresenter.class, "6")) {
            return;
        }
        // The three views are used without null checks, so these ids must exist in the inflated
        // layout.
        final View authorNameContainer = findViewById(R.id.ksad_bottom_author_name_container);
        final View transitionsContainer = findViewById(R.id.transitions_container);
        int actionContainerId = R.id.feed_ad_action_container;
        final View actionContainer = findViewById(actionContainerId);
        authorNameContainer.setVisibility(View.VISIBLE);
        transitionsContainer.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        // Alpha is restored to 1 as well as visibility, so the container ends up fully shown
        // whatever alpha it had before.
        actionContainer.setAlpha(1.0f);
        TKLoadController loadController = new TKLoadController(getContext());
        this.actionBarLoadController = loadController;
        // Passing this presenter as the TKLoadInterface lets the controller query getTKContainer,
        // getTkTemplateId and getTKReaderScene, and report results to onTkLoadSuccess or
        // onTkLoadFailed.
        loadController.bind(getActivity(), this.mAdInfo.createAdResultData(), this);
    }

    @Override
    public FrameLayout getTKContainer() {
        // This is assigned in onCreate, so it is null if called before then.
        return this.mContainer;
    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public String getTkTemplateId() {
        // The whole chain is dereferenced without null checks, so mAdInfo and each nested object
        // must be set; mAdInfo is only assigned in onBind.
        return this.mAdInfo.adMatrixInfo.adDataV2.xifanActionBarInfo.templateId;
    }

    @Override
    public void onAdClicked(@Nullable AdClickData adClickInfo) {
        if (PatchProxy.applyVoidOneRefs(adClickInfo, this, TkActionBarPresenter.class, "9")) {
            return;
        }
        // Every monitor report in this class passes the same 4 and false arguments.
        AdFeedMonitor.reportConvertAdUserClicked(this.mCallerContext.mAdTemplate, 4, false);
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TkActionBarPresenter.class, "3")) {
            return;
        }
        super.onBind();
        this.mAdInfo = DetailInfoHelper.getAdInfo2(this.mCallerContext.mAdTemplate);
        // This sets the first visibility at bind time, and the later load callbacks set it to
        // VISIBLE on success or GONE on failure.
        this.mContainer.setVisibility(AdInfo2Helper.hasTkActionBar(this.mAdInfo) ? View.VISIBLE : View.GONE);
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // The stamp is taken even when the ad has no TK action bar, but in that case no controller
        // is bound, so no duration is reported.
        this.mStartTime = SystemClock.elapsedRealtime();
        if (AdInfo2Helper.hasTkActionBar(this.mAdInfo)) {
            // Render start is reported only for ads with a TK action bar, which matches the only
            // case where initActionBar runs on attach.
            AdFeedMonitor.reportActionBarRenderStart(this.mCallerContext.mAdTemplate, getTkTemplateId(), 4, false);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TkActionBarPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // onBind dereferences mContainer, so this lookup must run first.
        this.mContainer = (FrameLayout) findViewById(R.id.feed_ad_action_container);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, TkActionBarPresenter.class, "5")) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        if (PatchProxy.applyVoidOneRefs(containerLimit, this, TkActionBarPresenter.class, "10")) {
            return;
        }
        // The container's pixel size is converted to density-independent units for the template.
        // For example, 1080 by 300 px at density 3.0 gives 360 by 100, and the int cast truncates
        // any fraction.
        float density = ViewUtils.getDensity(getContext());
        containerLimit.width = (int) (getTKContainer().getWidth() / density);
        containerLimit.height = (int) (getTKContainer().getHeight() / density);
    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler webCardHorizontalSwipeHandler) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler jsHandlerRegisterVideoMuteStateHandler) {
    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener jsHandlerRegisterVideoProgressListener, VideoPlayStateListener videoPlayStateListener) {
    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry webCardRegistry, WebCardInfo webCardContext) {
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {
    }

    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {
    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason tKRenderFailReason) {
        if (PatchProxy.applyVoidOneRefs(tKRenderFailReason, this, TkActionBarPresenter.class, "7")) {
            return;
        }
        // Hiding the container on failure leaves no empty action bar area. Clearing the stamp
        // stops any later success in this bind from reporting a duration.
        this.mContainer.setVisibility(View.GONE);
        this.mStartTime = -1L;
        // The failure reason is sent as its toString text, together with the fixed scene string.
        AdFeedMonitor.reportActionBarRenderFailed(this.mCallerContext.mAdTemplate, getTkTemplateId(), getTKReaderScene(), 4, false, 0, tKRenderFailReason.toString());
        if (this.mAdTkLoadListener != null) {
            this.mAdTkLoadListener.onTkLoadFailed(getTkTemplateId(), getTKReaderScene());
        }
    }

    @Override
    public void onTkLoadSuccess() {
        if (PatchProxy.applyVoid(this, TkActionBarPresenter.class, "8")) {
            return;
        }
        this.mContainer.setVisibility(View.VISIBLE);
        // The positive check skips the -1 sentinel, so no duration is reported after a failure, a
        // detach or an earlier success.
        if (this.mStartTime > 0) {
            AdFeedMonitor.reportActionBarRenderSucceed(this.mCallerContext.mAdTemplate, getTkTemplateId(), 4, false, this.mStartTime);
            this.mStartTime = -1L;
        }
        if (this.mAdTkLoadListener != null) {
            // Zero is passed for all three timing values.
            this.mAdTkLoadListener.onTkLoadSuccess(getTkTemplateId(), 0L, 0L, 0L);
        }
    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TkActionBarPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Removing the listener stops this presenter from reacting to attach changes of a page it
        // is no longer bound to.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }

    @Override
    public void pageClose(WebCloseStatus webCloseStatus) {
        if (PatchProxy.applyVoidOneRefs(webCloseStatus, this, TkActionBarPresenter.class, "11")) {
            return;
        }
        AdFeedMonitor.reportConvertAdUserClose(this.mCallerContext.mAdTemplate, 4, false);
    }

    @Override
    public String getTKReaderScene() {
        // This constant scene string is shared by the failure report, the listener callback and
        // the load controller.
        return "tk_kwai_feed_ad_action";
    }
}
