/*
 * Shows and drives a daily sign-in popup from a PopupInfo. show reports action "3", then builds an
 * instance and calls showPopup, or reports "4" when popupInfo is null or tabTitle empty. When the
 * popup view is created, bindViews caches child views, wires clicks and styles the button, then
 * renderContent fills titles, subtitles, stage cards and the button. A sign-button click branches
 * on buttonInfo.linkType: forward the popup to the callback, close, or send a sign-in request
 * whose result, posted through ThreadUtils, may replace popupInfo and redraw. popupDialog lives
 * from showPopup until onDismiss clears it.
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
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.FlowCenterLayout;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.WelfareDrawables;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.component.welfare.popup.request.HomePopSignInCallback;
import com.kwai.theater.component.welfare.popup.request.HomePopSignInReportResultData;
import com.kwai.theater.component.welfare.popup.request.HomePopSignInReporter;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.signin.SignInReportBuilder;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.ExtParam;
import com.kwai.theater.framework.core.model.Popup;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.model.ToastInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.CoinSoundPlayer;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.DYSBTextView;
import com.kwai.theater.widget.textView.MFYTextView;

public class SignInPopupView implements View.OnClickListener {
    /**
     * Optional listener, null-checked before each use; it receives 1000 with the popup JSON on the
     * watch-ad link, 1004 after a successful sign-in and 1001 when the popup is dismissed.
     */
    public TaskStatusCallback callback;
    public RelativeLayout cornerBadgeLayout;
    public TextView cornerText;
    public ImageView closeButton;
    public RelativeLayout root;
    public TextView buttonText;
    public LinearLayout subtitleLayout;
    public ViewGroup signButton;
    public FlowCenterLayout stageLayout;
    /**
     * Set by showPopup and cleared to null in onDismiss; the click paths call dismiss on it
     * directly, so they rely on the popup still being shown.
     */
    public PopupController popupDialog;
    public LinearLayout titleLayout;
    /**
     * Starts as the constructor argument and is swapped for the sign-in result's popupInfo when
     * one comes back, after which renderContent redraws from it.
     */
    public PopupInfo popupInfo;

    /**
     * Only stores state; no views exist yet, so renderContent must not run until bindViews has
     * found the containers.
     */
    public SignInPopupView(@NonNull PopupInfo popupInfo, TaskStatusCallback taskStatusCallback) {
        this.popupInfo = popupInfo;
        this.callback = taskStatusCallback;
    }

    /**
     * Action "3" is reported on every call with tabTitle as source; "4" follows only when nothing
     * is shown, that is when popupInfo is null or tabTitle is empty.
     */
    public static void show(Activity activity, String tabTitle, PopupInfo popupInfo, TaskStatusCallback taskStatusCallback) {
        CommercialReporter.report(SignInReportBuilder.create().setAction("3").setSource(tabTitle));
        if (popupInfo != null && !StringUtils2.isEmpty(tabTitle)) {
            SignInPopupView signInPopupView = new SignInPopupView(popupInfo, taskStatusCallback);
            signInPopupView.showPopup(activity);
            return;
        }
        CommercialReporter.report(SignInReportBuilder.create().setAction("4").setSource(tabTitle));
    }

    /**
     * Does nothing when popupInfo or its buttonInfo is null. Numeric fields are sent as strings,
     * so linkType 4 and taskId 12 become "4" and "12". Codes used in this class: "5" from
     * onPrimaryClick, "6" when the sign-in request is sent, "7" on success, "8" on failure, "9" on
     * dismiss.
     */
    public final void reportSignIn(String action) {
        if (this.popupInfo != null && this.popupInfo.buttonInfo != null) {
            CommercialReporter.report(SignInReportBuilder.create()
                    .setAction(action)
                    .setLinkType(String.valueOf(this.popupInfo.buttonInfo.linkType))
                    .setLinkUrl(this.popupInfo.buttonInfo.linkUrl)
                    .setTaskToken(this.popupInfo.taskToken)
                    .setTaskId(String.valueOf(this.popupInfo.taskId))
            );
        }
    }

    /**
     * Draws everything from popupInfo into the bound views; called by bindViews and again after a
     * successful sign-in, each time reporting a show event via trackShow. Returns before touching
     * views when popupInfo or buttonInfo is null, and any exception, such as a bad color string in
     * Color.parseColor, goes to ServiceProvider.reportError instead of propagating, leaving the
     * views partly filled.
     */
    public final void renderContent() {
        try {
            if (this.popupInfo == null || this.popupInfo.buttonInfo == null) {
                return;
            }

            trackShow();

            // The containers are emptied first so a re-render replaces, rather than appends to,
            // the previous titles, subtitles and stage cards.
            this.stageLayout.removeAllViews();
            this.titleLayout.removeAllViews();
            this.subtitleLayout.removeAllViews();

            if (!CollectionUtils3.isEmpty(this.popupInfo.titles)) {
                for (int i = 0; i < this.popupInfo.titles.size(); i++) {
                    // The index goes along so addTitle can shade only the first title; true
                    // selects DYSBTextView.
                    addTitle(this.titleLayout, this.popupInfo.titles.get(i), true, i);
                }
            }

            if (!CollectionUtils3.isEmpty(this.popupInfo.subtitles)) {
                for (TitleInfo titleInfo : this.popupInfo.subtitles) {
                    // false selects a plain TextView for every subtitle.
                    addSubtitle(this.subtitleLayout, titleInfo, false);
                }
            }

            renderStages();

            this.buttonText.setText(this.popupInfo.buttonInfo.buttonText);

            // The badge is shown only for a non-empty cornerText and set GONE otherwise, so a
            // badge from an earlier render disappears if the new popupInfo drops it.
            if (this.popupInfo != null && this.popupInfo.buttonInfo != null && !StringUtils2.isEmpty(this.popupInfo.buttonInfo.cornerText)) {
                this.cornerBadgeLayout.setVisibility(View.VISIBLE);
                this.cornerText.setText(this.popupInfo.buttonInfo.cornerText);
            } else {
                this.cornerBadgeLayout.setVisibility(View.GONE);
            }
        } catch (Throwable th) {
            ServiceProvider.reportError(th);
        }
    }

    /**
     * Reads popupInfo.newUser without a null check, so popupInfo must be set; its only caller
     * trackShow checks that first. The user type is NEW for new users and OLD otherwise, with str
     * as the button type.
     */
    public final void showEvent(String str) {
        ConanReporter.reportShow(ShowMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_BENEFITS_SIGN_POPUP")
                .setElementParams(ConanRequestParams.builder()
                        .setUserType(popupInfo.newUser ? "NEW" : "OLD")
                        .setButtonType(str)
                        .build())
        );
    }

    /**
     * z picks MFYTextView over a plain TextView. Size unit 1 is TypedValue.COMPLEX_UNIT_DIP, so
     * the text is 13dp, and fontColor must parse with Color.parseColor or an
     * IllegalArgumentException reaches renderContent's catch.
     */
    public final void addSubtitle(ViewGroup viewGroup, TitleInfo titleInfo, boolean z) {
        TextView textView;
        if (z) {
            textView = new MFYTextView(viewGroup.getContext());
        } else {
            textView = new TextView(viewGroup.getContext());
        }
        textView.setText(titleInfo.text);
        textView.setTextColor(Color.parseColor(titleInfo.fontColor));
        textView.setTextSize(1, 13.0f);

        viewGroup.addView(textView);
    }

    /**
     * z picks DYSBTextView over a plain TextView, and i is the title's position: index 0 gets the
     * gradient, later titles use their fontColor. Text size is 22 in unit 1,
     * TypedValue.COMPLEX_UNIT_DIP.
     */
    public final void addTitle(ViewGroup viewGroup, TitleInfo titleInfo, boolean z, int i) {
        TextView textView;
        if (z) {
            textView = new DYSBTextView(viewGroup.getContext());
        } else {
            textView = new TextView(viewGroup.getContext());
        }
        if (i == 0) {
            // The first title is painted with a horizontal gradient instead of its font color.
            textView.setTextColor(-7525334);

            // Horizontal gradient from x 0 to 150dp between the two colors; CLAMP keeps the end
            // color for glyphs beyond 150dp.
            LinearGradient linearGradient = new LinearGradient(
                    0.0f,
                    0.0f,
                    ViewUtils2.dp2px(textView.getContext(), 150.0f),
                    0.0f,
                    -7525334,
                    -15924723,
                    Shader.TileMode.CLAMP
            );
            // SRC_IN with the shader paints the gradient only where glyphs are drawn; invalidate
            // forces a redraw with the new paint.
            textView.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            textView.getPaint().setShader(linearGradient);
            textView.invalidate();
        } else {
            textView.setTextColor(Color.parseColor(titleInfo.fontColor));
        }
        textView.setText(titleInfo.text);
        textView.setTextSize(1, 22.0f);

        viewGroup.addView(textView);
    }

    /**
     * Does nothing when popupInfo or buttonInfo is null. linkType 4 sends the popup as JSON to the
     * callback with code 1000 and dismisses, 5 just dismisses, both with code 3; any other value
     * runs the sign-in request and leaves the popup open.
     */
    public final void handleButtonClick() {
        if (this.popupInfo != null && this.popupInfo.buttonInfo != null) {
            int i = this.popupInfo.buttonInfo.linkType;
            if (i == 4) {
                trackClick("MAIN_WATCH_AD");
                if (this.callback != null) {
                    this.callback.onTaskResult(1000, this.popupInfo.toJson().toString());
                }
                this.popupDialog.dismiss(3);
            } else if (i == 5) {
                trackClick("MAIN_TOMORROW");
                this.popupDialog.dismiss(3);
            } else {
                // Ends as the stageIndex of the stage with status 10; stays "" if none matches,
                // and if several match the last wins. Example: statuses 20, 10, 15 give the second
                // stage's stageIndex.
                String str = "";
                for (int i2 = 0; i2 < this.popupInfo.stages.size(); i2++) {
                    StageInfo stage = this.popupInfo.stages.get(i2);
                    if (stage.status == 10) {
                        str = stage.stageIndex;
                    }
                }
                trackClick("MAIN_FIRST_SIGN");
                // Action "6" is reported before the request; the posted tasks report "7" on
                // success or "8" on failure.
                reportSignIn("6");
                HomePopSignInReporter homePopSignInReporter = HomePopSignInReporter.INSTANCE;
                PopupInfo popupInfo2 = this.popupInfo;
                // Both callbacks wrap their work in a TaskRunnable handed to ThreadUtils.post, so
                // toasts, re-rendering and callback calls run in the posted task rather than
                // inside the reporter's callback.
                homePopSignInReporter.report(popupInfo2.taskId, popupInfo2.taskToken, str, new HomePopSignInCallback() {

                    public class SignInErrorTask extends TaskRunnable {
                        public SignInErrorTask() {
                        }

                        @Override
                        public void doTask() {
                            // errorCode and errorMsg are ignored; the user gets a fixed failure
                            // toast and action "8" is reported.
                            ToastUtils.showToast("签到失败，请稍后重试");
                            SignInPopupView.this.reportSignIn("8");
                        }
                    }


                    public class SignInSuccessTask extends TaskRunnable {
                        final HomePopSignInReportResultData result;

                        public SignInSuccessTask(HomePopSignInReportResultData homePopSignInReportResultData) {
                            this.result = homePopSignInReportResultData;
                        }

                        @Override
                        public void doTask() {
                            HomePopSignInReportResultData homePopSignInReportResultData = this.result;
                            // The reward toast appears only without popUp and with a positive
                            // amount; its icon follows dark mode and the text is "+" plus the
                            // amount, e.g. 30 gives "+30".
                            if (homePopSignInReportResultData.popUp == null && homePopSignInReportResultData.getAmount() > 0) {
                                ToastUtils.showRewardToast(ThemeUtils.isDarkMode() ? WelfareDrawables.rewardToastIconDark : WelfareDrawables.rewardToastIcon, "+".concat(String.valueOf(this.result.getAmount())), "完成任务奖励", 0, "");
                            } else {
                                // Reached when popUp is set or amount is 0 or less; a two-icon
                                // toast is shown only if popUp has a toastWithIconStyle with
                                // exactly two contents, using entries 0 and 1. With popUp null and
                                // amount 0 no toast appears.
                                Popup popup = this.result.popUp;
                                if (popup != null) {
                                    ToastInfo toastInfo = popup.toastWithIconStyle;
                                    if (toastInfo != null && CollectionUtils3.isNotEmpty(toastInfo.toastContents) && this.result.popUp.toastWithIconStyle.toastContents.size() == 2) {
                                        ToastUtils.showTwoIconToast(this.result.popUp.toastWithIconStyle.toastContents.get(0).icon, this.result.popUp.toastWithIconStyle.toastContents.get(0).text, this.result.popUp.toastWithIconStyle.title, this.result.popUp.toastWithIconStyle.toastContents.get(1).icon, this.result.popUp.toastWithIconStyle.toastContents.get(1).text);
                                    }
                                }
                            }
                            // The coin sound depends only on the result's flag, not on which toast
                            // was shown.
                            if (this.result.getNeedCoinSound()) {
                                CoinSoundPlayer.play();
                            }
                            // A returned popupInfo replaces the current one and the popup redraws
                            // in place; the callback then gets 1004 and action "7" is reported
                            // from the new popupInfo.
                            PopupInfo popupInfo = this.result.popupInfo;
                            if (popupInfo != null) {
                                SignInPopupView.this.popupInfo = popupInfo;
                                SignInPopupView.this.renderContent();
                            }
                            if (SignInPopupView.this.callback != null) {
                                SignInPopupView.this.callback.onTaskResult(1004, "");
                            }
                            SignInPopupView.this.reportSignIn("7");
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull HomePopSignInReportResultData homePopSignInReportResultData) {
                        ThreadUtils.post(new SignInSuccessTask(homePopSignInReportResultData));
                    }

                    @Override
                    public void onError(int errorCode, @Nullable String errorMsg) {
                        ThreadUtils.post(new SignInErrorTask());
                    }
                });
            }
        }
    }

    /**
     * Does nothing for a null popupInfo or empty stages. Each card is 74dp tall; the last is 126dp
     * wide and the rest 59dp, so seven stages give six narrow cards and one wide one.
     */
    public final void renderStages() {
        if (this.popupInfo != null && !CollectionUtils3.isEmpty(this.popupInfo.stages)) {
            for (int i = 0; i < this.popupInfo.stages.size(); i++) {
                // Inflated without attaching, so the item joins stageLayout only through addView
                // at the end of the iteration.
                LinearLayout linearLayout = (LinearLayout) ViewUtils2.inflateLayout(this.stageLayout, WelfareLayoutIds.signInStageItem, false);
                RelativeLayout relativeLayout = linearLayout.findViewById(WelfareViewIds.stageItemLayout);
                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                // The last stage is drawn wider than the others.
                if (i == this.popupInfo.stages.size() - 1) {
                    layoutParams.width = ViewUtils2.dp2px(this.stageLayout.getContext(), 126.0f);
                } else {
                    layoutParams.width = ViewUtils2.dp2px(this.stageLayout.getContext(), 59.0f);
                }
                layoutParams.height = ViewUtils2.dp2px(this.stageLayout.getContext(), 74.0f);

                relativeLayout.setLayoutParams(layoutParams);

                LinearLayout imageBadge = linearLayout.findViewById(WelfareViewIds.stageBadge);
                ViewGroup bgImage = linearLayout.findViewById(WelfareViewIds.stageBackground);
                TextView stageTitle = linearLayout.findViewById(WelfareViewIds.stageTitle);
                TextView stageAmount = linearLayout.findViewById(WelfareViewIds.stageAmount);
                ImageView activityIcon = linearLayout.findViewById(WelfareViewIds.stageIcon);
                ImageView activityImage = linearLayout.findViewById(WelfareViewIds.additionalRewardImage);
                ImageView stageAdditionalRewardMask = linearLayout.findViewById(WelfareViewIds.additionalRewardMask);

                StageInfo stageInfo = this.popupInfo.stages.get(i);
                stageTitle.setText(String.valueOf(stageInfo.title));
                // The current stage (status 10) gets a bold white title and the current badge and
                // card backgrounds; all others use the default drawables and #9C9C9C.
                stageTitle.setTypeface(isStageCurrent(stageInfo) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                stageTitle.setTextColor(Color.parseColor(isStageCurrent(stageInfo) ? "#FFFFFF" : "#9C9C9C"));
                stageAmount.setText(String.valueOf(stageInfo.amount));
                imageBadge.setBackground(ContextCompat.getDrawable(this.stageLayout.getContext(), isStageCurrent(stageInfo) ? WelfareDrawables.stageBadgeCurrentBg : WelfareDrawables.stageBadgeDefaultBg));
                bgImage.setBackground(ContextCompat.getDrawable(this.stageLayout.getContext(), isStageCurrent(stageInfo) ? WelfareDrawables.stageCurrentBg : WelfareDrawables.stageDefaultBg));

                // Image and mask are shown only when extParam has a non-empty additionalRewardUrl,
                // which Glide then loads into the image; otherwise both are GONE.
                if (stageInfo.extParam == null || StringUtils2.isEmpty(stageInfo.extParam.additionalRewardUrl)) {
                    stageAdditionalRewardMask.setVisibility(View.GONE);
                    activityImage.setVisibility(View.GONE);

                } else {
                    stageAdditionalRewardMask.setVisibility(View.VISIBLE);
                    activityImage.setVisibility(View.VISIBLE);

                    Glide.with(activityImage.getContext()).load(stageInfo.extParam.additionalRewardUrl).into(activityImage);
                }

                // Statuses 15 and 20 count as locked and dim the badge to half opacity; each
                // render inflates new items, so a dimmed badge does not carry over.
                if (isStageLocked(stageInfo)) {
                    imageBadge.setAlpha(0.5f);
                }

                this.stageLayout.addView(linearLayout);
            }
        }
    }

    /**
     * Status 10 means current, 15 and 20 locked; a stage matching neither is drawn with default
     * backgrounds at full opacity.
     */
    public final boolean isStageLocked(StageInfo stageInfo) {
        int i = stageInfo.status;
        return i == 15 || i == 20;
    }

    public final boolean isStageCurrent(StageInfo stageInfo) {
        return stageInfo.status == 10;
    }

    /**
     * isFastDoubleClick drops rapid repeat taps before either button is handled. Close reports
     * CLOSE and dismisses with code 4, unlike the code 3 used by the sign-button paths; clicks
     * from other views are ignored.
     */
    @Override
    public void onClick(View view) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (view == this.closeButton) {
            trackClick("CLOSE");
            this.popupDialog.dismiss(4);
        } else if (view == this.signButton) {
            handleButtonClick();
        }
    }

    /**
     * Skipped when popupInfo is null; uses the same element and page names as showEvent, with str
     * as the button type.
     */
    public final void trackClick(String str) {
        if (this.popupInfo == null) {
            return;
        }

        ConanReporter.reportClick(ClickMetaData.obtain()
                .setElementName("TUBE_BENEFITS_SIGN_POPUP")
                .setPageName("TUBE_BENEFITS")
                .setElementParams(ConanRequestParams.builder()
                        .setButtonType(str)
                        .setUserType(this.popupInfo.newUser ? "NEW" : "OLD")
                        .build())
        );
    }

    /**
     * Uses the same linkType-to-label mapping as handleButtonClick, so a show and its later click
     * carry the same button type: 4 MAIN_WATCH_AD, 5 MAIN_TOMORROW, anything else MAIN_FIRST_SIGN.
     */
    public final void trackShow() {
        if (this.popupInfo != null && this.popupInfo.buttonInfo != null) {
            int i = this.popupInfo.buttonInfo.linkType;
            if (i == 4) {
                showEvent("MAIN_WATCH_AD");
            } else if (i == 5) {
                showEvent("MAIN_TOMORROW");
            } else {
                showEvent("MAIN_FIRST_SIGN");
            }
        }
    }

    /**
     * Runs from onViewCreated once the popup layout exists; it must find every container before
     * renderContent, which it calls last. The root is made non-clickable.
     */
    public void bindViews(View view) {
        this.root = view.findViewById(WelfareViewIds.signInRoot);
        this.root.setClickable(false);
        this.signButton = view.findViewById(WelfareViewIds.signButton);
        this.closeButton = view.findViewById(WelfareViewIds.closeButton);
        this.titleLayout = view.findViewById(WelfareViewIds.titleContainer);
        this.subtitleLayout = view.findViewById(WelfareViewIds.subtitleContainer);
        this.stageLayout = view.findViewById(WelfareViewIds.stageContainer);
        this.buttonText = view.findViewById(WelfareViewIds.buttonText);
        this.cornerText = view.findViewById(WelfareViewIds.cornerText);
        this.cornerBadgeLayout = view.findViewById(WelfareViewIds.cornerBadge);

        // One listener serves both buttons; onClick tells them apart by view identity.
        ViewUtils2.setClickListeners(this, this.closeButton, this.signButton);

        // Left-to-right five-stop orange gradient for the sign button, replacing the background
        // from the layout.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(
                new int[]{
                        Color.parseColor("#FF8F29"),
                        Color.parseColor("#FF8F29"),
                        Color.parseColor("#FF882C"),
                        Color.parseColor("#FF7535"),
                        Color.parseColor("#FF603F")
                }
        );

        // The eight values are the x and y radii of the four corners, so all corners round by
        // 12dp.
        float round = ViewUtils2.dp2px(this.signButton.getContext(), 12.0f);
        gradientDrawable.setCornerRadii(
                new float[]{
                        round, round, round, round, round, round, round, round
                }
        );

        this.signButton.setBackground(gradientDrawable);

        renderContent();
    }

    /**
     * Passes "dailySignIn" to the builder, uses the signInPopup layout and a #CC000000 backdrop;
     * the view listener binds and renders once the view is created.
     */
    public void showPopup(Activity activity) {
        this.popupDialog = new PopupBuilder(activity, "dailySignIn")
                .setViewListener(
                        new PopupViewListener() {
                            @Override
                            public int getLayoutId() {
                                return WelfareLayoutIds.signInPopup;
                            }

                            @Override
                            public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
                                super.onViewCreated(popupController, view);
                                bindViews(view);
                            }
                        }
                )
                .setListener(
                        new PopupListener() {
                            @Override
                            public void onDismiss(@NonNull PopupController popupController, int i) {
                                // Clears the controller reference first, then reports "9" and
                                // sends 1001 to the callback whichever way the popup closed.
                                SignInPopupView.this.popupDialog = null;
                                SignInPopupView.this.reportSignIn("9");
                                if (SignInPopupView.this.callback != null) {
                                    SignInPopupView.this.callback.onTaskResult(1001, "");
                                }
                            }

                            @Override
                            public void onPrimaryClick(@NonNull PopupController popupController) {
                                // As with every reportSignIn, nothing is reported without
                                // buttonInfo.
                                SignInPopupView.this.reportSignIn("5");
                            }

                            @Override
                            public void onBeforeShow(PopupController popupController) {
                                // The remaining lifecycle hooks delegate to PopupListenerDefaults
                                // with this listener.
                                PopupListenerDefaults.onBeforeShow(this, popupController);
                            }

                            @Override
                            public void onAfterShow(PopupController popupController) {
                                PopupListenerDefaults.onAfterShow(this, popupController);
                            }

                            @Override
                            public void onDiscard(PopupController popupController) {
                                PopupListenerDefaults.onDiscard(this, popupController);
                            }

                            @Override
                            public void onBeforeDismiss(PopupController popupController, int i) {
                                PopupListenerDefaults.onBeforeDismiss(this, popupController, i);
                            }
                        })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .build();
    }
}
