/*
 * Shows a new-user reward popup from a PopupInfo with a pulsing button, and sends a button tap
 * either to a withdraw dialog or to login. showNewUserPopDialog checks the inputs and reports
 * status "19" when they fail. show then builds the popup tied to the caller's
 * VisibilityChangeObservable, and onViewCreate binds views and data, starts the pulse, logs the
 * show and registers a login listener. A tap while logged in opens the withdraw dialog and
 * dismisses with result 4. While logged out it opens login, and the listener finishes the same
 * path on login success. onDismiss unregisters that listener and stops the animation.
 */
package com.kwai.theater.component.task.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

/**
 * 新客弹窗
 */
public class NewUserPopupDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {

    private static final String TAG = "NewUserPopupDialog";
    private final PopupInfo mPopupInfo;
    private Popup mPopup;
    private LinearLayout mNewUserLayout;
    private ImageView mCloseImage;
    private TextView mTitle;
    private TextView mSubTitle;
    private ScaleAnimation mBreathAnimation;
    private ImageView mNewUserBtn;

    /**
     * Used as the page name in every log event and passed on to the withdraw dialog. The
     * constructor replaces the initial value with the caller's value, which may be null.
     */
    private String mPageName = "";

    private NewUserPopupDialog(@NonNull PopupInfo popupInfo, String pageName) {
        mPopupInfo = popupInfo;
        mPageName = pageName;
    }

    public static void showNewUserPopDialog(Activity activity, String dialogId, PopupInfo popupInfo, String pageName, @NonNull VisibilityChangeObservable visibilityChangeObservable) {

        // Every rejection reason collapses into the same status "19" report, carrying whatever
        // dialogId was passed in.
        if (activity == null || activity.isFinishing() || popupInfo == null || StringUtil.isNullString(dialogId)) {
            TubeNewUserReportMsg status = TubeNewUserReportMsg.obtain().setStatus("19");
            status.setDialogId(dialogId);
            KCLogReporter.reportNewUserServicePerformance(status);
            return;
        }

        new NewUserPopupDialog(popupInfo, pageName).show(activity, visibilityChangeObservable);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged as fast clicks are ignored with no log, report or dismissal.
        if (ViewUtils.isFastClick()) {
            return;
        }

        // The close image logs "CLOSE", reports status "7" and dismisses with 3. The button logs
        // "OPEN", runs notifyConfirmAction and reports status "6", but does not dismiss here.
        // Closing happens only through the logged-in path or the login listener.
        if (v == mCloseImage) {
            logClick("CLOSE");
            // The report is built inside try so that a failure in building it is logged and the
            // dismiss below still runs.
            try {
                TubeNewUserReportMsg status = TubeNewUserReportMsg.obtain().setStatus("7").setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setTaskToken(mPopupInfo.taskToken).setTaskId(String.valueOf(mPopupInfo.taskId));
                KCLogReporter.reportNewUserServicePerformance(status);
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage());
            }
            mPopup.dismiss(3);
        } else {
            logClick("OPEN");
            notifyConfirmAction();
            try {
                TubeNewUserReportMsg status = TubeNewUserReportMsg.obtain().setStatus("6").setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setTaskToken(mPopupInfo.taskToken).setTaskId(String.valueOf(mPopupInfo.taskId));
                KCLogReporter.reportNewUserServicePerformance(status);
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
    }

    @Override
    public void onShow(@NonNull Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
        // Status "5" is reported on every show. Unlike the click reports, it has no try guard
        // around it.
        TubeNewUserReportMsg status = TubeNewUserReportMsg.obtain().setStatus("5").setTaskId(String.valueOf(mPopupInfo.taskId)).setTaskToken(mPopupInfo.taskToken).setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl);
        KCLogReporter.reportNewUserServicePerformance(status);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int result) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, result);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int result) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, result);
        // The try covers the case where onViewCreate never ran and mNewUserBtn is still null. If
        // unregistering throws, the animation is not cleared.
        try {
            LoginManager.getInstance().unregisterLoginListener(mLoginListener);
            mNewUserBtn.clearAnimation();
            mBreathAnimation = null;
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
        // This class dismisses only with 3 or 4, so result 1 comes from the framework; only that
        // case reports status "8".
        if (result == 1) {
            TubeNewUserReportMsg status = TubeNewUserReportMsg.obtain().setStatus("8").setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setTaskToken(mPopupInfo.taskToken).setTaskId(String.valueOf(mPopupInfo.taskId));
            KCLogReporter.reportNewUserServicePerformance(status);
        }
    }

    public void show(Activity activity, VisibilityChangeObservable visibilityChangeObservable) {
        // The caller's observable is handed to the builder. The view callback defers all view
        // setup to onViewCreate, and the popup sits over a mostly opaque black background.
        mPopup = new KwaiDialogBuilder(activity, "redPackV1").setVisibilityChangeObservable(visibilityChangeObservable).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

            @Override
            public int getLayoutId() {
                return R.layout.new_user_popup_new_style;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                super.onViewCreated(popup, view);
                onViewCreate(view);
            }
        }).setBackground(new ColorDrawable(Color.parseColor("#CC000000"))).setOnVisibilityListener(NewUserPopupDialog.this).show();
    }

    private void onViewCreate(View contentView) {
        // The casts assume new_user_popup_new_style holds these ids with these view types. Only
        // the close image and the button receive clicks.
        mNewUserLayout = (LinearLayout) contentView.findViewById(R.id.new_user_bg);
        mNewUserLayout.setClickable(false);
        mCloseImage = (ImageView) contentView.findViewById(R.id.new_user_close);
        mNewUserBtn = (ImageView) contentView.findViewById(R.id.new_user_btn_bg);

        mTitle = (TextView) contentView.findViewById(R.id.new_user_title);
        mSubTitle = (TextView) contentView.findViewById(R.id.new_user_sub_title);

        ViewUtils.bindOnClickListener(this, mCloseImage, mNewUserBtn);

        bindData();
        logNewUserPopupShow();

        // Registered last, after the data is bound. It stays registered until onDismiss removes
        // it.
        LoginManager.getInstance().registerLoginListener(mLoginListener);
    }

    private void bindData() {
        if (!StringUtil.isNullString(mPopupInfo.title)) {
            mTitle.setText(mPopupInfo.title);
        }

        if (!StringUtil.isNullString(mPopupInfo.subtitle)) {
            mSubTitle.setText(mPopupInfo.subtitle);
        }

        // Scales between 1 and 0.92 about the view's center, 450 ms each way, reversing forever,
        // so one full pulse takes 900 ms.
        mBreathAnimation = new ScaleAnimation(1f, 0.92f, 1f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mBreathAnimation.setDuration(450);
        mBreathAnimation.setRepeatCount(Animation.INFINITE);
        mBreathAnimation.setRepeatMode(Animation.REVERSE);
        mNewUserBtn.startAnimation(mBreathAnimation);
    }

    private void logNewUserPopupShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(mPageName).setElementName("TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("BEFORE").build()));
    }

    private void logClick(String buttonType) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(mPageName).setElementName("TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType("BEFORE").setButtonType(buttonType).build()));
    }

    private void notifyConfirmAction() {
        // The login state is read at tap time. Logged-out users are sent to login, and the popup
        // stays open until the listener reacts.
        if (LoginManager.getInstance().isLogin()) {
            TaskComponent taskComponent = ComponentsManager.get(TaskComponent.class);
            if (taskComponent != null) {
                // The withdraw dialog opens on the popup's own activity with the task id and
                // token. Result 4 then keeps onDismiss from sending the status "8" report.
                taskComponent.showNewUserWithdrawDialog(mPopup.getActivity(), mPopupInfo.taskId, mPopupInfo.taskToken, mPageName, null);
            }
            mPopup.dismiss(4);
        } else {
            CtTubeComponents tubeComponents = ComponentsManager.get(CtTubeComponents.class);
            if (tubeComponents != null) {
                // Login opens on the framework's current activity, not on mPopup's activity.
                Activity activity = ActivityContext.getInstance().getCurrentActivity();
                tubeComponents.gotoLogin(activity);
            }
        }
    }

    /**
     * Any login success while the listener is registered, not only one started from this popup,
     * opens the withdraw dialog and dismisses with 4.
     */
    private final LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            TaskComponent taskComponent = ComponentsManager.get(TaskComponent.class);
            if (taskComponent != null) {
                taskComponent.showNewUserWithdrawDialog(mPopup.getActivity(), mPopupInfo.taskId, mPopupInfo.taskToken, mPageName, null);
            }
            mPopup.dismiss(4);
        }

        @Override
        public void onLoginFailure(String errorMsg) {

        }

        @Override
        public void onLogout() {
        }
    };
}
