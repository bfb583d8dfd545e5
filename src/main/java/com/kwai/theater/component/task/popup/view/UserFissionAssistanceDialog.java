/*
 * Shows a success popup for invites or friend assistance, built from a PopupInfo config. The
 * static showDialog picks a live activity, then stops on null info, an empty popup id or teenage
 * mode, and otherwise constructs the dialog and calls show. The builder's view callback runs
 * onViewCreate, which finds the views, and then bindData, which fills them and starts a breathing
 * animation on the button. A button click branches on buttonInfo.linkType: it can open an RN
 * fission page, log in and then report the share token, or hand off to TaskComponent. Dismissal
 * stops the animation, unregisters the login listener and notifies the IDialogListener.
 */
package com.kwai.theater.component.task.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.krn.KRNComponent;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.popup.request.UserAssistanceRequestManager;
import com.kwai.theater.component.task.popup.request.UserAssistanceResultData;
import com.kwai.theater.component.task.popup.request.UserAssistanceResultListener;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.HomeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.FakeBoldTextView;
import com.kwai.theater.widget.textView.MFYTextView;

public class UserFissionAssistanceDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    /**
     * A linkType value meaning the user must be logged in before the share token is reported
     * through requestCheckFissionToken.
     */
    private static final int REPORT_AFTER_LOGIN = 8;
    /**
     * A linkType value that, together with linkUrl "token", calls TaskComponent.userFission(1) and
     * closes the popup.
     */
    private static final int USER_FISSION_ACTION = 12;
    private ImageView mCloseImage;
    private ImageView mBtn;
    private MFYTextView mMainTitle;
    private TextView mSubtitle;
    private TextView mTitle;
    private TextView mAmount;
    private FakeBoldTextView mUnit;
    private TextView mTips;

    /**
     * Only showDialog calls the constructor, and it rejects a null info, so the null checks on
     * this field are not reached through that path.
     */
    private final PopupInfo mPopupInfo;

    /**
     * Assigned only when KwaiDialogBuilder.show() returns, so code that dismisses checks it for
     * null first.
     */
    private Popup mPopup;
    /**
     * Created in bindData, then cleared and nulled in the builder's onDismiss.
     */
    private ScaleAnimation mBreathAnimation;
    private String mPageName;
    private String mPopupId;
    /**
     * Called with code 1001 and an empty message on every dismiss, whatever the dismiss reason.
     */
    private final IDialogListener mListener;

    private UserFissionAssistanceDialog(String popupId, PopupInfo popupInfo, String pageName, IDialogListener listener) {
        this.mPopupInfo = popupInfo;
        this.mPageName = pageName;
        this.mPopupId = popupId;
        this.mListener = listener;
    }

    /**
     * Must run after onViewCreate has assigned the view fields. Any text field that is null or
     * empty leaves that view with its layout default, except the subtitle, which is hidden
     * instead.
     */
    private void bindData() {
        if (mPopupInfo == null) {
            if (mPopup != null) {
                mPopup.dismiss();
            }
            return;
        }
        // 加载按钮背景
        if (mPopupInfo.buttonInfo != null && !StringUtil.isNullString(mPopupInfo.buttonInfo.bgImg)) {
            Glide.with(mBtn.getContext()).load(mPopupInfo.buttonInfo.bgImg).into(mBtn);
        }

        if (!StringUtil.isNullString(mPopupInfo.mainTitle)) {
            mMainTitle.setText(mPopupInfo.mainTitle);
        }

        if (!StringUtil.isNullString(mPopupInfo.title)) {
            mTitle.setText(mPopupInfo.title);
        }

        if (!StringUtil.isNullString(mPopupInfo.subtitle)) {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(mPopupInfo.subtitle);
            // The title's top margin depends on the subtitle: 20dp when the subtitle shows and
            // 32dp when it is gone. The cast requires the title's parent in
            // user_fission_assistance to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dip2px(mTitle.getContext(), 20);
            mTitle.setLayoutParams(layoutParams);
        } else {
            mSubtitle.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dip2px(mTitle.getContext(), 32);
            mTitle.setLayoutParams(layoutParams);
        }

        if (!StringUtil.isNullString(mPopupInfo.amountDisplay)) {
            mAmount.setText(mPopupInfo.amountDisplay);
        }

        if (!StringUtil.isNullString(mPopupInfo.unit)) {
            mUnit.setText(mPopupInfo.unit);
        }

        if (!StringUtil.isNullString(mPopupInfo.tip)) {
            mTips.setText(mPopupInfo.tip);
        }
        //缩放动画
        mBreathAnimation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mBreathAnimation.setDuration(500);
        mBreathAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        mBreathAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        mBtn.startAnimation(mBreathAnimation);
    }

    private void onViewCreate(View view) {
        LinearLayout rootView = view.findViewById(R.id.dialog_root);
        rootView.setClickable(false);
        mCloseImage = view.findViewById(R.id.user_fission_assistance_close);
        mBtn = view.findViewById(R.id.user_fission_assistance_btn);
        mMainTitle = view.findViewById(R.id.user_fission_assistance_main_title);
        mSubtitle = view.findViewById(R.id.user_fission_assistance_subtitle);
        mTitle = view.findViewById(R.id.user_fission_assistance_title);
        mAmount = view.findViewById(R.id.user_fission_assistance_amount);
        mUnit = view.findViewById(R.id.user_fission_assistance_unit);
        mTips = view.findViewById(R.id.user_fission_assistance_tips);
        // Only the close icon and the button route taps to onClick, and bindData runs once these
        // references exist.
        ViewUtils.bindOnClickListener(this, mCloseImage, mBtn);

        bindData();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after a previous one are dropped, which limits duplicate
        // logins or reports.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseImage) {
            if (mPopup != null) {
                mPopup.dismiss();
            }
        } else if (v == mBtn) {
            //打开裂变页面
            if (mPopupInfo != null && mPopupInfo.buttonInfo != null && mPopupInfo.buttonInfo.linkType == 1 && "fission".equals(mPopupInfo.buttonInfo.linkUrl)) {
                KRNComponent krnComponent = ComponentsManager.get(KRNComponent.class);
                if (krnComponent == null || !krnComponent.enableKRN()) {
                    if (mPopup != null) {
                        mPopup.dismiss();
                    }
                    return;
                }
                if (ServiceProvider.getHostService(IHostKRNService.class) != null) {
                    if (mPopup != null) {
                        // Dismisses before launching the RN activity on the current optimize
                        // activity.
                        mPopup.dismiss();
                    }
                    ServiceProvider.getHostService(IHostKRNService.class).showRNActivity(ActivityContext.getInstance().getCurrentOptimizeActivity(), "CommercialXifanShareFission", "CommercialXifanShareFission");
                }
                return;
            }
            //登录后上报助力
            if (mPopupInfo != null && mPopupInfo.buttonInfo != null && mPopupInfo.buttonInfo.linkType == REPORT_AFTER_LOGIN) {
                if (!LoginManager.getInstance().isLogin()) {
                    CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
                    if (ctTubeComponents != null) {
                        ctTubeComponents.gotoLogin(ActivityContext.getInstance().getCurrentOptimizeActivity());
                        LoginManager.getInstance().registerLoginListener(listener);
                    }
                } else {
                    requestCheckFissionToken();
                }
            } else if (mPopupInfo != null && mPopupInfo.buttonInfo != null && mPopupInfo.buttonInfo.linkType == USER_FISSION_ACTION && "token".equals(mPopupInfo.buttonInfo.linkUrl)) {
                TaskComponent taskComponent = ComponentsManager.get(TaskComponent.class);
                if (taskComponent != null) {
                    taskComponent.userFission(1);
                }
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        }
    }

    /**
     * After a login started from the button, reports assistance only when shareText is non-empty;
     * otherwise it just closes the popup. Login failure and logout leave the popup as it is.
     */
    private final LoginManager.OnLoginListener listener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (mPopupInfo != null && !StringUtil.isNullString(mPopupInfo.shareText)) {
                requestCheckFissionToken();
            } else {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        }

        @Override
        public void onLoginFailure(String message) {

        }

        @Override
        public void onLogout() {

        }
    };


    // 上报助力
    private void requestCheckFissionToken() {
        String token = "";
        if (mPopupInfo != null) {
            token = mPopupInfo.shareText;
        }
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("14").setShareToken(token));
        UserAssistanceRequestManager.INSTANCE.reportUserAssistance(token, new UserAssistanceResultListener() {
            @Override
            public void onSuccess(@NonNull UserAssistanceResultData result) {
                if (!StringUtil.isNullString(result.getToast())) {
                    AppToastUtil.showToast(result.getToast());
                    // 关闭助力成功弹框
                    if (mPopup != null) {
                        mPopup.dismiss(3);
                    }
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("16").setErrorMsg(result.getToast()));
                } else if (!StringUtil.isNullString(result.getId()) && !StringUtil.isNullString(result.getPopData())) {
                    HomeDialogInfo homeDialogInfo = new HomeDialogInfo();
                    homeDialogInfo.id = result.getId();
                    homeDialogInfo.data = result.getPopData();
                    // Hands the follow-up popup to HomePopupManager through addDialogInfoAtFirst
                    // instead of showing it from this dialog.
                    HomePopupManager.INSTANCE.addDialogInfoAtFirst(homeDialogInfo);
                    if (mPopup != null) {
                        mPopup.dismiss(3);
                    }
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("15").setPopupInfo(homeDialogInfo.toString()));
                } else {
                    if (mPopup != null) {
                        mPopup.dismiss(3);
                    }
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("16").setErrorMsg("popup id or data is empty -> popupId: " + result.getId() + " - popupInfo: " + result.getPopData()));
                }
            }

            @Override
            public void onError(int code, @Nullable String errorMsg) {
                // A failed request closes the popup with reason 3 and reports no status.
                if (mPopup != null) {
                    mPopup.dismiss(3);
                }
            }
        });
    }

    private void show(Activity activity) {
        // The popup id given to the builder is also the value onShow uses to choose which exposure
        // event to log.
        mPopup = new KwaiDialogBuilder(activity, mPopupId)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.user_fission_assistance;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        super.onViewCreated(popup, view);
                        // Runs after the default handling, so the layout is inflated before the
                        // views are looked up and bound.
                        onViewCreate(view);
                    }
                }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDismiss(@NonNull Popup popup, int reason) {
                        PopupInterface.OnVisibilityListener.super.onDismiss(popup, reason);
                        // Stopping the infinite animation here keeps it from running on a detached
                        // button. Removing the login listener keeps a later login from calling
                        // into this closed dialog.
                        mBtn.clearAnimation();
                        mBreathAnimation = null;
                        LoginManager.getInstance().unregisterLoginListener(listener);
                        if (mListener != null) {
                            mListener.onSuccess(1001, "");
                        }
                    }


                    @Override
                    public void onShow(@NonNull Popup popup) {
                        //邀请成功
                        if ("inviteSucc".equals(mPopupId) || "inviteWatchTubeSucc".equals(mPopupId)) {
                            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_NEW_ACTIVITY_LANDING").setElementName("TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType(mPopupId).build()));
                        } else if ("assistanceSucc".equals(mPopupId)) {
                            //助力成功
                            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(mPageName).setElementName("TUBE_HELP_FRIEND_SUCCESS_POPUP"));
                        }
                    }

                    @Override
                    public void onDiscard(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
                    }

                    @Override
                    public void onDismissBeforeAnim(Popup popup, int reason) {
                        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, reason);
                    }

                    @Override
                    public void onPending(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onPending(popup);
                    }

                    @Override
                    public void onShowAfterAnim(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                    }
                }).setBackground(new ColorDrawable(Color.parseColor("#D9000000")))
                .show();
        // Status 8 is logged right after show(), with the config serialised to JSON, or the text
        // "null" when there is no config.
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("8").setPopupInfo(mPopupInfo == null ? "null" : mPopupInfo.toJson().toString()));
    }

    /**
     * 展示助力/邀请成功弹框
     *
     * @param activity 当前 activity
     * @param info     弹框配置
     */
    public static void showDialog(Activity activity, PopupInfo info, String pageName, String popupId, IDialogListener listener) {
        // Status 7 marks entry, before any check runs.
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("7"));
        // A null or finishing activity is replaced by the current optimize activity, and failing
        // that by the current activity. The final check below still rejects the result if neither
        // works.
        if (activity == null || activity.isFinishing()) {
            activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityContext.getInstance().getCurrentActivity();
            }
        }

        // Logs status 9 with the popup id and config and shows nothing. An empty popup id is
        // rejected here as well.
        if (activity == null || activity.isFinishing() || info == null || StringUtil.isNullString(popupId)) {
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("9")
                    .setErrorMsg("activity is null or finishing or popupInfo is null -> popupId: " + popupId).setPopupInfo(info == null ? "null" : info.toJson().toString()));
            return;
        }

        // Teenage mode also logs status 9, this time putting the popup id in the popupInfo field.
        if (KvUtils.isOpenTeenageMode()) {
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("9").setPopupInfo(popupId).setErrorMsg("open teenage mode"));
            return;
        }

        new UserFissionAssistanceDialog(popupId, info, pageName, listener).show(activity);
    }

    /**
     * The builder is given a separate anonymous visibility listener, so these class-level
     * overrides only delegate to the interface defaults and hold none of the dismiss cleanup.
     */
    @Override
    public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onDismiss(Popup popup, int i) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, i);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int i) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, i);
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
    }

    @Override
    public void onShow(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }
}
