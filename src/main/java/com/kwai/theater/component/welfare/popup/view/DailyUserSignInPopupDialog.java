/*
 * Shows a daily sign-in popup for one PopupInfo and reports its load, show, click and dismiss
 * events. The static entry point logs a load status and, given a popup model and dialog id, builds
 * an instance and calls show, which inflates the layout through KwaiDialogBuilder. Once the view
 * exists, onViewCreate finds the child views, styles the button and calls bindData to draw titles,
 * subtitles, stage cards, button text and corner tip from mPopupInfo. A sign-in click sends a
 * report request; on success, on the UI thread, it shows a reward toast, may play a coin sound,
 * and redraws from the returned PopupInfo.
 */
package com.kwai.theater.component.welfare.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.base.widget.FlowCenterLayout;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.popup.request.HomePopSignInReportResultData;
import com.kwai.theater.component.welfare.popup.request.HomePopupRequestManager;
import com.kwai.theater.component.welfare.popup.request.SignInRequestResultListener;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.model.ToastInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.DYSBTextView;
import com.kwai.theater.widget.textView.MFYTextView;

/**
 * Acts as its own click listener for the close image and the sign-in button, so onClick tells them
 * apart by view identity.
 */
public class DailyUserSignInPopupDialog implements View.OnClickListener {
    private RelativeLayout mDailySignInLayout;
    /**
     * Set by show and cleared in onDismiss, so it is null before show runs and after any
     * dismissal.
     */
    private Popup mPopup;
    private ImageView mCloseImage;
    /**
     * Starts as the model passed in and is replaced by the server's popupInfo after a successful
     * sign-in, which bindData then redraws.
     */
    private PopupInfo mPopupInfo;
    private IDialogListener mListener;

    /**
     * View references filled by onViewCreate; bindData and initSignInContent use them, so neither
     * may run before onViewCreate.
     */
    private RelativeLayout mWithdrawTipsBg;
    private TextView mWithdrawTips;
    private LinearLayout mTitleLayout;
    private LinearLayout mSubTitleLayout;
    private FlowCenterLayout mSignInContentLayout;
    private ViewGroup mSignInBtnLayout;
    private TextView mSignInBtnText;

    /**
     * Private, so instances come only from showDailySignInPopDialog, which has already checked
     * popupInfo for null.
     */
    private DailyUserSignInPopupDialog(@NonNull PopupInfo popupInfo, IDialogListener listener) {
        this.mPopupInfo = popupInfo;
        this.mListener = listener;
    }

    /**
     * Status "3" is reported on every call before validation; status "4" follows only when the
     * inputs are rejected, and then no dialog is built.
     */
    public static void showDailySignInPopDialog(Activity activity, String dialogId, PopupInfo popupInfo, IDialogListener listener) {
        KCLogReporter.reportSignInPopupLoad(
                TubeSignInPopupReportMsg.obtain().setStatus("3").setDialogId(dialogId));
        if (popupInfo == null || StringUtil.isNullString(dialogId)) {
            KCLogReporter.reportSignInPopupLoad(
                    TubeSignInPopupReportMsg.obtain().setStatus("4").setDialogId(dialogId));
        } else {
            new DailyUserSignInPopupDialog(popupInfo, listener).show(activity);
        }
    }

    /**
     * Sends one sign-in report with the given status plus the button's link type and URL and the
     * task token and id; nothing is sent if the model or its buttonInfo is null.
     */
    private void KCLogSignInReport(String status) {
        if (mPopupInfo == null) return;
        if (mPopupInfo.buttonInfo == null) return;
        KCLogReporter.reportSignInPopupLoad(
                TubeSignInPopupReportMsg.obtain().setStatus(status)
                        .setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType))
                        .setLinkUrl(mPopupInfo.buttonInfo.linkUrl)
                        .setTaskToken(mPopupInfo.taskToken)
                        .setTaskId(String.valueOf(mPopupInfo.taskId))
        );
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that ViewUtils.isFastClick flags, so a double tap cannot send two sign-in
        // requests or dismiss twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // The close image and the button paths pass different reason codes to dismiss (4 here, 3
        // below).
        if (view == mCloseImage) {
            logClick("CLOSE");
            mPopup.dismiss(4);
        } else if (view == mSignInBtnLayout) {
            handleClickSignInBtn();
        }
    }

    /**
     * The button's linkType picks the action: 4 hands the popup off to the listener, 5 just
     * closes, and any other value signs in through a network request, leaving the popup open.
     */
    private void handleClickSignInBtn() {
        if (mPopupInfo != null && mPopupInfo.buttonInfo != null) {
            int linkType = mPopupInfo.buttonInfo.linkType;
            if (linkType == 4) {
                logClick("MAIN_WATCH_AD");
                if (mListener != null) {
                    // Result code 1000 carries the whole current model as JSON, so the listener
                    // can act on it after the popup closes.
                    mListener.onSuccess(1000,
                            mPopupInfo.toJson().toString());
                }
                mPopup.dismiss(3);
            } else if (linkType == 5) {
                logClick("MAIN_TOMORROW");
                mPopup.dismiss(3);
            } else {
                String stageIndex = "";
                // Picks the stageIndex of the last stage with status 10, as the loop has no break;
                // for statuses [15, 10, 0, 10] it takes the fourth stage's index, and with no
                // status-10 stage it sends an empty string.
                for (int i = 0; i < mPopupInfo.stages.size(); i++) {
                    StageInfo stageInfo = mPopupInfo.stages.get(i);
                    if (stageInfo.status == 10) {
                        stageIndex = stageInfo.stageIndex;
                    }
                }
                // 上报 埋点
                logClick("MAIN_FIRST_SIGN");
                KCLogSignInReport("6");
                // The request runs asynchronously; both callbacks post their work to the UI thread
                // because they touch views and show toasts.
                HomePopupRequestManager.INSTANCE.reportSignInTask(mPopupInfo.taskId,
                        mPopupInfo.taskToken, stageIndex,
                        new SignInRequestResultListener() {
                            @Override
                            public void onSuccess(@NonNull HomePopSignInReportResultData response) {
                                // mPopup is not used here, so a response that arrives after
                                // dismissal still toasts, rebinds the detached views and notifies
                                // the listener.
                                Utils.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        // With no popUp in the response, a gold-icon toast shows
                                        // "+amount", e.g. "+30" for an amount of 30; an amount of
                                        // 0 gives no toast.
                                        if (response.popUp == null && response.getAmount() > 0) {
                                            AppToastUtil.showToastWithIcon(
                                                    R.drawable.gold_icon,
                                                    "+" + response.getAmount(),
                                                    "完成任务奖励",
                                                    Color.TRANSPARENT,
                                                    ""
                                            );
                                        } else if (response.popUp != null
                                                && response.popUp.toastWithIconStyle != null) {
                                            ToastInfo toastInfo =
                                                    response.popUp.toastWithIconStyle;
                                            // Only a two-entry toastContents list is shown, read
                                            // as coin icon and text first and prop icon and text
                                            // second; any other count, or a popUp without
                                            // toastWithIconStyle, gives no toast.
                                            if (ObjectUtil.isNotEmpty(
                                                    toastInfo.toastContents)
                                                    && response.popUp.toastWithIconStyle.toastContents.size() == 2) {
                                                String coinIcon = response.popUp.toastWithIconStyle.toastContents.get(
                                                        0).icon;
                                                String coinText = response.popUp.toastWithIconStyle.toastContents.get(
                                                        0).text;
                                                String propIcon = response.popUp.toastWithIconStyle.toastContents.get(
                                                        1).icon;
                                                String propText = response.popUp.toastWithIconStyle.toastContents.get(
                                                        1).text;
                                                AppToastUtil.showToastWithIcon(coinIcon, coinText,
                                                        toastInfo.title, propIcon,
                                                        propText);
                                            }
                                        }

                                        // The coin sound is chosen by the response flag alone,
                                        // apart from whether any toast was shown.
                                        if (response.getNeedCoinSound()) {
                                            SoundUtils.playCoinSound();
                                        }

                                        // bindData clears and rebuilds every container, so
                                        // redrawing with the new model does not duplicate views,
                                        // and it also logs the element show again.
                                        if (response.popupInfo != null) {
                                            mPopupInfo = response.popupInfo;
                                            bindData();
                                        }

                                        // Result code 1004 tells the listener the sign-in report
                                        // succeeded; the popup stays open showing the updated
                                        // stages.
                                        if (mListener != null) {
                                            mListener.onSuccess(1004,
                                                    "");
                                        }
                                        KCLogSignInReport("7");
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, @Nullable String msg) {
                                // A failed request shows a fixed failure toast and reports status
                                // "8"; the model and views are left unchanged, so the user can tap
                                // again.
                                Utils.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        AppToastUtil.showToast("签到失败，请稍后重试");
                                        KCLogSignInReport("8");
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Called once from the popup's onViewCreated with the inflated layout; every view lookup must
     * come before bindData, which dereferences these fields.
     */
    public void onViewCreate(View rootView) {
        mDailySignInLayout = rootView.findViewById(R.id.new_user_root);
        mDailySignInLayout.setClickable(false);

        mSignInBtnLayout = rootView.findViewById(R.id.sign_in_btn_layout);
        mCloseImage = rootView.findViewById(R.id.new_user_sign_in_close);
        mTitleLayout = rootView.findViewById(R.id.sign_in_title_layout);
        mSubTitleLayout = rootView.findViewById(R.id.sign_in_subtitle_layout);
        mSignInContentLayout = rootView.findViewById(R.id.sign_in_content_layout);
        mSignInBtnText = rootView.findViewById(R.id.sign_in_btn_text);
        mWithdrawTips = rootView.findViewById(R.id.withdraw_tips);
        mWithdrawTipsBg = rootView.findViewById(R.id.withdraw_tips_bg);
        // Only the close image and the button get listeners, matching the two branches in onClick.
        ViewUtils.bindOnClickListener(this, mCloseImage, mSignInBtnLayout);

        // The button background is a left-to-right gradient of five orange stops, the first two
        // equal, so the left edge stays flat before the shift to red.
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        shape2.setColors(new int[]{Color.parseColor("#FF8F29"), Color.parseColor("#FF8F29"),
                Color.parseColor("#FF882C"), Color.parseColor("#FF7535"),
                Color.parseColor("#FF603F")});
        float cornerRadius = ViewUtils.dip2px(mSignInBtnLayout.getContext(), 12f);
        // The array holds x and y radii for all four corners, so all eight values are 12dp for a
        // uniformly rounded rectangle.
        shape2.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius
                , cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        mSignInBtnLayout.setBackground(shape2);

        // The first draw uses the constructor's model; later redraws come only from the sign-in
        // success path.
        bindData();
    }

    /**
     * Any Throwable during drawing, such as Color.parseColor rejecting a malformed fontColor, is
     * reported and swallowed, leaving the views partly filled.
     */
    private void bindData() {
        try {
            if (mPopupInfo == null || mPopupInfo.buttonInfo == null) {
                return;
            }

            // Logs the show event before drawing, so every bindData call, the rebind after sign-in
            // included, logs one more show.
            logDailySignInPopupShow();

            // Clearing the three containers first keeps a rebind from appending a second set of
            // titles and cards.
            mSignInContentLayout.removeAllViews();
            mTitleLayout.removeAllViews();
            mSubTitleLayout.removeAllViews();
            if (!ObjectUtil.isEmpty(mPopupInfo.titles)) {
                for (int i = 0; i < mPopupInfo.titles.size(); i++) {
                    fillTitleLayout(mTitleLayout, mPopupInfo.titles.get(i), true, i);
                }
            }

            if (!ObjectUtil.isEmpty(mPopupInfo.subtitles)) {
                for (TitleInfo titleInfo : mPopupInfo.subtitles) {
                    fillSubTitleLayout(mSubTitleLayout, titleInfo, false);
                }
            }

            initSignInContent();

            // The corner tip is shown only when cornerText is non-empty; otherwise its background
            // view is hidden entirely.
            mSignInBtnText.setText(mPopupInfo.buttonInfo.buttonText);
            if (mPopupInfo != null
                    && mPopupInfo.buttonInfo != null
                    && !StringUtil.isNullString(mPopupInfo.buttonInfo.cornerText)) {
                mWithdrawTipsBg.setVisibility(View.VISIBLE);
                mWithdrawTips.setText(mPopupInfo.buttonInfo.cornerText);
            } else {
                mWithdrawTipsBg.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }

    }

    /**
     * Callers must ensure mPopupInfo is non-null, as it reads newUser directly; its only caller
     * checks this first.
     */
    private void conanLogElementShow(String buttonType) {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain().setPageName("TUBE_BENEFITS")
                        .setElementName("TUBE_BENEFITS_SIGN_POPUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setPopupType(mPopupInfo.newUser ? "NEW" : "OLD")
                                        .setButtonType(buttonType)
                                        .build()
                        ));
    }

    /**
     * The only caller passes false, so subtitles are plain TextViews at 13dp in their own
     * fontColor.
     */
    private void fillSubTitleLayout(ViewGroup parent, TitleInfo titleInfo, boolean isSigningTitle) {
        TextView titleTextView;
        if (isSigningTitle) {
            titleTextView = new MFYTextView(parent.getContext());
        } else {
            titleTextView = new TextView(parent.getContext());
        }
        titleTextView.setText(titleInfo.text);
        String fontColor = titleInfo.fontColor;
        titleTextView.setTextColor(Color.parseColor(fontColor));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        parent.addView(titleTextView);
    }

    /**
     * The only caller passes true, so every title is a DYSBTextView at 22dp; index sets the colour
     * scheme.
     */
    private void fillTitleLayout(ViewGroup parent, TitleInfo titleInfo, boolean isSigningTitle,
                                 int index) {
        TextView titleTextView;
        if (isSigningTitle) {
            titleTextView = new DYSBTextView(parent.getContext());
        } else {
            titleTextView = new TextView(parent.getContext());
        }
        // The first title gets a horizontal gradient; each later title uses its own fontColor.
        if (index == 0) {
            titleTextView.setTextColor(0xFF8D2C2A);
            // The gradient runs from 0 to 150dp; CLAMP keeps any text past 150dp at the end
            // colour.
            LinearGradient lg = new LinearGradient(0, 0,
                    ViewUtils.dip2px(titleTextView.getContext(), 150F), 0,
                    0xFF8D2C2A, 0xFF0D020D, Shader.TileMode.CLAMP);
            // SRC_IN draws the shader only where glyph pixels exist, so the gradient fills the
            // text shapes.
            titleTextView.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            titleTextView.getPaint().setShader(lg);
            titleTextView.invalidate();
        } else {
            String fontColor = titleInfo.fontColor;
            titleTextView.setTextColor(Color.parseColor(fontColor));
        }
        titleTextView.setText(titleInfo.text);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        parent.addView(titleTextView);
    }

    /**
     * Inflates one card per stage into the flow layout in list order; null or empty stages leave
     * the content area empty after bindData's clear.
     */
    private void initSignInContent() {
        if (mPopupInfo == null) return;
        if (ObjectUtil.isEmpty(mPopupInfo.stages)) return;

        for (int i = 0; i < mPopupInfo.stages.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) ViewUtils.inflate(
                    mSignInContentLayout, R.layout.daily_sign_in_item_layout, false);
            RelativeLayout rootView = itemLayout.findViewById(R.id.item_container);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // The last card is wider than the rest: with seven stages, six are 59dp wide and the
            // seventh 126dp, all 74dp tall.
            if (i == mPopupInfo.stages.size() - 1) {
                layoutParams.width = ViewUtils.dip2px(mSignInContentLayout.getContext(), 126f);
            } else {
                layoutParams.width = ViewUtils.dip2px(mSignInContentLayout.getContext(), 59f);
            }
            layoutParams.height = ViewUtils.dip2px(mSignInContentLayout.getContext(), 74f);
            rootView.setLayoutParams(layoutParams);
            LinearLayout dailySignInCoverLayout =
                    itemLayout.findViewById(R.id.sign_in_item_cover);
            ViewGroup dailySignInBottom =
                    itemLayout.findViewById(R.id.daily_sign_in_bottom_container);
            TextView stageTitle = itemLayout.findViewById(R.id.sign_in_item_title);
            TextView stageAmount = itemLayout.findViewById(R.id.sign_in_item_amount);
            ImageView iconGold = itemLayout.findViewById(R.id.icon_gold);
            ImageView iconWithDraw = itemLayout.findViewById(R.id.withdraw_icon);
            ImageView plusIcon = itemLayout.findViewById(R.id.plus_icon);
            // A status-10 stage gets a bold white title and the selected backgrounds; other stages
            // get a regular grey title and unselected backgrounds.
            StageInfo stageInfo = mPopupInfo.stages.get(i);
            stageTitle.setText(String.valueOf(stageInfo.title));
            stageTitle.setTypeface(isStageHasProgressing(stageInfo) ? Typeface.DEFAULT_BOLD :
                    Typeface.DEFAULT);
            stageTitle.setTextColor(
                    Color.parseColor(isStageHasProgressing(stageInfo) ? "#FFFFFF" : "#9C9C9C"));
            stageAmount.setText(String.valueOf(stageInfo.amount));
            dailySignInCoverLayout.setBackground(
                    ContextCompat.getDrawable(
                            mSignInContentLayout.getContext(),
                            isStageHasProgressing(stageInfo) ? R.drawable.daily_sign_in_item_selected_bg :
                                    R.drawable.daily_sign_in_item_unselected_bg
                    )
            );
            dailySignInBottom.setBackground(
                    ContextCompat.getDrawable(
                            mSignInContentLayout.getContext(),
                            isStageHasProgressing(stageInfo) ? R.drawable.daily_sign_in_bottom_selected_bg :
                                    R.drawable.daily_sign_in_item_translparent_bg
                    )
            );

            // The plus sign and extra reward icon appear together only when additionalRewardUrl is
            // non-empty, and the image loads through Glide.
            if (stageInfo.extParam != null
                    && !StringUtil.isNullString(stageInfo.extParam.additionalRewardUrl)) {
                plusIcon.setVisibility(View.VISIBLE);
                iconWithDraw.setVisibility(View.VISIBLE);
                Glide.with(iconWithDraw.getContext())
                        .load(stageInfo.extParam.additionalRewardUrl)
                        .into(iconWithDraw);
            } else {
                plusIcon.setVisibility(View.GONE);
                iconWithDraw.setVisibility(View.GONE);
            }

            // Completed stages are dimmed to half alpha; cards are freshly inflated on every draw,
            // so no reset branch is needed.
            if (isStageHasCompleted(stageInfo)) {
                dailySignInCoverLayout.setAlpha(0.5f);
            }
            mSignInContentLayout.addView(itemLayout);
        }

    }

    /**
     * Statuses 15 and 20 count as completed; a stage can be neither completed nor in progress.
     */
    private boolean isStageHasCompleted(StageInfo stageInfo) {
        return stageInfo.status == 15
                || stageInfo.status == 20;
    }

    /**
     * Status 10 is the only in-progress value, used both for card styling and for choosing the
     * stageIndex to report.
     */
    private boolean isStageHasProgressing(StageInfo stageInfo) {
        return stageInfo.status == 10;
    }

    /**
     * Click logging is skipped when there is no model, as the popup type comes from
     * mPopupInfo.newUser.
     */
    private void logClick(String buttonType) {
        if (mPopupInfo == null) return;
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setElementName("TUBE_BENEFITS_SIGN_POPUP")
                        .setPageName("TUBE_BENEFITS")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setButtonType(buttonType)
                                        .setPopupType(mPopupInfo.newUser ? "NEW" : "OLD")
                                        .build()
                        ));
    }

    /**
     * Maps linkType to the same button-type labels as handleClickSignInBtn (4, 5, anything else),
     * so show and click events share one label per button state; nothing is logged without
     * buttonInfo.
     */
    private void logDailySignInPopupShow() {
        if (mPopupInfo == null) return;
        if (mPopupInfo.buttonInfo != null) {
            int linkType = mPopupInfo.buttonInfo.linkType;
            if (linkType == 4) {
                conanLogElementShow("MAIN_WATCH_AD");
            } else if (linkType == 5) {
                conanLogElementShow("MAIN_TOMORROW");
            } else {
                conanLogElementShow("MAIN_FIRST_SIGN");
            }
        }
    }

    /**
     * Builds and shows the dialog on a semi-transparent black backdrop; view setup and binding
     * wait for the builder's onViewCreated callback.
     */
    public void show(Activity activity) {
        mPopup = new KwaiDialogBuilder(activity, "dailySignIn")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.daily_user_signin_popup_new;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup,
                                              @NonNull View convertView) {
                        super.onViewCreated(popup, convertView);
                        DailyUserSignInPopupDialog.this.onViewCreate(convertView);
                    }
                })
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onShow(@NonNull Popup popup) {
                        // Status "5" marks that the popup was actually displayed. As with every
                        // KCLogSignInReport, nothing is logged without buttonInfo.
                        KCLogSignInReport("5");
                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int reason) {
                        // Clearing mPopup lets this instance and its views be released, and it
                        // marks that the popup is gone.
                        mPopup = null;
                        KCLogSignInReport("9");
                        // Result code 1001 goes out on every dismissal, whatever the reason,
                        // including the dismissals after the linkType 4 and 5 button paths.
                        if (mListener != null) {
                            mListener.onSuccess(1001, "");
                        }
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .show();
    }
}
