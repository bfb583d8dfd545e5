/*
 * Hosts the welfare page's TK template inside a FrameLayout and drives its loading, lifecycle and
 * error states. onCreate looks up the container, the coin-box close button and the loading view.
 * onBind then registers for page visibility, TK offline-module readiness and popup status in the
 * shared WelfareCallerContext. When the offline module reports success, loadTKView binds a
 * TKLoadController with environment values taken from the caller context, and the controller calls
 * back through the TKLoadInterface methods here: success swaps the loading view for the container,
 * failure shows a retry tip, and the registered lifecycle and popup handlers receive show, hide,
 * visibility and popup events. onUnbind reverses each registration made in onBind.
 */
package com.kwai.theater.component.welfare.page.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.offline.api.tk.TKLoadListener;
import com.kwai.theater.component.base.core.offline.api.tk.TKModuleComponents;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardInitKsAdFrameHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.page.box.WelfareCoinBoxDialog;
import com.kwai.theater.component.welfare.page.listener.WelfarePopupStatusListener;
import com.kwai.theater.component.welfare.page.mvp.WelfareBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import org.greenrobot.eventbus.EventBus;

public class WelfareLoadPresenter extends WelfareBasePresenter implements TKLoadInterface {

    private static final String TAG = "WelfareLoadPresenter";
    /**
     * Returned by getTkTemplateId and sent with render-failure reports.
     */
    private static final String TEMPLATE_ID = "CommercialXifanWelfarePage";
    private WebCardHandlerRegistry mJsInterface;
    private View mCoinBoxCloseView;
    private KSPageLoadingView mKSPageLoadingView;
    private TKModuleComponents mTKModuleComponents;
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
    private WelfarePopupStatusListenerHandler mWelfarePopupListenerHandler;
    private FrameLayout mWelfarePageTKContainer;
    /**
     * Created on the first loadTKView call and reused for every retry; it stays null until then,
     * which is why onUnbind checks it.
     */
    private TKLoadController mWelfarelLoadController;
    /**
     * Set when a page-visible event arrives while mTKLifeCycleHandler is still null, so
     * onTkLoadSuccess can replay it; cleared on invisible and after the replay.
     */
    private boolean hasPageVisibleBeforeTKSuccess;
    private TKLoadListener mTKLoadListener;
    /**
     * Added to mCallerContext.mWelfarePopupListenerList in onBind and removed in onUnbind, so
     * WelfareCallerContext.notifyPopupStatus reaches the template's popup handler.
     */
    private WelfarePopupStatusListener mWelfarePopupStatusListener;

    public WelfareLoadPresenter() {
        if (PatchProxy.applyVoid(this, WelfareLoadPresenter.class, "1")) {
            return;
        }
        hasPageVisibleBeforeTKSuccess = false;
        // The callback's arguments are ignored; any offline success report starts loadTKView.
        mTKLoadListener = (module, result, startOfflineTime,
                           endOfflineTime) -> {
            Logger.d(TAG, "tk offline success");
            loadTKView();
        };
        mWelfarePopupStatusListener =
                new WelfarePopupStatusListener() {
                    @Override
                    public void onPopupVisibleChange(boolean isVisible) {
                        if (PatchProxy.applyVoidBoolean(getClass(), "1", this,
                                isVisible)) {
                            return;
                        }
                        // Popup changes that arrive before the template registers its handler are
                        // dropped, not queued.
                        if (mWelfarePopupListenerHandler != null) {
                            if (isVisible) {
                                mWelfarePopupListenerHandler.onShow();
                            } else {
                                mWelfarePopupListenerHandler.onClose();
                            }
                        }
                    }
                };
        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Until the template registers its lifecycle handler, the visible event is
                // recorded in the flag instead of being lost.
                if (mTKLifeCycleHandler != null) {
                    mTKLifeCycleHandler.onPageVisiable();
                } else {
                    hasPageVisibleBeforeTKSuccess = true;
                }
            }

            @Override
            public void onPageInvisible() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                if (mTKLifeCycleHandler != null) {
                    mTKLifeCycleHandler.onPageInvisiable();
                }
                // Cleared even when the handler exists, so a hide that comes before load success
                // cancels a pending replay.
                hasPageVisibleBeforeTKSuccess = false;
            }
        };
    }

    private void loadTKView() {
        if (PatchProxy.applyVoid(this, WelfareLoadPresenter.class, "4")) {
            return;
        }
        // Only the first call builds the controller; retries after a failure bind the same
        // instance again.
        if (mWelfarelLoadController == null) {
            mWelfarelLoadController = new TKLoadController(ActivityContext.getInstance().getCurrentOptimizeActivity(), 15000, 0) {
                @Override
                public void onFrameValid(WebCardInitKsAdFrameHandler.AdFrameParam adFrameParam) {
                    if (PatchProxy.applyVoidOneRefs(adFrameParam, this, getClass(), "1")) {
                        return;
                    }
                    // Coin-box case only: when the frame height the template requests, converted
                    // by dip2px, exceeds 80% of the display height, the container is stretched to
                    // fill its parent. Example: a 2000 px display gives a 1600 px threshold; a 600
                    // dp frame at density 3 is 1800 px and is stretched, while 500 dp (1500 px)
                    // falls through to super.onFrameValid.
                    if (WelfareLoadPresenter.this.mCallerContext.mIsFromCoinBox) {
                        FrameLayout container = mTKLoadInterface.getTKContainer();

                        if (container != null && ViewUtils.dip2px(WelfareLoadPresenter.this.getContext(), adFrameParam.height) > ViewUtils.getDisplayHeight(WelfareLoadPresenter.this.getActivity()) * 0.8) {
                            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both dimensions.
                            layoutParams.width = -1;
                            layoutParams.height = -1;
                            container.setLayoutParams(layoutParams);
                            if (WelfareLoadPresenter.this.mCoinBoxCloseView != null) {
                                WelfareLoadPresenter.this.mCoinBoxCloseView.setVisibility(View.GONE);
                            }
                            // Posts a CoinBoxEvent with both flags true on the default EventBus;
                            // the return skips super.onFrameValid in this case.
                            EventBus.getDefault().post(new CoinBoxEvent(true, true));
                            return;
                        }
                    }
                    super.onFrameValid(adFrameParam);
                }
            };
        }
        // Binding happens on every call, including retries after onTkLoadFailed unbinds the
        // controller, with this presenter as the TKLoadInterface.
        mWelfarelLoadController.bind(getActivity(), null, this);
        // Environment values are read on each load, so a retry picks up the current login state
        // and caller-context values.
        mWelfarelLoadController.addCustomEnv("isLoginStyle", LoginManager.getInstance().isLogin());
        mWelfarelLoadController.addCustomEnv("isFromHomePage", mCallerContext.mIsFromHomePage);
        mWelfarelLoadController.addCustomEnv("isFromEpisodeSlide",
                mCallerContext.isFromEpisodeSlide);
        mWelfarelLoadController.addCustomEnv("openSource", mCallerContext.mOpenSource);
        mWelfarelLoadController.addCustomEnv("coinBoxStyle",
                ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle());
        mWelfarelLoadController.addCustomEnv("isTaskFinished", mCallerContext.isTaskFinished);
    }

    @Override
    public FrameLayout getTKContainer() {
        // Null until onCreate has found the view.
        return mWelfarePageTKContainer;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, WelfareLoadPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // setOnClickListener also makes the container clickable, so taps on it are consumed rather
        // than passed to views behind it.
        mWelfarePageTKContainer.setOnClickListener(new EmptyClickListener());
        if (mCallerContext.mFragmentPageVisibleHelper != null) {
            mCallerContext.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
        }
        if (mCallerContext.mViewVisibleHelper != null) {
            mCallerContext.mViewVisibleHelper.registerListener(mPageVisibleListener);
        }
        // If no TK module component is available, no listener is registered and nothing here
        // starts a load.
        mTKModuleComponents = ComponentsManager.get(TKModuleComponents.class);
        if (mTKModuleComponents != null) {
            Logger.d(TAG, "tk offline init");
            mTKModuleComponents.registerListener(mTKLoadListener);
        }
        mCallerContext.mWelfarePopupListenerList.add(mWelfarePopupStatusListener);
        // Overwrites any value from an earlier bind; WelfareCallerContext starts it at 0.
        mCallerContext.mLoadInterfaceHashCode = hashCode();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, WelfareLoadPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // onCreate must run before onBind, which dereferences this container without a null check.
        mWelfarePageTKContainer = (FrameLayout) findViewById(
                R.id.welfare_root);
        mCoinBoxCloseView = findViewById(R.id.coinbox_close_btn);
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        // The spinner stays up until the template reports either success or failure.
        mKSPageLoadingView.showCenterLoading();
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        if (PatchProxy.applyVoidOneRefs(containerLimit, this, WelfareLoadPresenter.class, "8")) {
            return;
        }
        // Converts the screen size from pixels to dp and rounds to the nearest whole number by
        // adding 0.5 before truncating. Example: 1080 px at density 2.75 is 392.7 dp, and adding
        // 0.5 gives 393.
        float density = ViewUtils.getDensity(getContext());
        float screenHeight = ViewUtils.getScreenHeight(getContext());
        containerLimit.width = (int) ((ViewUtils.getScreenWidth(getContext()) / density) + 0.5f);
        containerLimit.height = (int) ((screenHeight / density) + 0.5f);
    }

    @Override
    public void onRegisterLifecycleListener(
            WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        // Once set, visibility events go straight to this handler instead of setting
        // hasPageVisibleBeforeTKSuccess.
        mTKLifeCycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler adBaseSwipeHandler) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(
            JsHandlerRegisterVideoMuteStateHandler videoMuteStateHandler) {
    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener videoProgressStateHandler, VideoPlayStateListener videoPlayStateListener) {

    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo webCardInfo) {
        mJsInterface = registry;
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(
            WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {
        // Until this runs, mWelfarePopupStatusListener drops popup changes.
        mWelfarePopupListenerHandler = welfarePopupStatusListenerHandler;
    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason tkRenderFailReason) {
        if (PatchProxy.applyVoidOneRefs(tkRenderFailReason, this, WelfareLoadPresenter.class, "6")) {
            return;
        }
        // Hide events are sent before unbinding so the template is told it is hidden while still
        // bound.
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
        // Assumes the controller exists, since a load failure can only be reported after
        // loadTKView has created it.
        mWelfarelLoadController.unBind();
        mWelfarePageTKContainer.setVisibility(View.GONE);
        mKSPageLoadingView.setVisibility(View.VISIBLE);
        // A back button is shown only when the page was opened neither from the home page nor from
        // the coin box; the retry button reloads in place.
        mKSPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setShowBackBtn(
                !mCallerContext.mIsFromHomePage && !mCallerContext.mIsFromCoinBox).setBtnClickListener(view -> {
            // Fast repeated taps are ignored so one failure does not start several reloads.
            if (ViewUtils.isFastClick()) {
                return;
            }
            mWelfarePageTKContainer.setVisibility(View.VISIBLE);
            mKSPageLoadingView.showCenterLoading();
            loadTKView();
        }));
        // A null reason is reported as an empty string.
        KCLogReporter.reportTKPageRenderFail(tkRenderFailReason != null ?
                tkRenderFailReason.name() : "", TEMPLATE_ID);
    }

    @Override
    public void onTkLoadSuccess() {
        if (PatchProxy.applyVoid(this, WelfareLoadPresenter.class, "7")) {
            return;
        }
        // Show events are sent before any pending visible replay, so the template sees shown, then
        // visible.
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onShowStart();
            mTKLifeCycleHandler.onShowEnd();
        }
        // Replays a visible event that arrived before the lifecycle handler existed. The flag is
        // cleared on hide and after the replay, so a later success does not repeat it.
        if (hasPageVisibleBeforeTKSuccess && mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onPageVisiable();
            hasPageVisibleBeforeTKSuccess = false;
        }
        // The container was hidden by a previous failure, if any; it is made visible again here
        // along with hiding the spinner.
        mWelfarePageTKContainer.setVisibility(View.VISIBLE);
        mKSPageLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, WelfareLoadPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        // The template is told it is hidden before the controller is unbound, matching the order
        // used on failure.
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
        if (mWelfarelLoadController != null) {
            mWelfarelLoadController.unBind();
        }
        if (mCallerContext.mFragmentPageVisibleHelper != null) {
            mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
        if (mCallerContext.mViewVisibleHelper != null) {
            mCallerContext.mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
        if (mTKModuleComponents != null) {
            mTKModuleComponents.unregisterListener(mTKLoadListener);
        }
        // Removing the listener stops popup changes from reaching a template that is no longer
        // bound.
        mCallerContext.mWelfarePopupListenerList.remove(mWelfarePopupStatusListener);
    }

    @Override
    public void onAdClicked(@Nullable AdClickData adClickData) {

    }

    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {

    }

    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {

    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {

    }

    @Override
    public void pageClose(WebCloseStatus webCloseStatus) {
        if (PatchProxy.applyVoidOneRefs(webCloseStatus, this, WelfareLoadPresenter.class, "9")) {
            return;
        }
        // In the coin-box flow, closing hides the coin-box dialog; otherwise it finishes the
        // hosting activity.
        if (mCallerContext.mIsFromCoinBox) {
            WelfareCoinBoxDialog.getInstance().hideWelfareCoinBox();
        } else {
            getActivity().finish();
        }
    }


    @Override
    public @Nullable
    TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public String getTKReaderScene() {
        // Fixed scene name passed to the TK loader for this page.
        return "tk_tube_welfare_page";
    }

    @Override
    public String getTkTemplateId() {
        return TEMPLATE_ID;
    }

    /**
     * Assigned in the constructor; registered with the visibility helpers in onBind and
     * unregistered in onUnbind.
     */
    private PageVisibleListener mPageVisibleListener;
}
