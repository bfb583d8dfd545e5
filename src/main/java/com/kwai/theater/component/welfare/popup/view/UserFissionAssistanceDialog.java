/*
 * Shows a reward popup built from a PopupInfo and decides what its single action button does.
 * showDialog checks and picks a host activity, then show builds the popup with KwaiDialogBuilder,
 * and the inflated view is filled in by onViewCreate and bindData. A tap on the button branches on
 * buttonInfo.linkType and linkUrl: it can open a KRN page, send the share token to
 * UserAssistanceRequestManager (going through login first if needed), or hand off to
 * WelfareComponent. Steps along the way are reported through KCLogReporter with status codes.
 * Closing the popup stops the animation, removes the login listener and notifies the caller's
 * IDialogListener.
 */
package com.kwai.theater.component.welfare.popup.view;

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
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.krn.KRNComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.popup.request.UserAssistanceRequestManager;
import com.kwai.theater.component.welfare.popup.request.UserAssistanceResultData;
import com.kwai.theater.component.welfare.popup.request.UserAssistanceResultListener;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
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

import java.util.HashMap;

/**
 * Each instance drives one popup and is created only by showDialog. Its own onClick serves the
 * close image and the action button. The visibility overrides at the bottom only forward to the
 * interface defaults, because the lifecycle work lives in the anonymous listener handed to the
 * builder.
 */
public class UserFissionAssistanceDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    private static final int REPORT_AFTER_LOGIN = 8;
    private static final int USER_FISSION_ACTION = 12;
    /**
     * Registered only when a logged-out user taps a link-type-8 button, and unregistered in the
     * builder's onDismiss. It reads mPopupInfo at login time, not when it was created.
     */
    private LoginManager.OnLoginListener listener;
    private ImageView mBtn;
    /**
     * Created in bindData and cleared in onDismiss after the button's animation is stopped.
     */
    private ScaleAnimation mBreathAnimation;
    private ImageView mCloseImage;
    private MFYTextView mMainTitle;
    private String mPageName;
    /**
     * Set from the builder's show() result. The dismiss calls in the click and request paths check
     * it for null first.
     */
    private Popup mPopup;
    /**
     * Passed to the builder as the popup id, and compared in onShow to choose which show event to
     * log.
     */
    private String mPopupId;
    private PopupInfo mPopupInfo;
    private TextView mSubtitle;
    private TextView mTips;
    private TextView mTitle;
    private TextView mAmount;
    private FakeBoldTextView mUnit;

    private IDialogListener mListener;

    /**
     * Private: showDialog is the only way in, and it has already checked that popupInfo and
     * popupId are present.
     */
    private UserFissionAssistanceDialog(String popupId, PopupInfo popupInfo, String pageName, IDialogListener dialogListener) {
        if (PatchProxy.applyVoidFourRefs(popupId, popupInfo, pageName, dialogListener, this, UserFissionAssistanceDialog.class, "3")) {
            return;
        }
        this.listener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The share text is the token the request sends. Without it there is nothing to
                // check, so a successful login just closes the popup.
                if (UserFissionAssistanceDialog.this.mPopupInfo != null && !StringUtil.isNullString(UserFissionAssistanceDialog.this.mPopupInfo.shareText)) {
                    UserFissionAssistanceDialog.this.requestCheckFissionToken();
                } else if (UserFissionAssistanceDialog.this.mPopup != null) {
                    UserFissionAssistanceDialog.this.mPopup.dismiss();
                }
            }

            // Login failure and logout are ignored: the popup stays open and the listener stays
            // registered until dismissal.
            @Override
            public void onLoginFailure(String str) {
            }

            @Override
            public void onLogout() {
            }
        };
        this.mPopupInfo = popupInfo;
        this.mPageName = pageName;
        this.mPopupId = popupId;
        this.mListener = dialogListener;
    }

    /**
     * Runs from onViewCreate after every view field is found, since it writes to all of them. Each
     * text is set only when the value is non-empty, so a missing field keeps whatever the layout
     * holds.
     */
    private void bindData() {
        if (PatchProxy.applyVoid(this, UserFissionAssistanceDialog.class, "6")) {
            return;
        }
        // With no popup info, the popup is closed if mPopup is already assigned, and the views are
        // left untouched either way.
        if (this.mPopupInfo == null) {
            Popup popup = this.mPopup;
            if (popup != null) {
                popup.dismiss();
                return;
            }
            return;
        }
        // The button image is loaded with Glide only when a background URL is given; otherwise the
        // layout's drawable stays.
        if (this.mPopupInfo.buttonInfo != null && !StringUtil.isNullString(this.mPopupInfo.buttonInfo.bgImg)) {
            Glide.with(this.mBtn.getContext()).load(this.mPopupInfo.buttonInfo.bgImg).into(this.mBtn);
        }
        if (!StringUtil.isNullString(this.mPopupInfo.mainTitle)) {
            this.mMainTitle.setText(this.mPopupInfo.mainTitle);
        }
        if (!StringUtil.isNullString(this.mPopupInfo.title)) {
            this.mTitle.setText(this.mPopupInfo.title);
        }
        // A subtitle pushes the title's top margin to 20dp; without one the subtitle is GONE and
        // the margin grows to 32dp. The cast requires the title to sit in a ConstraintLayout.
        if (!StringUtil.isNullString(this.mPopupInfo.subtitle)) {
            this.mSubtitle.setVisibility(View.VISIBLE);
            this.mSubtitle.setText(this.mPopupInfo.subtitle);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mTitle.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dip2px(this.mTitle.getContext(), 20.0f);
            this.mTitle.setLayoutParams(layoutParams);
        } else {
            this.mSubtitle.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) this.mTitle.getLayoutParams();
            layoutParams2.topMargin = ViewUtils.dip2px(this.mTitle.getContext(), 32.0f);
            this.mTitle.setLayoutParams(layoutParams2);
        }
        if (!StringUtil.isNullString(this.mPopupInfo.amountDisplay)) {
            this.mAmount.setText(this.mPopupInfo.amountDisplay);
        }
        if (!StringUtil.isNullString(this.mPopupInfo.unit)) {
            this.mUnit.setText(this.mPopupInfo.unit);
        }
        if (!StringUtil.isNullString(this.mPopupInfo.tip)) {
            this.mTips.setText(this.mPopupInfo.tip);
        }
        // Endless "breathing" pulse on the action button
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f, 1, 0.5f, 1, 0.5f);
        this.mBreathAnimation = scaleAnimation;
        // The scale runs from 100% to 92% around the button's centre, since pivot type 1 is
        // RELATIVE_TO_SELF at 0.5. With repeat count -1 (INFINITE) and mode 2 (REVERSE), it
        // shrinks for 500 ms and grows back for 500 ms, so one full pulse takes 1 s.
        scaleAnimation.setDuration(500L);
        this.mBreathAnimation.setRepeatCount(-1);
        this.mBreathAnimation.setRepeatMode(2);
        this.mBtn.startAnimation(this.mBreathAnimation);
    }

    /**
     * Called from the builder's onViewCreated once R.layout.user_fission_assistance is inflated.
     * Views must be looked up before bindData, which writes to them.
     */
    private void onViewCreate(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, UserFissionAssistanceDialog.class, "5")) {
            return;
        }
        ((LinearLayout) view.findViewById(R.id.dialog_root)).setClickable(false);
        this.mCloseImage = (ImageView) view.findViewById(R.id.user_fission_assistance_close);
        this.mBtn = (ImageView) view.findViewById(R.id.user_fission_assistance_btn);
        this.mMainTitle = (MFYTextView) view.findViewById(R.id.user_fission_assistance_main_title);
        this.mSubtitle = (TextView) view.findViewById(R.id.user_fission_assistance_subtitle);
        this.mTitle = (TextView) view.findViewById(R.id.user_fission_assistance_title);
        this.mAmount = (TextView) view.findViewById(R.id.user_fission_assistance_amount);
        this.mUnit = (FakeBoldTextView) view.findViewById(R.id.user_fission_assistance_unit);
        this.mTips = (TextView) view.findViewById(R.id.user_fission_assistance_tips);
        // Both views route to onClick, which tells them apart by identity.
        ViewUtils.bindOnClickListener(this, this.mCloseImage, this.mBtn);
        bindData();
    }

    /**
     * Reports status 14 with the token, then sends the share text, or an empty string if there is
     * no popup info. Every outcome dismisses with code 3, and only a complete success queues a
     * follow-up dialog.
     */
    private void requestCheckFissionToken() {
        if (PatchProxy.applyVoid(this, UserFissionAssistanceDialog.class, "1")) {
            return;
        }
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("14").setShareToken(this.mPopupInfo != null ? this.mPopupInfo.shareText : ""));
        UserAssistanceRequestManager.INSTANCE.reportUserAssistance(this.mPopupInfo != null ? this.mPopupInfo.shareText : "", new UserAssistanceResultListener() {
            @Override
            public void onSuccess(@NonNull UserAssistanceResultData userAssistanceResultData) {
                if (PatchProxy.applyVoidOneRefs(userAssistanceResultData, this, getClass(), "1")) {
                    return;
                }
                // A toast wins over everything else: even if id and data are present, the toast is
                // shown and the result is reported as status 16 with the toast text as the error.
                if (!StringUtil.isNullString(userAssistanceResultData.getToast())) {
                    AppToastUtil.showToast(userAssistanceResultData.getToast());
                    if (UserFissionAssistanceDialog.this.mPopup != null) {
                        UserFissionAssistanceDialog.this.mPopup.dismiss(3);
                    }
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("16").setErrorMsg(userAssistanceResultData.getToast()));
                } else if (StringUtil.isNullString(userAssistanceResultData.getId()) || StringUtil.isNullString(userAssistanceResultData.getPopData())) {
                    if (UserFissionAssistanceDialog.this.mPopup != null) {
                        UserFissionAssistanceDialog.this.mPopup.dismiss(3);
                    }
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("16").setErrorMsg("popup id or data is empty -> popupId: " + userAssistanceResultData.getId() + " - popupInfo: " + userAssistanceResultData.getPopData()));
                } else {
                    // The follow-up dialog is passed to HomePopupManager through
                    // addDialogInfoAtFirst before this popup closes. Status 15 then logs its
                    // string form.
                    HomeDialogInfo homeDialogInfo = new HomeDialogInfo();
                    homeDialogInfo.id = userAssistanceResultData.getId();
                    homeDialogInfo.data = userAssistanceResultData.getPopData();
                    HomePopupManager.INSTANCE.addDialogInfoAtFirst(homeDialogInfo);
                    if (UserFissionAssistanceDialog.this.mPopup != null) {
                        UserFissionAssistanceDialog.this.mPopup.dismiss(3);
                    }
                    KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("15").setPopupInfo(homeDialogInfo.toString()));
                }
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMsg) {
                // The error code and message are not reported; the popup is just closed with code
                // 3.
                if (!PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg) && UserFissionAssistanceDialog.this.mPopup != null) {
                    UserFissionAssistanceDialog.this.mPopup.dismiss(3);
                }
            }
        });
    }

    /**
     * Builds the popup from the layout, view callback, visibility listener and background, and
     * shows it at once. Status 8 is reported afterwards with the popup info as JSON, or "null".
     */
    private void show(Activity activity) {
        String popupInfo;
        if (PatchProxy.applyVoidOneRefs(activity, this, UserFissionAssistanceDialog.class, "4")) {
            return;
        }
        this.mPopup = new KwaiDialogBuilder(activity, this.mPopupId).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.user_fission_assistance;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                if (PatchProxy.applyVoidTwoRefs(popup, view, this, getClass(), "1")) {
                    return;
                }
                // The adapter's default runs first, then the views are bound.
                super.onViewCreated(popup, view);
                UserFissionAssistanceDialog.this.onViewCreate(view);
            }
        }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onShow(@NonNull Popup popup) {
                if (PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                    return;
                }
                // Both invite ids log the same element on a fixed landing page with the id as
                // popup type. "assistanceSucc" logs against the caller's page name instead. Any
                // other id logs nothing.
                if ("inviteSucc".equals(UserFissionAssistanceDialog.this.mPopupId) || "inviteWatchTubeSucc".equals(UserFissionAssistanceDialog.this.mPopupId)) {
                    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_NEW_ACTIVITY_LANDING").setElementName("TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP").setElementParams(ConanLogExpParam.obtain().setPopupType(UserFissionAssistanceDialog.this.mPopupId).build()));
                } else if ("assistanceSucc".equals(UserFissionAssistanceDialog.this.mPopupId)) {
                    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(UserFissionAssistanceDialog.this.mPageName).setElementName("TUBE_HELP_FRIEND_SUCCESS_POPUP"));
                }
            }

            @Override
            public void onShowAfterAnim(Popup popup) {
                // This callback and the next three only forward to the interface defaults.
                PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
            }

            @Override
            public void onDismissBeforeAnim(Popup popup, int i) {
                PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, i);
            }

            @Override
            public void onDiscard(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onDiscard(popup);
            }

            @Override
            public void onPending(Popup popup) {
                PopupInterface.OnVisibilityListener.super.onPending(popup);
            }

            @Override
            public void onDismiss(@NonNull Popup popup, int i) {
                // Teardown for every dismissal, whether from close, a button branch or a request
                // result with code 3.
                if (PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup, i)) {
                    return;
                }
                PopupInterface.OnVisibilityListener.super.onDismiss(popup, i);
                // Stops the infinite pulse before the reference is dropped.
                UserFissionAssistanceDialog.this.mBtn.clearAnimation();
                UserFissionAssistanceDialog.this.mBreathAnimation = null;
                // Removes the login listener so a login after the popup is gone cannot trigger the
                // token check.
                LoginManager.getInstance().unregisterLoginListener(UserFissionAssistanceDialog.this.listener);
                if (UserFissionAssistanceDialog.this.mListener != null) {
                    // The caller gets onSuccess(1001, "") whatever the dismissal reason i was, so
                    // it cannot tell a close tap from a completed request.
                    UserFissionAssistanceDialog.this.mListener.onSuccess(1001, "");
                }
            }
        }).setBackground(new ColorDrawable(Color.parseColor("#D9000000"))).show();
        BaseKCReportMsg obtain = UserFissionReportMsg.obtain().setStatus("8");
        if (this.mPopupInfo == null) {
            popupInfo = "null";
        } else {
            popupInfo = this.mPopupInfo.toJson().toString();
        }
        KCLogReporter.reportUserFissionServicePerformance(obtain.setPopupInfo(popupInfo));
    }

    /**
     * Reports status 7 on entry, before any check, so every call is counted even when no dialog
     * appears.
     */
    public static void showDialog(Activity activity, PopupInfo popupInfo, String pageName, String popupId, IDialogListener dialogListener) {
        if (PatchProxy.isSupport(UserFissionAssistanceDialog.class) && PatchProxy.applyVoid(new Object[]{activity, popupInfo, pageName, popupId, dialogListener}, null, UserFissionAssistanceDialog.class, "2")) {
            return;
        }
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("7"));
        // Fall back to the current foreground activity when the given one is unusable
        if (activity == null || activity.isFinishing()) {
            activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (activity == null || activity.isFinishing()) {
                activity = ActivityContext.getInstance().getCurrentActivity();
            }
        }
        // Failed checks report status 9 and return without a dialog. Teenage mode is checked only
        // after the activity, popup info and popup id all pass.
        if (activity == null || activity.isFinishing() || popupInfo == null || StringUtil.isNullString(popupId)) {
            // The popup id goes into the error message, since the popup info field carries the
            // popup info JSON, or "null".
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("9").setErrorMsg("activity is null or finishing or popupInfo is null -> popupId: " + popupId).setPopupInfo(popupInfo == null ? "null" : popupInfo.toJson().toString()));
        } else if (KvUtils.isOpenTeenageMode()) {
            // In this branch the popup id goes into the popup info field and the reason into the
            // error message.
            KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("9").setPopupInfo(popupId).setErrorMsg("open teenage mode"));
        } else {
            new UserFissionAssistanceDialog(popupId, popupInfo, pageName, dialogListener).show(activity);
        }
    }

    /**
     * A tap that isViewUtils.isFastClick reports as too soon is dropped. The button branches below
     * match on buttonInfo.linkType, with linkUrl also required for types 1 and 12.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, UserFissionAssistanceDialog.class, "7")) {
            return;
        }
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == this.mCloseImage) {
            Popup popup = this.mPopup;
            if (popup != null) {
                popup.dismiss();
            }
        } else if (view == this.mBtn) {
            PopupInfo popupInfo = this.mPopupInfo;
            // Type 1 with "fission": if KRN is missing or disabled, the popup just closes. If it
            // is enabled and the host service exists, the popup closes and the RN page opens with
            // empty params on the current optimize activity. If it is enabled but the host service
            // is null, the popup stays open.
            if (popupInfo != null && popupInfo.buttonInfo != null && popupInfo.buttonInfo.linkType == 1 && "fission".equals(this.mPopupInfo.buttonInfo.linkUrl)) {
                KRNComponent kRNComponent = ComponentsManager.get(KRNComponent.class);
                if (kRNComponent == null || !kRNComponent.enableKRN()) {
                    Popup popup2 = this.mPopup;
                    if (popup2 != null) {
                        popup2.dismiss();
                    }
                } else if (ServiceProvider.getHostService(IHostKRNService.class) != null) {
                    Popup popup3 = this.mPopup;
                    if (popup3 != null) {
                        popup3.dismiss();
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    ServiceProvider.getHostService(IHostKRNService.class).showRNActivityWithParam(ActivityContext.getInstance().getCurrentOptimizeActivity(), "CommercialXifanShareFission", "CommercialXifanShareFission", hashMap);
                }
            } else {
                PopupInfo popupInfo2 = this.mPopupInfo;
                // Type 8: a logged-in user goes straight to the token check and the popup stays
                // until the result arrives.
                if (popupInfo2 != null && popupInfo2.buttonInfo != null && popupInfo2.buttonInfo.linkType == 8) {
                    // Login first, then check the token once login succeeds
                    if (!LoginManager.getInstance().isLogin()) {
                        ComponentsManager.get(LoginComponent.class).goLoginPage(ActivityContext.getInstance().getCurrentOptimizeActivity());
                        // The listener is registered after the login page is opened, and its
                        // success callback runs the token check.
                        LoginManager.getInstance().registerLoginListener(this.listener);
                    } else {
                        requestCheckFissionToken();
                    }
                } else {
                    PopupInfo popupInfo3 = this.mPopupInfo;
                    // Type 12 with "token" calls userFission(1) when the component exists, and
                    // then closes the popup in either case. A button that matches none of the
                    // branches, such as type 1 with "token", does nothing.
                    if (popupInfo3 != null && popupInfo3.buttonInfo != null && popupInfo3.buttonInfo.linkType == 12 && "token".equals(this.mPopupInfo.buttonInfo.linkUrl)) {
                        WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
                        if (welfareComponent != null) {
                            welfareComponent.userFission(1);
                        }
                        Popup popup4 = this.mPopup;
                        if (popup4 != null) {
                            popup4.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * This override and the five after it only forward to the interface defaults.
     */
    @Override
    public void onDismissBeforeAnim(Popup popup, int i) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, i);
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onDismiss(Popup popup, int i) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, i);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }

    @Override
    public void onShow(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
    }
}
