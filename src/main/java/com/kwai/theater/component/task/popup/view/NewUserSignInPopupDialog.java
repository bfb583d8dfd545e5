/*
 * Shows a modal new-user sign-in popup built from a PopupInfo and drives its sign-in flow. The
 * static factory checks the input, and show() builds the dialog. onViewCreate then binds the
 * views, and bindData fills the titles, subtitles, stage items and button text from mPopupInfo. A
 * button click sends the user to login, opens the home page, or sends a sign-in request; a
 * successful request replaces mPopupInfo and rebinds, otherwise the popup is dismissed. mPopup is
 * set in show() and is needed by every dismiss path, and the login listener is registered on click
 * and unregistered on dismiss.
 */
package com.kwai.theater.component.task.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.ui.FlowCenterLayoutNewUser;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.popup.request.HomePopSignInReportResultData;
import com.kwai.theater.component.task.popup.request.HomePopupRequestManager;
import com.kwai.theater.component.task.popup.request.SignInRequestResultListener;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.DINTextView;

/**
 * Handles clicks for both the close image and the sign-in button through one onClick, so all tap
 * filtering is in one place.
 */
public class NewUserSignInPopupDialog implements View.OnClickListener {
    private ImageView mCloseImage;
    /**
     * Replaced by the server's popupInfo after each successful sign-in, so later binding, logging
     * and requests read the newest data.
     */
    private PopupInfo mPopupInfo;
    /**
     * Assigned in show(); every dismiss path goes through it, so no click or request callback may
     * run before show().
     */
    private Popup mPopup;
    private RelativeLayout mNewUserSignInLayout;
    private ViewGroup mSignInBtnLayout;
    private TextView mSignInBtnText;
    private FlowCenterLayoutNewUser mSignInContentLayout;
    private LinearLayout mTitleLayout;
    private LinearLayout mSubTitleLayout;
    /**
     * Used as the page name in every click and show log; it holds whatever logParams the factory
     * was given.
     */
    private String mPageName = "";

    /**
     * Continues the sign-in once the user logs in after tapping the button, unless the button
     * links home (linkType 1). The inner listener fires only when the first request returns a new
     * popupInfo. It then sends one more request with no listener. Errors need no handling here
     * because sendSignInRequest already dismisses the popup on error.
     */
    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (mPopupInfo != null && mPopupInfo.buttonInfo != null) {
                if (mPopupInfo.buttonInfo.linkType != 1) {
                    sendSignInRequest(new SignInRequestResultListener() {
                        @Override
                        public void onSuccess(@NonNull HomePopSignInReportResultData response) {
                            // Reads mPopupInfo again because sendSignInRequest has already swapped
                            // in the server's popupInfo before calling onSuccess, so the second
                            // request depends on the refreshed link type.
                            if (mPopupInfo != null && mPopupInfo.buttonInfo != null && mPopupInfo.buttonInfo.linkType != 1) {
                                sendSignInRequest(null);
                            }
                        }

                        @Override
                        public void onError(int errorCode, @Nullable String errorMsg) {

                        }
                    });
                }
            }
        }

        @Override
        public void onLoginFailure(String errorMsg) {}

        @Override
        public void onLogout() {}
    };

    /**
     * Private, so instances come only from showNewUserSignInPopDialog, which has already rejected
     * a null popupInfo.
     */
    private NewUserSignInPopupDialog(@NonNull PopupInfo popupInfo, String logParams) {
        mPopupInfo = popupInfo;
        mPageName = logParams;
    }

    /**
     * Sends a sign-in report tagged with the given status plus the button's link type and URL and
     * the task token and id. It sends nothing when buttonInfo is null. Status "6" is sent before a
     * request, "7" on success, "8" on error and "9" on dismiss.
     */
    private void KCLogSignInReport(String statusActivity) {
        if (mPopupInfo == null || mPopupInfo.buttonInfo == null) {
            return;
        }

        KCLogReporter.reportSignInPopupLoad(TubeSignInPopupReportMsg.obtain()
                .setStatus(statusActivity)
                .setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType))
                .setLinkUrl(mPopupInfo.buttonInfo.linkUrl)
                .setTaskToken(mPopupInfo.taskToken)
                .setTaskId(String.valueOf(mPopupInfo.taskId)));
    }

    public static void showNewUserSignInPopDialog(
            Activity activity, String dialogId, PopupInfo popupInfo, String logParams) {
        // Status "3" is reported on every call, before validation. If the input is rejected,
        // status "4" follows and no popup is created; dialogId is used only in these two reports.
        KCLogReporter.reportSignInPopupLoad(TubeSignInPopupReportMsg.obtain().setStatus("3").setDialogId(dialogId));
        if (popupInfo == null || StringUtil.isNullString(dialogId)) {
            KCLogReporter.reportSignInPopupLoad(TubeSignInPopupReportMsg.obtain().setStatus("4").setDialogId(dialogId));
            return;
        }

        new NewUserSignInPopupDialog(popupInfo, logParams).show(activity);
    }

    /**
     * Runs at view creation and again after each successful sign-in. It first clears the three
     * containers, so rebinding replaces views instead of appending duplicates. Each call also logs
     * a show event. Any exception is reported and stops the remaining steps. For example, if a
     * subtitle color fails to parse, the stages and button text are left unbound.
     */
    private void bindData() {
        if (mPopupInfo == null || mPopupInfo.buttonInfo == null) {
            return;
        }

        try {
            logNewUserPopupShow();
            mSignInContentLayout.removeAllViews();
            mTitleLayout.removeAllViews();
            mSubTitleLayout.removeAllViews();
            if (!ObjectUtil.isEmpty(mPopupInfo.titles)) {
                for (int i = 0; i < mPopupInfo.titles.size(); i++) {
                    // The index is passed so the first title gets the gradient treatment; every
                    // title uses the bundled font asset.
                    fillTitleLayout(mTitleLayout, mPopupInfo.titles.get(i), "fonts/Douyin_Sans.ttf", i);
                }
            }

            if (!ObjectUtil.isEmpty(mPopupInfo.subtitles)) {
                for (TitleInfo item : mPopupInfo.subtitles) {
                    // An empty font path keeps the default typeface, and each subtitle uses its
                    // own color and size.
                    fillSubTitleLayout(mSubTitleLayout, item, "");
                }
            }
            initSignInContent();
            mSignInBtnText.setText(mPopupInfo.buttonInfo.buttonText);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private void fillSubTitleLayout(ViewGroup titleLayout, TitleInfo item, String typeFacePath) {
        TextView titleView = new TextView(titleLayout.getContext());
        titleView.setText(item.text);
        // Color.parseColor throws IllegalArgumentException on an unparseable string. This line is
        // outside the local try, so the error ends this call before addView and goes to bindData's
        // catch.
        titleView.setTextColor(Color.parseColor(item.fontColor));
        // The one-argument setTextSize interprets fontSize as scaled pixels (sp).
        titleView.setTextSize(item.fontSize);
        try {
            if (!TextUtils.isEmpty(typeFacePath)) {
                Typeface typeFace = Typeface.createFromAsset(titleLayout.getContext().getAssets(), typeFacePath);
                titleView.setTypeface(typeFace);
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
        titleLayout.addView(titleView);
    }

    private void fillTitleLayout(ViewGroup titleLayout, TitleInfo item, String typeFacePath, int index) {
        TextView titleView = new TextView(titleLayout.getContext());
        titleView.setText(item.text);
        // Titles ignore item.fontSize and are always 22dp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        try {
            if (!TextUtils.isEmpty(typeFacePath)) {
                Typeface typeFace = Typeface.createFromAsset(titleLayout.getContext().getAssets(), typeFacePath);
                titleView.setTypeface(typeFace);
            }

            if (index == 0) {
                // The first title is drawn with a horizontal gradient
                titleView.setTextColor(0xFF8D2C2A);
                // The gradient runs from x=0 to x=150dp and uses CLAMP, so text past 150dp keeps
                // the end color. The paint's shader then decides the glyph colors, while the solid
                // setTextColor value sits underneath.
                Shader textShader = new LinearGradient(0, 0, ViewUtils.dip2px(titleView.getContext(), 150),
                        0, 0xFF8D2C2A, 0xFF0D020D, Shader.TileMode.CLAMP);
                titleView.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                titleView.getPaint().setShader(textShader);
                titleView.invalidate();
            } else {
                // This parse is inside the try, so a bad color is only reported: the title is
                // still added, keeping its default color.
                titleView.setTextColor(Color.parseColor(item.fontColor));
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
        titleLayout.addView(titleView);
    }

    /**
     * Has three outcomes: a logged-out user is sent to login with the listener armed; with
     * linkType 1 the popup is dismissed and the home page opened; otherwise a sign-in request is
     * sent right away.
     */
    private void handleClickSignInBtn() {
        if (!LoginManager.getInstance().isLogin()) {
            // The listener stays registered until onDismiss, so a login that finishes while the
            // popup is open resumes the sign-in.
            LoginManager.getInstance().registerLoginListener(mOnLoginListener);
            CtTubeComponents components = ComponentsManager.get(CtTubeComponents.class);
            if (components != null) {
                components.gotoLogin(ActivityContext.getInstance().getCurrentOptimizeActivity());
            }
        } else if (mPopupInfo != null && mPopupInfo.buttonInfo != null) {
            if (mPopupInfo.buttonInfo.linkType == 1) {
                logClick("MAIN_TOMORROW");
                // Dismisses with reason 3, the same code used when a request finishes or fails;
                // closing by the close image uses 4.
                mPopup.dismiss(3);
                HomeComponent component = ComponentsManager.get(HomeComponent.class);
                if (component != null) {
                    component.gotoHomePage("2");
                }
            } else {
                sendSignInRequest(null);
            }
        }
    }

    /**
     * Inflates one item per stage, in list order. Text color and weight come from the stage
     * status. Status 10 gives #5F5F5F bold. Status 15 or 20 gives #9C9C9C in normal weight, and
     * the icon container drops to 0.6 alpha. Any other status gives #9C9C9C in normal weight at
     * full alpha.
     */
    private void initSignInContent() {
        if (mPopupInfo == null || ObjectUtil.isEmpty(mPopupInfo.stages)) {
            return;
        }

        for (int i = 0; i < mPopupInfo.stages.size(); i++) {
            LinearLayout itemView = (LinearLayout) ViewUtils.inflate(mSignInContentLayout, R.layout.sign_in_item_layout, false);
            RelativeLayout signInPicLayout = itemView.findViewById(R.id_2.sign_in_pic_container);
            ImageView signInReward = itemView.findViewById(R.id_2.sign_in_icon);
            DINTextView signInItemTitle = itemView.findViewById(R.id_2.sign_in_item_title);
            TextView signInItemUnit = itemView.findViewById(R.id_2.sign_in_item_unit);
            TextView signInContext = itemView.findViewById(R.id_2.sign_in_item_text);
            StageInfo stageInfo = mPopupInfo.stages.get(i);
            signInContext.setText(stageInfo.title);
            signInContext.setTextColor(isStageHasCompleted(stageInfo) ?
                    Color.parseColor("#9C9C9C") : isStageHasProgressing(stageInfo) ?
                    Color.parseColor("#5F5F5F") : Color.parseColor("#9C9C9C"));
            signInContext.setTypeface(isStageHasProgressing(stageInfo) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            signInItemTitle.setText(String.valueOf(stageInfo.amount));
            signInItemUnit.setText(stageInfo.unit);
            // The amount color is optional; when it is absent or empty, the amount and unit keep
            // the layout's colors.
            if (stageInfo.extParam != null && !TextUtils.isEmpty(stageInfo.extParam.amountColor)) {
                signInItemTitle.setTextColor(Color.parseColor(stageInfo.extParam.amountColor));
                signInItemUnit.setTextColor(Color.parseColor(stageInfo.extParam.amountColor));
            }

            if (isStageHasCompleted(stageInfo)) {
                signInPicLayout.setAlpha(0.6f);
            }
            // Glide loads the icon asynchronously into the item's image view, so the item can be
            // added before the image arrives.
            Glide.with(mSignInContentLayout.getContext())
                    .load(stageInfo.icon)
                    .into(signInReward);
            mSignInContentLayout.addView(itemView);
        }
    }

    private boolean isStageHasCompleted(StageInfo stageInfo) {
        // Statuses 15 and 20 both count as completed; initSignInContent uses this for dimming and
        // color.
        return stageInfo.status == 15 || stageInfo.status == 20;
    }

    private boolean isStageHasProgressing(StageInfo stageInfo) {
        return stageInfo.status == 10;
    }

    @Override
    public void onClick(View v) {
        // Drops taps that follow too quickly, so a double tap cannot send two sign-in requests or
        // dismiss twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseImage) {
            logClick("CLOSE");
            mPopup.dismiss(4);
        } else if (v == mSignInBtnLayout) {
            handleClickSignInBtn();
        }
    }

    private void logClick(String type) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(mPageName)
                .setElementName("TUBE_NEWMAN_SIGN_POPUP")
                .setElementParams(ConanLogExpParam.obtain().setButtonType(type).build()));
    }

    private void logNewUserPopupShow() {
        if (mPopupInfo == null || mPopupInfo.buttonInfo == null) {
            return;
        }
        if (mPopupInfo.buttonInfo.linkType == 1) {
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                    .setPageName(mPageName)
                    .setElementName("TUBE_NEWMAN_SIGN_POPUP")
                    .setElementParams(ConanLogExpParam.obtain().setButtonType("MAIN_TOMORROW").build()));
        } else {
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                    .setPageName(mPageName)
                    .setElementName("TUBE_NEWMAN_SIGN_POPUP")
                    .setElementParams(ConanLogExpParam.obtain().setButtonType("MAIN_FIRST_SIGN").build()));
        }
    }

    /**
     * Called from the dialog's onViewCreated callback. All view fields must be found here before
     * bindData runs, because bindData and onClick use them without null checks.
     */
    public void onViewCreate(View rooView) {
        mNewUserSignInLayout = rooView.findViewById(R.id_2.new_user_root);
        mNewUserSignInLayout.setClickable(false);
        mSignInBtnLayout = rooView.findViewById(R.id_2.sign_in_btn_layout);
        mCloseImage = rooView.findViewById(R.id_2.new_user_sign_in_close);
        mTitleLayout = rooView.findViewById(R.id_2.sign_in_title_layout);
        mSubTitleLayout = rooView.findViewById(R.id_2.sign_in_subtitle_layout);
        mSignInContentLayout = rooView.findViewById(R.id_2.sign_in_content_layout);
        mSignInBtnText = rooView.findViewById(R.id_2.sign_in_btn_text);
        ViewUtils.bindOnClickListener(this, mCloseImage, mSignInBtnLayout);
        GradientDrawable btnDrawable = new GradientDrawable();
        btnDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Five stops laid left to right. The first two are equal, so the left part of the gradient
        // is a flat orange before it shifts toward red.
        btnDrawable.setColors(new int[]{
                Color.parseColor("#FF8F29"), Color.parseColor("#FF8F29"), Color.parseColor("#FF882C"),
                Color.parseColor("#FF7535"), Color.parseColor("#FF603F")});
        float corner = ViewUtils.dip2px(mSignInBtnLayout.getContext(), 12);
        // Eight values give x and y radii for all four corners, so every corner is rounded by
        // 12dp.
        btnDrawable.setCornerRadii(new float[]{
                corner, corner, corner, corner, corner, corner, corner, corner});
        mSignInBtnLayout.setBackground(btnDrawable);
        bindData();
    }

    /**
     * Returns without logging or sending anything when there are no stages. Each request logs a
     * "MAIN_FIRST_SIGN" click, including requests started by the login listener. Both callbacks
     * post to the UI thread because they touch views and mPopup.
     */
    private void sendSignInRequest(@Nullable final SignInRequestResultListener listener) {
        if (mPopupInfo == null || ObjectUtil.isEmpty(mPopupInfo.stages)) {
            return;
        }
        logClick("MAIN_FIRST_SIGN");

        // The last stage in progress is the one being signed in
        String stageIndex = "";
        // The last stage with status 10 wins. For example, statuses [20, 10, 0] send the second
        // stage's index. If no stage has status 10, an empty index is sent.
        for (int i = 0; i < mPopupInfo.stages.size(); i++) {
            StageInfo stageInfo = mPopupInfo.stages.get(i);
            if (stageInfo.status == 10) {
                stageIndex = stageInfo.stageIndex;
            }
        }
        KCLogSignInReport("6");
        HomePopupRequestManager.INSTANCE.reportSignInTask(mPopupInfo.taskId, mPopupInfo.taskToken, stageIndex, new SignInRequestResultListener() {
            @Override
            public void onSuccess(@NonNull final HomePopSignInReportResultData response) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        KCLogSignInReport("7");

                        // The toast appears only when the response has no popUp of its own and a
                        // positive amount; an amount of 50 shows "+50".
                        if (response.popUp == null && response.getAmount() > 0) {
                            AppToastUtil.showToastWithIcon(R.drawable.gold_icon, "+" + response.getAmount(),
                                    "完成任务奖励", 0, "");
                        }

                        // Without new popup data, the popup simply closes and the caller's
                        // listener is never called. Otherwise the new data is bound first, so a
                        // listener sees the refreshed mPopupInfo.
                        if (response.popupInfo == null) {
                            mPopup.dismiss(3);
                        } else {
                            mPopupInfo = response.popupInfo;
                            bindData();

                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final int errorCode, @Nullable final String errorMsg) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // The caller's listener hears the error first; the popup is then always
                        // reported with status "8" and dismissed.
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                        KCLogSignInReport("8");
                        mPopup.dismiss(3);
                    }
                });
            }
        });
    }

    /**
     * Builds and shows the dialog with a dark translucent backdrop (#CC000000), and touches
     * outside it do not close it. The view and visibility callbacks tie the dialog's lifecycle to
     * onViewCreate, the show report and the cleanup.
     */
    public void show(Activity activity) {
        mPopup = new KwaiDialogBuilder(activity, "signInNewUser")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.new_user_signin_popup;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View rootView) {
                        super.onViewCreated(popup, rootView);
                        onViewCreate(rootView);
                    }
                }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onPending(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onPending(popup);
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        // buttonInfo may be null here. The factory only guarantees that
                        // mPopupInfo itself is not null.
                        KCLogReporter.reportSignInPopupLoad(TubeSignInPopupReportMsg.obtain()
                                .setStatus("5")
                                .setTaskId(String.valueOf(mPopupInfo.taskId))
                                .setTaskToken(mPopupInfo.taskToken)
                                .setLinkType(mPopupInfo.buttonInfo == null ? null : String.valueOf(mPopupInfo.buttonInfo.linkType))
                                .setLinkUrl(mPopupInfo.buttonInfo == null ? null : mPopupInfo.buttonInfo.linkUrl));
                    }

                    @Override
                    public void onShowAfterAnim(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                    }

                    @Override
                    public void onDiscard(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int reason) {
                        // Unregistering here means a login finishing after the popup closes sends
                        // no request for it.
                        KCLogSignInReport("9");
                        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
                    }

                    @Override
                    public void onDismissBeforeAnim(Popup popup, int reason) {
                        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, reason);
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setCanceledOnTouchOutside(false)
                .show();
    }
}
