/*
 * Shows a popup whose content is a TK template rendered into the popup's root layout, and reports
 * each outcome. showPopDialog checks the activity, falling back to the current one. show then
 * queues the dialog info in TKDialogInfoManager and builds the popup. When the popup view is
 * created, onViewCreate records the container and registers a TK load listener whose callback
 * binds a TKLoadController, with this object as its TKLoadInterface. Failure and page close both
 * release the controller, listener and popup, dequeue the info and notify the caller's listener at
 * most once.
 */
package com.kwai.theater.component.welfare.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.base.core.offline.api.tk.TKLoadListener;
import com.kwai.theater.component.base.core.offline.api.tk.TKModuleComponents;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.GetNativeDialogInfoBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.popup.TKDialogInfoManager;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;

/**
 * show overwrites the activity, info and listener fields on each call, and mPopup holds the popup
 * shown last.
 */
public class TKPopupDialog implements TKLoadInterface {
    /**
     * Null when ComponentsManager has no TK module; then no load listener is registered and
     * loadTKView is never reached.
     */
    private TKModuleComponents mTKModuleComponents;
    /**
     * Created on the first load callback and reused by later ones; release unbinds it but keeps
     * the instance.
     */
    private TKLoadController mHomePopLoadController;
    private Activity mActivity;
    /**
     * Set in onViewCreate from the inflated layout and handed to the controller through
     * getTKContainer.
     */
    private FrameLayout mRootContainer;
    /**
     * Cleared after each dismiss here, so later release or close calls skip the popup step.
     */
    private Popup mPopup;

    @Nullable
    private IDialogListener mIDialogListener;

    /**
     * Kept so onTkLoadFailed can put the dialog id and JSON into its report.
     */
    private NativeDialogInfo mNativeDialogInfo;

    /**
     * Ignores all four load arguments and starts the bind each time the module invokes it.
     */
    private TKLoadListener mTKLoadListener = (i, i1, loadPackageStat, loadBundleStat) -> loadTKView();

    private void loadTK() {
        TKModuleComponents tkModuleComponents = ComponentsManager.get(TKModuleComponents.class);
        mTKModuleComponents = tkModuleComponents;
        if (tkModuleComponents != null) {
            mTKModuleComponents.registerListener(mTKLoadListener);
        }
    }

    private void loadTKView() {
        // Lazy creation means repeated load callbacks rebind the same controller instead of making
        // new ones.
        if (mHomePopLoadController == null) {
            mHomePopLoadController = new TKLoadController(
                    mActivity,
                    10000,
                    0
            );
        }
        // Passes null as the second argument and this object as the callback, so the controller
        // takes its container, template id and scene from the getters below.
        mHomePopLoadController.bind(mActivity, null, this);
        // The login state is read once per bind and passed as a plain boolean value.
        mHomePopLoadController.addCustomEnv("isLogin", LoginManager.getInstance().isLogin());
        mHomePopLoadController.addCustomEnv("isFromEpisodeSlide", false);
    }

    @Override
    public FrameLayout getTKContainer() {
        return mRootContainer;
    }

    @Override
    public void onTkLoadSuccess() {

    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason failReason) {
        // Release runs before reporting, so the popup is dismissed and the listener unregistered
        // even if building the report throws. The queued dialog info is removed and the dialog
        // listener hears the failure.
        release();
        TKDialogInfoManager.INSTANCE.removeFirstDialogInfo();
        if (mIDialogListener != null) {
            // Reports code 0 with the failure reason's enum name appended after "errorMsg:".
            mIDialogListener.onFailed(0, "onTkLoadFailed, errorMsg:" + failReason.name());
            mIDialogListener = null;
        }
        try {
            // Report code 2 is used on every failure path in this class and 1 when the popup
            // shows; without info, the id and JSON are empty strings.
            KCLogReporter.reportTKDialogServicePerformance(
                    2,
                    mNativeDialogInfo != null ? mNativeDialogInfo.id : "",
                    mNativeDialogInfo != null ? mNativeDialogInfo.toJson().toString() : "",
                    "onTkLoadFailed, errorMsg:" + failReason.name());
        } catch (Throwable t) {
            Logger.printStackTraceOnly(t);
        }
    }

    @Override
    public String getTkTemplateId() {
        // Template name the controller loads into the container.
        return "CommercialXifanDialog";
    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {

    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit limit) {

    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler jsHandlerRegisterVideoMuteStateHandler) {

    }

    @Override
    public void onSkipClick(SkipVideoData model) {

    }

    @Override
    public void onAdClicked(@Nullable AdClickData data) {

    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData data) {

    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler lifecycleListenerHandler) {

    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler listenerHandler) {

    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo webCardInfo) {
        // Adds a GetNativeDialogInfoBridge to the registry; nothing is registered when the
        // registry is null.
        if (registry != null) {
            registry.registerHandler(new GetNativeDialogInfoBridge());
        }
    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener videoPlayStateListener, VideoPlayStateListener playStateListener) {

    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler horizontalSwipeHandler) {

    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        // No touch coordinate helper is supplied to the controller.
        return null;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_dialog";
    }

    @Override
    public void pageClose(WebCloseStatus closeStatus) {
        // Same order as the failure path: release, dequeue the first queued info, then notify.
        release();
        TKDialogInfoManager.INSTANCE.removeFirstDialogInfo();
        if (mIDialogListener != null) {
            // A null status, as passed from the cancel listener, reports close type 0; otherwise
            // its closeType goes to onSuccess with an empty message.
            mIDialogListener.onSuccess(closeStatus != null ? closeStatus.closeType : 0, "");
            mIDialogListener = null;
        }
    }

    @Override
    public void onCloseTKDialogClick() {
        // Only dismisses the popup; dequeuing the info and notifying the caller's listener are
        // left to pageClose or onTkLoadFailed.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    /**
     * Runs from pageClose, onTkLoadFailed and the popup's onDismiss. The popup step is skipped
     * once mPopup is cleared or not showing, while unBind and unregister run on every call that
     * finds them non-null.
     */
    private void release() {
        if (mHomePopLoadController != null) {
            mHomePopLoadController.unBind();
        }
        if (mTKModuleComponents != null) {
            mTKModuleComponents.unregisterListener(mTKLoadListener);
        }
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    public TKPopupDialog() {
    }

    public void showPopDialog(
            Activity activity,
            NativeDialogInfo nativeDialogInfo,
            @Nullable VisibilityChangeObservable observable,
            @Nullable IDialogListener iDialogListener
    ) {
        // Fallback used when the given activity is null or already finishing.
        Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (activity == null || activity.isFinishing()) {
            activity = currentActivity;
        }

        // Example: a finishing activity with no current activity reports "activity is null"; a
        // live activity with null info reports "nativeDialogInfo is null".
        if (activity == null || activity.isFinishing() || nativeDialogInfo == null) {
            try {
                String reportMsg = "";
                if (activity == null) {
                    reportMsg = "activity is null";
                } else if (activity.isFinishing()) {
                    reportMsg = "activity is finishing";
                } else if (nativeDialogInfo == null) {
                    reportMsg = "nativeDialogInfo is null";
                }

                KCLogReporter.reportTKDialogServicePerformance(
                        2,
                        nativeDialogInfo != null ? nativeDialogInfo.id : "",
                        nativeDialogInfo != null ? nativeDialogInfo.toJson().toString() : "",
                        reportMsg);
            } catch (Throwable t) {
                Logger.printStackTraceOnly(t);
            }
            return;
        }
        show(activity, nativeDialogInfo, observable, iDialogListener);
    }

    private void show(
            Activity activity,
            @Nullable NativeDialogInfo nativeDialogInfo,
            VisibilityChangeObservable observable,
            @Nullable IDialogListener iDialogListener
    ) {
        // No info to read, so the report carries an empty id and empty JSON.
        if (nativeDialogInfo == null) {
            try {
                KCLogReporter.reportTKDialogServicePerformance(
                        2, "", "", "nativeDialogInfo is null");
            } catch (Throwable t) {
                Logger.printStackTraceOnly(t);
            }
            return;
        }
        mActivity = activity;
        mNativeDialogInfo = nativeDialogInfo;
        mIDialogListener = iDialogListener;

        // Queued before the popup is built; pageClose and onTkLoadFailed each remove the first
        // queued entry.
        TKDialogInfoManager.INSTANCE.addDialogInfo(nativeDialogInfo);

        try {
            // The default background is black at alpha 0xCC (204 of 255). The disable flag, or the
            // id "signInNewUserV2", switches it to fully transparent.
            String bgColor = "#CC000000";
            if (nativeDialogInfo.disableBgColor
                    || TextUtils.equals(nativeDialogInfo.id, "signInNewUserV2")
            ) {
                bgColor = "#00000000";
            }
            // Building and showing share one try block, so any throw is reported with code 2 and
            // its message instead of reaching the caller. Touching outside the popup does not
            // cancel it.
            KwaiDialogBuilder dialogBuilder = (KwaiDialogBuilder) new KwaiDialogBuilder(activity, nativeDialogInfo.id)
                    .setVisibilityChangeObservable(observable)
                    .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                        @Override
                        public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                            super.onViewCreated(popup, view);
                            //创建view的时候
                            onViewCreate(view);
                        }

                        @Override
                        public int getLayoutId() {
                            // Layout that has to contain root_layout, which onViewCreate looks up.
                            return R.layout.tk_home_popup_dialog_layout;
                        }
                    })
                    .setBackground(new ColorDrawable(Color.parseColor(bgColor)))
                    .setCanceledOnTouchOutside(false)
                    .setOnCancelListener((popup, reason) -> {
                        // Cancel reports close type 0, releases the controller and removes the
                        // queued dialog info.
                        pageClose(null);
                    })
                    .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                        @Override
                        public void onShow(@NonNull Popup popup) {
                            PopupInterface.OnVisibilityListener.super.onShow(popup);
                            try {
                                // Code 1 with the dialog id and JSON marks the popup as shown.
                                KCLogReporter.reportTKDialogServicePerformance(
                                        1,
                                        nativeDialogInfo.id,
                                        nativeDialogInfo.toJson().toString(),
                                        "");
                            } catch (Throwable t) {
                                Logger.printStackTraceOnly(t);
                            }
                        }

                        @Override
                        public void onDismiss(@NonNull Popup popup, int reason) {
                            PopupInterface.OnVisibilityListener.super.onDismiss(popup, reason);
                            // A dismiss from outside the TK close path also unbinds the
                            // controller and removes the load listener.
                            release();
                        }
                    });

            // When the flag is false, both the in and out animator providers are set to null.
            if (!nativeDialogInfo.withInOutAnimation) {
                dialogBuilder.setInAnimatorProvider(null)
                        .setOutAnimatorProvider(null);
            }
            // mPopup is assigned only if show returns without throwing.
            mPopup = dialogBuilder.show();
        } catch (Throwable t) {
            // The nested try keeps a throwing toJson or report call from escaping the outer
            // handler.
            try {
                KCLogReporter.reportTKDialogServicePerformance(
                        2, nativeDialogInfo.id, nativeDialogInfo.toJson().toString(), t.getMessage());
            } catch (Throwable error) {
                Logger.printStackTraceOnly(error);
            }
        }
    }

    public void onViewCreate(View view) {
        // Must be set before loadTK, because the controller bound from the load listener reads it
        // through getTKContainer.
        mRootContainer = view.findViewById(R.id.root_layout);
        mRootContainer.setClickable(false);
        // The TK load starts only once the popup view exists, so the container is ready before any
        // bind.
        loadTK();
    }
}
