/*
 * Hosts a Tachikoma template page inside an activity. On bind it reads the caller context, shows a
 * centred loading view, and configures a TKLoadController with the style template and a TIME_OUT
 * of 15000. When a CardReadScheduler is present, it also forwards bridge messages to it and pushes
 * custom environment values before binding. Load results come back through the TKLoadInterface
 * callbacks: success hides the loader and fires the first show, and failure unbinds and offers a
 * retry button that binds again. Pause, resume and destroy events of this presenter's activity
 * become visibility calls on the lifecycle handler the template registers, and unbinding hides the
 * page, unbinds the controller and removes the activity listener.
 */
package com.kwai.theater.component.base.tk.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.CardReadScheduler;
import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jsbridge.TKBridgeHandler;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.offline.page.widget.TKPageLoadingView;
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
import com.kwai.theater.component.base.tk.activity.KSTKCallerContext;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.Map;

public class KSTKPresenter extends Presenter implements TKLoadInterface {
    /**
     * Timeout value handed to the TKLoadController constructor in onBind.
     */
    private static final int TIME_OUT = 15000;
    public KSTKCallerContext mCallerContext;
    private FrameLayout mTKContainer;
    private TKLoadController mTKLoadController;
    private TKPageLoadingView mTKPageLoadingView;
    private WebCardRegisterLifecycleListenerHandler mLifeCycleListener;
    /**
     * Set to true only by the first onTKShow, after onShowStart and onShowEnd have been sent;
     * until then, pause and hide events are dropped.
     */
    public boolean mTKHasShown;

    /**
     * Ensures the hide sequence and the dismiss callback run at most once, even though both
     * activity destruction and onUnbind call onTKHide; it is never reset.
     */
    private boolean mHasHide;

    /**
     * Registered with the global ActivityContext, so it hears about every activity; each callback
     * acts only when the activity equals this presenter's own.
     */
    private LifecycleListenerAdapter mListenerAdapter = new LifecycleListenerAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (activity.equals(getActivity())) {
                onTKHide();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            if (activity.equals(getActivity())) {
                onTKPause();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            if (activity.equals(getActivity())) {
                onTKResume();
            }
        }
    };

    /**
     * Requires a registered lifecycle handler and a page that has already been shown, then sends
     * hide start and hide end before asking the scheduler to dismiss.
     */
    private void onTKHide() {
        if (mLifeCycleListener == null) {
            return;
        }
        if (!mTKHasShown) {
            return;
        }
        if (mHasHide) {
            return;
        }
        mHasHide = true;
        mLifeCycleListener.onHideStart();
        mLifeCycleListener.onHideEnd();
        CardReadScheduler cardScheduler = mCallerContext.mNativeIntent;
        if ((cardScheduler != null)) {
            cardScheduler.callbackDismiss();
        }
    }

    private void onTKPause() {
        if (mLifeCycleListener == null) {
            return;
        }
        if (!mTKHasShown) {
            return;
        }
        // Only reached after the first show, so the template never gets an invisible event before
        // its show events.
        mLifeCycleListener.onPageInvisiable();
    }

    /**
     * Resume reuses the show logic: before the first show it sends onShowStart and onShowEnd, and
     * afterwards it sends onPageVisiable; for example, load success shows the page, pause makes it
     * invisible, and resume makes it visible again.
     */
    private void onTKResume() {
        onTKShow();
    }

    private void onTKShow() {
        if (mLifeCycleListener == null) {
            return;
        }
        // If no handler has been registered yet, the method returns without setting mTKHasShown,
        // so the first show waits for a later resume or load success.
        if (!mTKHasShown) {
            mLifeCycleListener.onShowStart();
            mLifeCycleListener.onShowEnd();
            mTKHasShown = true;
        } else {
            mLifeCycleListener.onPageVisiable();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (KSTKCallerContext) getCallerContext();
        mTKContainer = findViewById(R.id.ksad_js_container);
        mTKPageLoadingView = findViewById(R.id.tk_page_loading);

        mTKLoadController = new TKLoadController(getContext(), TIME_OUT, 0);
        mTKLoadController.setStyleTemplate(mCallerContext.mStyleTemplate);

        // The loader stays up until onTkLoadSuccess hides it or onTkLoadFailed swaps it for an
        // error tip.
        mTKPageLoadingView.setVisibility(View.VISIBLE);
        mTKPageLoadingView.showCenterLoading();

        final CardReadScheduler mCardReadScheduler = mCallerContext.mNativeIntent;

        // Without a scheduler, no bridge handler or custom environment is set, and the controller
        // is bound with just the style template and ad data.
        if (mCardReadScheduler != null) {
            mCardReadScheduler.registerJSCallHandler(mTKLoadController);
            mTKLoadController.setTKBridgeHandler(new TKBridgeHandler() {
                @Override
                public void callTKBridge(String msg) {
                    // Reads mNativeIntent again at call time instead of reusing the local captured
                    // above.
                    final CardReadScheduler cardReadScheduler = mCallerContext.mNativeIntent;
                    if (cardReadScheduler != null) {
                        cardReadScheduler.callTKBridge(msg);
                    }
                }
            });

            mTKLoadController.addCustomEnv("isFromCash", mCallerContext.isFromCash);

            Map<String, Object> customValue = mCallerContext.customValue;
            if (customValue != null) {
                for (Map.Entry<String, Object> entry : customValue.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Skips entries whose key StringUtil.isNullString rejects or whose value is
                    // null; the fixed keys below are added after the map entries.
                    if (!StringUtil.isNullString(key) && null != value) {
                        mTKLoadController.addCustomEnv(key, value);
                    }
                }
            }

            mTKLoadController.addCustomEnv("hasTKBridge", true);
            mTKLoadController.addCustomEnv("isFromEpisodeSlide", mCallerContext.isFromEpisodeSlide);
            mTKLoadController.addCustomEnv("openSource", mCallerContext.mOpenSource);
        }

        // Passes this presenter as the TKLoadInterface, so load results and handler registrations
        // come back to the methods below; the activity listener is registered only after binding
        // starts.
        mTKLoadController.bind(getActivity(), mCallerContext.mAdResultData, this);
        ActivityContext.getInstance().registerLifecycleListener(mListenerAdapter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onAdClicked(@Nullable AdClickData clickInfo) {
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit limit) {
        // Converts the screen size from pixels to density units, rounded to the nearest whole
        // number; for example, 1080 px at density 2.75 gives 392.7, plus 0.5 is 393.2, which casts
        // to 393.
        final float density = ViewUtils.getDensity(getContext());
        limit.width =
                (int) (SystemUtils.getScreenWidth(getContext()) / density + 0.5f);
        limit.height =
                (int) (SystemUtils.getScreenHeight(getContext()) / density + 0.5f);
    }

    @Override
    public void onOutCallback(@Nullable AdOutCallbackHandler.AdOutCallbackData data) {
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler handler) {
        // Every show, pause and hide call does nothing until this handler has been stored.
        mLifeCycleListener = handler;
    }

    /**
     * Swipe, mute-state, video-progress, handler-registry and welfare-popup registrations are
     * accepted here but not kept.
     */
    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler handler) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler handler) {
    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener handler, VideoPlayStateListener listener) {
    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo webCardInfo) {
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler handler) {
    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason tkFailTuple) {
        // Releases the failed load so that the retry button can call bind again from a clean
        // state.
        mTKLoadController.unBind();

        mTKPageLoadingView.showLoadErrorTip(
                TKPageLoadingView.DataConfig.obtain().setShowBackBtn(true)
                        .setBtnClickListener(v -> {
                            // Ignores rapid repeat taps so that one retry does not start several
                            // binds.
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            mTKPageLoadingView.showCenterLoading();
                            mTKLoadController.bind(getActivity(),
                                    mCallerContext.mAdResultData, this);

                        })
        );
        mTKPageLoadingView.setVisibility(View.VISIBLE);

        // Reports an empty reason name when no failure reason is given.
        KCLogReporter.reportTKPageRenderFail(tkFailTuple != null ? tkFailTuple.name() : "",
                mCallerContext.mStyleTemplate.templateId);
    }

    @Override
    public void onTkLoadSuccess() {
        mTKPageLoadingView.setVisibility(View.GONE);
        onTKShow();
    }

    @Nullable
    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        // The caller context's root container supplies the touch coordinates for the template.
        return mCallerContext.mRootContainer;
    }

    @Nullable
    @Override
    public String getTkTemplateId() {
        return mCallerContext.mStyleTemplate.templateId;
    }

    @Nullable
    @Override
    public FrameLayout getTKContainer() {
        return mTKContainer;
    }

    @Nullable
    @Override
    public String getTKReaderScene() {
        // Fixed scene name reported for every page this presenter hosts.
        return "tk_activity";
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Sends hide events while the controller is still bound; mHasHide keeps a later activity
        // destroy from repeating them.
        onTKHide();

        mTKLoadController.unBind();

        ActivityContext.getInstance().unRegisterLifecycleListener(mListenerAdapter);
    }

    @Override
    public void pageClose(WebCloseStatus webCloseStatus) {
        // Finishing the activity leads to its destroy event, which the listener turns into
        // onTKHide if it is still registered.
        getActivity().finish();
    }

    /**
     * Skip, mute-status and dialog-close events have no effect in this presenter.
     */
    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {
    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {

    }

    @Override
    public void onCloseTKDialogClick() {

    }
}
