/*
 * Shows a reward-received popup for a finished task, filling the title, coin amount, unit and
 * button from DialogInfo and its PopupInfo, and reports what the user does to analytics. The
 * static entry checks the activity and data, then builds the dialog through KwaiDialogBuilder.
 * Once the layout is inflated, onViewCreate looks up the views, styles the button, binds the data
 * and logs the show. Clicks go either to close handling or to confirm handling; each path calls
 * the listener with a result code, sends a performance report with a status string, then
 * dismisses. The view fields stay null until onViewCreate runs, so bindData and onClick rely on it
 * running first.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class GoldCoinAwardPopupDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    private static final String TAG = "GoldCoinAwardPopupDialog";
    /**
     * May be null, and every call checks it first; result codes passed are 1000 for the ad link,
     * 1002 for the hot tab link, and 1001 for close or dismiss reason 1.
     */
    private IDialogListener mListener;
    /**
     * Assigned from the builder's show() result; the click handler and onViewCreate dismiss
     * through it.
     */
    private Popup mPopup;

    private ImageView mCloseImage;
    private TextView mNewUserBtn;
    private PopupInfo mPopupInfo;
    private TextView mAmount;
    private TextView mTitle;
    private TextView mUnit;
    private DialogInfo mDialogInfo;

    /**
     * Dereferences dialogInfo directly, so callers must pass a non-null value, as
     * showGoldCoinAwardDialog ensures.
     */
    private GoldCoinAwardPopupDialog(DialogInfo dialogInfo, IDialogListener listener) {
        this.mDialogInfo = dialogInfo;
        this.mPopupInfo = dialogInfo.popupInfo;
        this.mListener = listener;
    }

    /**
     * Each text is replaced only when its source string is non-empty; otherwise the layout's own
     * text stays. Font loads are wrapped in catch blocks, so a missing asset only logs and the
     * default typeface remains.
     */
    private void bindData() {
        if (!StringUtil.isNullString(this.mPopupInfo.title)) {
            this.mTitle.setText(this.mPopupInfo.title);
        }
        try {
            this.mTitle.setTypeface(Typeface.createFromAsset(this.mTitle.getContext().getAssets(), "fonts/Douyin_Sans.ttf"));
        } catch (Throwable th) {
            Logger2.logError(TAG, th.getMessage());
        }
        // The solid colour equals the gradient's start colour, so text drawn before the shader
        // takes effect looks the same.
        this.mTitle.setTextColor(-7525334);
        // The gradient runs horizontally from x=0 to 200dp; with CLAMP, any text wider than that
        // keeps the end colour past 200dp.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, ViewUtils.dip2px(this.mTitle.getContext(), 200.0f), 0.0f, -7525334, -15924723, Shader.TileMode.CLAMP);
        this.mTitle.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.mTitle.getPaint().setShader(linearGradient);
        // The xfermode and shader change the TextView's own Paint, so invalidate is needed to
        // redraw with them.
        this.mTitle.invalidate();
        if (!StringUtil.isNullString(this.mPopupInfo.buttonInfo.buttonText)) {
            this.mNewUserBtn.setText(this.mPopupInfo.buttonInfo.buttonText);
        }
        if (!StringUtil.isNullString(this.mDialogInfo.amount)) {
            this.mAmount.setText(this.mDialogInfo.amount);
            // The amount font is applied only when an amount is present; an empty amount keeps
            // both the layout text and the default typeface.
            try {
                this.mAmount.setTypeface(Typeface.createFromAsset(this.mAmount.getContext().getAssets(), "fonts/AvenirNext-Boldltalic.ttf"));
            } catch (Throwable th2) {
                Logger.printStackTrace(th2);
            }
        }
        if (!StringUtil.isNullString(this.mPopupInfo.unit)) {
            this.mUnit.setText(this.mPopupInfo.unit);
        }
    }

    /**
     * Uses the same page and element names as logShow, adding the button name so each click can be
     * told apart.
     */
    private void logClick(String buttonName) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_BENEFITS").setElementName("TUBE_TASK_COMPLETE_POPUP").setElementParams(ConanLogExpParam.obtain().setTaskId(this.mDialogInfo.taskId).setTaskName(this.mDialogInfo.taskName).setButtonName(buttonName).build()));
    }

    private void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_BENEFITS").setElementName("TUBE_TASK_COMPLETE_POPUP").setElementParams(ConanLogExpParam.obtain().setTaskId(this.mDialogInfo.taskId).setTaskName(this.mDialogInfo.taskName).build()));
    }

    /**
     * Acts only when buttonInfo.status is 0. linkType 4 sends code 1000 with report status "3".
     * linkType 1 with linkUrl "hotTab", compared ignoring case, sends 1002 with status "2". Any
     * other combination sends nothing, but onClick still dismisses the popup.
     */
    private void notifyConfirmAction() {
        PopupInfo popupInfo = this.mPopupInfo;
        if (popupInfo == null || popupInfo.buttonInfo.status != 0) {
            return;
        }
        ButtonInfo buttonInfo = this.mPopupInfo.buttonInfo;
        int i = buttonInfo.linkType;
        if (i == 4) {
            logClick("WATCH_AD");
            if (this.mListener != null) {
                this.mListener.onSuccess(1000, "");
            }
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("3").setDialogInfo(this.mDialogInfo.toJson().toString()).setTaskId(String.valueOf(this.mPopupInfo.taskId)).setLinkUrl(this.mPopupInfo.buttonInfo.linkUrl).setLinkType(this.mPopupInfo.buttonInfo.linkType));
        } else if (i == 1 && "hotTab".equalsIgnoreCase(buttonInfo.linkUrl)) {
            logClick("WATCH_TUBE");
            if (this.mListener != null) {
                this.mListener.onSuccess(1002, "");
            }
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("2").setDialogInfo(this.mDialogInfo.toJson().toString()).setTaskId(String.valueOf(this.mPopupInfo.taskId)).setLinkUrl(this.mPopupInfo.buttonInfo.linkUrl).setLinkType(this.mPopupInfo.buttonInfo.linkType));
        }
    }

    private void show(Activity activity) {
        // The view-state callback supplies the layout and hands the inflated view to onViewCreate;
        // this object is also the visibility listener.
        this.mPopup = new KwaiDialogBuilder(activity, "rewardReceiveSuccessV1").setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.gold_coin_award_dialog;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                super.onViewCreated(popup, view);
                GoldCoinAwardPopupDialog.this.onViewCreate(view);
            }
        }).setBackground(new ColorDrawable(Color.parseColor("#CC000000"))).setOnVisibilityListener(this).show();
    }

    /**
     * Prefers the given activity and falls back to the current foreground one when it is null.
     */
    public static void showGoldCoinAwardDialog(Activity activity, DialogInfo dialogInfo, IDialogListener iDialogListener) {
        // Fall back to the current foreground activity when none is given
        Activity targetActivity = activity != null ? activity : ActivityContext.getInstance().getCurrentOptimizeActivity();
        // Returns silently, with no listener callback, when there is no live activity or no popup
        // data.
        if (targetActivity == null || targetActivity.isFinishing() || dialogInfo == null || dialogInfo.popupInfo == null) {
            return;
        }
        new GoldCoinAwardPopupDialog(dialogInfo, iDialogListener).show(targetActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Drops rapid repeat taps completely, so no callback, report or dismiss happens for them.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Only the close image and the button have this listener bound, so every other click here
        // comes from the button.
        if (view == this.mCloseImage) {
            IDialogListener iDialogListener = this.mListener;
            if (iDialogListener != null) {
                iDialogListener.onSuccess(1001, "");
            }
            logClick("CLOSE");
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("4").setDialogInfo(this.mDialogInfo.toJson().toString()).setTaskId(String.valueOf(this.mPopupInfo.taskId)).setLinkUrl(this.mPopupInfo.buttonInfo.linkUrl).setLinkType(this.mPopupInfo.buttonInfo.linkType));
        } else {
            notifyConfirmAction();
        }
        // Both paths dismiss with reason 3. onDismiss reports only reason 1, so a click is not
        // counted a second time as a close.
        this.mPopup.dismiss(3);
    }

    /**
     * Each visibility callback forwards to PopupVisibilityNotifier: discard goes to destroy,
     * dismiss to showAt, dismiss-before-animation to dismissAt, pending to dismiss, show to
     * create, and show-after-animation to show.
     */
    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
    public void onDismiss(@NonNull Popup popup, int i) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, i);
        // A dismiss with reason 1 counts as a close: the listener gets 1001 and the report uses
        // status "5".
        if (i == 1) {
            IDialogListener iDialogListener = this.mListener;
            if (iDialogListener != null) {
                iDialogListener.onSuccess(1001, "");
            }
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("5").setDialogInfo(this.mDialogInfo.toJson().toString()).setTaskId(String.valueOf(this.mPopupInfo.taskId)).setLinkUrl(this.mPopupInfo.buttonInfo.linkUrl).setLinkType(this.mPopupInfo.buttonInfo.linkType));
        }
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
    public void onDismissBeforeAnim(Popup popup, int i) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, i);
    }

    /**
     * Runs from the builder's onViewCreated callback once the layout is inflated, and fills every
     * view field that the click handling and bindData use.
     */
    public void onViewCreate(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.new_user_bg);
        // The background and icon are made non-clickable so that only the close image and the
        // button react to taps.
        constraintLayout.setClickable(false);
        ImageView imageView = (ImageView) view.findViewById(R.id.gold_icon);
        imageView.setClickable(false);
        this.mCloseImage = (ImageView) view.findViewById(R.id.new_user_close);
        this.mNewUserBtn = (TextView) view.findViewById(R.id.btn_text);
        this.mTitle = (TextView) view.findViewById(R.id.new_user_title);
        this.mAmount = (TextView) view.findViewById(R.id.amount);
        this.mUnit = (TextView) view.findViewById(R.id.unit);
        if (this.mPopupInfo != null) {
            constraintLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            this.mCloseImage.setVisibility(View.VISIBLE);
            this.mNewUserBtn.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // Five stops are spread evenly across the button, at 0, 25, 50, 75 and 100 percent of
            // its width. The first two are equal, so the colour is flat across the left quarter
            // before shifting.
            gradientDrawable.setColors(new int[]{Color.parseColor("#FF8F29"), Color.parseColor("#FF8F29"), Color.parseColor("#FF882C"), Color.parseColor("#FF7535"), Color.parseColor("#FF603F")});
            float dip2px = ViewUtils.dip2px(this.mNewUserBtn.getContext(), 12.0f);
            // The eight values are an x and y radius for each of the four corners, all 12dp, so
            // every corner gets the same rounding.
            gradientDrawable.setCornerRadii(new float[]{dip2px, dip2px, dip2px, dip2px, dip2px, dip2px, dip2px, dip2px});
            this.mNewUserBtn.setBackground(gradientDrawable);
            ViewUtils.bindOnClickListener(this, this.mCloseImage, this.mNewUserBtn);
            bindData();
            // The show is logged only after the data is bound; the performance report then follows
            // with status "1".
            logShow();
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("1").setDialogInfo(this.mDialogInfo.toJson().toString()).setTaskId(String.valueOf(this.mPopupInfo.taskId)).setLinkUrl(this.mPopupInfo.buttonInfo.linkUrl).setLinkType(this.mPopupInfo.buttonInfo.linkType));
            return;
        }
        // Closes the popup straight away with reason 3 when there is no popup data to show.
        this.mPopup.dismiss(3);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
    public void onShow(Popup popup) {
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnVisibilityListener
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }
}
