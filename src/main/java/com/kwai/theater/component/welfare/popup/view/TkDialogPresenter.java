/*
 * Shows a popup whose content is drawn by a TKRender template renderer into a FrameLayout, with
 * this class as the renderer's callback. show picks a live activity and then calls showDialog.
 * showDialog stores the activity, the data and the callback, copies the dialog's fields into the
 * shared HomePageState, and builds the popup. When the popup view is created, bindContainer finds
 * the container and registers a TkOfflineManager listener, and each event from that listener calls
 * renderTk. A render failure, a close from the template or a dismiss of the popup all end in
 * release, which destroys the renderer, removes the listener and dismisses the popup. The failure
 * and close paths also notify the task callback once.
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

import com.kwad.sdk.components.JsInterface;
import com.kwad.sdk.core.webview.JsBridgeHelper;
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel;
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.base.core.offline.api.tk.TkOfflineListener;
import com.kwai.theater.component.base.core.offline.api.tk.TkOfflineManager;
import com.kwai.theater.component.base.core.video.MediaPlayListener;
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.JsHandlerBase;
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.GetNativeDialogInfoBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData;
import com.kwai.theater.component.base.popup.HomePageState;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentFactory;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.widget.TouchCoordsView;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.framework.popup.common.config.ObservableSwitch;

public class TkDialogPresenter implements TKViewCallback {
    /**
     * Found in bindContainer and handed to the renderer through getTKContainer; it is null until
     * the popup view exists.
     */
    public FrameLayout tkContainer;
    /**
     * Set from the builder's show() and cleared on every dismiss path, so it is non-null only
     * while this class believes the popup is up.
     */
    public PopupController popupView;
    public NativeDialogInfo dialogInfo;
    @Nullable
    public TaskStatusCallback taskCallback;
    public TkOfflineManager offlineManager;
    public Activity activity;
    public TKRender tkRenderer;

    /**
     * Kept in a final field so that the same instance is passed to both addListener and
     * removeListener; a fresh lambda at removal would be a different object.
     */
    public final TkOfflineListener tkLoadListener = (type, code, timestamp, duration) -> onTkEvent(type, code, timestamp, duration);

    /**
     * Every event calls renderTk, whatever its type, code or timing; the arguments are ignored.
     */
    private void onTkEvent(int type, int code, long timestamp, long duration) {
        renderTk();
    }

    private void onPopupCancelled(PopupController popupController, int type) {
        if (taskCallback != null) {
            // A cancel reports result 0 with an empty message.
            taskCallback.onTaskResult(0, "");
        }
    }

    @Override
    public void onTkInvoke(CardLifecycleHandler jsHandler) {

    }

    @Override
    public void onTkJsCallback(@Nullable JsEventModel jsEventModel) {

    }

    @Override
    public void onTkPageInit(RegisterWelfarePopupStatusHandler jsHandler) {

    }

    @Override
    public void onTkRequest(MuteStateListenerHandler jsHandler) {
    }

    @Override
    public void onContainerLimit(ContainerLimitHandler.ContainerLimit rule) {

    }

    @Override
    public void onTkPageEvent(VideoProgressListenerHandler jsHandler, MediaPlayListener mediaPlayListener) {

    }

    @Override
    public void onTkResume() {

    }

    @Override
    public void onTkMessage(TKPageEvent message) {

    }

    @Override
    public String getTkTemplateId() {
        // The template this renderer loads for the dialog.
        return "CommercialXifanDialog";
    }

    @Override
    public TouchCoordsView getTouchCoordsView() {
        return null;
    }

    /**
     * Releases the renderer, the listener and the popup first, then reports onFailed with code 0
     * and the reason's name, then clears the callback.
     */
    @Override
    public void onTkRenderFailed(TKRenderFailReason reason) {
        release();
        if (taskCallback != null) {
            taskCallback.onFailed(0, "onTkLoadFailed, errorMsg:" + reason.name());
            taskCallback = null;
        }
        try {
            // With no dialogInfo the report carries empty strings; a failure while reporting is
            // logged and not thrown.
            CommercialReporter.reportEvent(2, dialogInfo == null ? "" : dialogInfo.id, dialogInfo == null ? "" : dialogInfo.toJson().toString(), "onTkLoadFailed, errorMsg:" + reason.name());
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }

    @Override
    public void onTkCallback(JsHandlerBase.JsCallback jsCallback) {

    }

    @Override
    public String getTKReaderScene() {
        return "tk_dialog";
    }

    @Override
    public void onTkDataUpdate(TimingData timingData) {

    }

    @Override
    public void onTkStateChange(EnabledData enabledData) {

    }

    @Override
    public FrameLayout getTKContainer() {
        return tkContainer;
    }

    @Override
    public void onTkClosed(WebCloseStatus data) {
        release();
        if (taskCallback != null) {
            // Passes the template's closeType, or 0 when no close data came back, then clears the
            // callback so no later path reports again.
            taskCallback.onTaskResult(data != null ? data.closeType : 0, "");
            taskCallback = null;
        }
    }

    public final void registerOfflineListener() {
        // When ComponentFactory has no TkOfflineManager no listener is added, so nothing in this
        // class triggers renderTk.
        offlineManager = ComponentFactory.get(TkOfflineManager.class);
        if (offlineManager != null) {
            offlineManager.addListener(tkLoadListener);
        }
    }

    public final void renderTk() {
        if (tkRenderer == null) {
            // The renderer is created lazily. Release destroys and drops it, so a render after
            // release creates a new one.
            tkRenderer = new TKRender(activity, 10000, 0);
        }
        // Passes this object as the callback, so the container, template id, scene, bridges and
        // the failure or close results all go through the methods above.
        tkRenderer.render(activity, null, this);
        tkRenderer.putParam("isLogin", LoginManager.getInstance().isLoggedIn());
        tkRenderer.putParam("isFromEpisodeSlide", Boolean.FALSE);
    }

    @Override
    public void registerJsHandlers(JsInterface jsInterface, JsBridgeHelper bridgeHelper) {
        if (jsInterface != null) {
            // Adds the dialog-info bridge to the template's JS interface when that interface is
            // present.
            jsInterface.addBridge(new GetNativeDialogInfoBridge());
        }
    }

    @Override
    public void dismissPopup() {
        // Only a popup that is still showing is dismissed, and the field is then cleared, so a
        // second call does nothing.
        if (popupView != null && popupView.isShowing()) {
            popupView.dismissNow();
            popupView = null;
        }
    }

    public void bindContainer(View contentView) {
        tkContainer = contentView.findViewById(R.id.ksad_zalnedex_popup_container);
        tkContainer.setClickable(false);

        // The listener is registered only after the view, and so the container, exists, which
        // means any render it triggers has a container to draw into.
        registerOfflineListener();
    }

    /**
     * Each step checks its own field, so calling release again skips the renderer and popup steps
     * once those fields are null.
     */
    public final void release() {
        if (tkRenderer != null) {
            tkRenderer.destroy();
            tkRenderer = null;
        }

        if (offlineManager != null) {
            offlineManager.removeListener(tkLoadListener);
        }

        if (popupView != null && popupView.isShowing()) {
            popupView.dismissNow();
            popupView = null;
        }
    }

    public final void showDialog(Activity activity, @Nullable NativeDialogInfo info, ObservableSwitch switchObserver, @Nullable TaskStatusCallback callback) {
        // A null info is reported as event 2 and returns without calling the callback.
        if (info == null) {
            try {
                CommercialReporter.reportEvent(2, "", "", "nativeDialogInfo is null");
            } catch (Throwable t) {
                Logger.logError(t);
            }
            return;
        }

        this.activity = activity;
        this.dialogInfo = info;
        this.taskCallback = callback;
        // Overwrites the shared HomePageState with this dialog's fields: id goes to pageUrl, data
        // to pageTag, pageName to pageId, taskId to pageCode and taskToken to pageSource.
        HomePageState.INSTANCE.setPageUrl(dialogInfo.id);
        HomePageState.INSTANCE.setPageTag(dialogInfo.data);
        HomePageState.INSTANCE.setPageId(dialogInfo.pageName);
        HomePageState.INSTANCE.setPageCode(dialogInfo.taskId);
        HomePageState.INSTANCE.setPageSource(dialogInfo.taskToken);

        try {
            // The backdrop is fully transparent when disableBgColor is set or the id is
            // "signInNewUserV2"; any other dialog gets "#CC000000".
            String colorString = dialogInfo.disableBgColor || TextUtils.equals(info.id, "signInNewUserV2") ? "#00000000" : "#CC000000";
            PopupBuilder popupBuilder = (PopupBuilder) new PopupBuilder(activity, info.id)
                    .setObservableSwitch(switchObserver)
                    .setViewListener(new PopupViewListener() {
                        @Override
                        public int getLayoutId() {
                            return R.layout.ksad_zalnedex_popup_bg;
                        }

                        @Override
                        public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
                            super.onViewCreated(popupController, view);
                            bindContainer(view);
                        }
                    })
                    .setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorString)))
                    .setCancelable(false)
                    .setOnCancelListener((popup, type) -> onPopupCancelled(popup, type))
                    .setPopupListener(new PopupListener() {
                        @Override
                        public void onPopupShow(@NonNull PopupController popupController) {
                            PopupListener.super.onPopupShow(popupController);
                            try {
                                CommercialReporter.reportEvent(1, info.id, info.toJson().toString(), "");
                            } catch (Throwable t) {
                                Logger.logError(t);
                            }
                        }

                        @Override
                        public void onPopupDismiss(@NonNull PopupController popupController, int i) {
                            PopupListener.super.onPopupDismiss(popupController, i);
                            // popupView is cleared before release, so release skips its own
                            // dismissNow and only destroys the renderer and removes the listener.
                            popupView = null;
                            release();
                        }


                    });

            // The enter and exit animations are removed unless the dialog asks for them.
            if (!dialogInfo.withInOutAnimation) {
                popupBuilder.setEnterAnimation(null).setExitAnimation(null);
            }
            popupView = popupBuilder.show();
        } catch (Throwable t) {
            try {
                CommercialReporter.reportEvent(2, dialogInfo.id, dialogInfo.toJson().toString(), t.getMessage());
            } catch (Throwable th) {
                Logger.logError(th);
            }
        }
    }

    public void show(Activity activity, NativeDialogInfo info, @Nullable ObservableSwitch switchObserver, @Nullable TaskStatusCallback callback) {
        // The current foreground activity, when it is alive, replaces the argument, which serves
        // only as a fallback.
        Activity curActivity = LifecycleManager.getInstance().getCurrentActivity();
        if (curActivity != null && !curActivity.isFinishing()) {
            activity = curActivity;
        }

        if (activity == null || activity.isFinishing() || info == null) {
            try {
                String message = "";
                // The message names the first check that failed, in this order: a null activity, a
                // finishing activity, then a null info.
                if (activity == null) {
                    message = "activity is null";
                } else if (activity.isFinishing()) {
                    message = "activity is finishing";
                } else if (info == null) {
                    message = "nativeDialogInfo is null";
                }
                CommercialReporter.reportEvent(2, info == null ? "" : info.id, info == null ? "" : info.toJson().toString(), message);
            } catch (Throwable t) {
                Logger.logError(t);
            }
        } else {
            this.showDialog(activity, info, switchObserver, callback);
        }
    }
}
