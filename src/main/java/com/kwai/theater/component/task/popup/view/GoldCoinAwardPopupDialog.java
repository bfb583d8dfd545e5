/*
 * Shows a reward-received popup built from a DialogInfo and its PopupInfo, filling in the title,
 * amount and unit, and turns taps into listener result codes and report events.
 * showGoldCoinAwardDialog checks the activity and the data. show then builds a KwaiDialogBuilder
 * popup whose view callback hands the inflated view to onViewCreate, which looks up views, styles
 * the button, binds clicks and data, and logs the show. The exits are onClick and onDismiss: the
 * close image reports 1001 and status "4", the button goes through notifyConfirmAction, and a
 * dismiss with result 1 reports 1001 and status "5". The view fields are set only inside
 * onViewCreate, so click handling relies on the layout having been created.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwad.library.solder.lib.a_2;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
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
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

/**
 * 金币到账弹窗
 */
public class GoldCoinAwardPopupDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {

    private static final String TAG = "GoldCoinAwardPopupDialog";
    private final PopupInfo mPopupInfo;
    private final IDialogListener mListener;
    private final DialogInfo mDialogInfo;

    /**
     * Assigned from the builder's show() in show; onClick dismisses through it.
     */
    private Popup mPopup;

    private ImageView mCloseImage;
    private TextView mNewUserBtn;
    private TextView mTitle;
    private TextView mAmount;
    private TextView mUnit;

    private GoldCoinAwardPopupDialog(DialogInfo dialogInfo, IDialogListener listener) {
        mDialogInfo = dialogInfo;
        // The factory rejects a null popupInfo, and the constructor is private, so this field is
        // non-null for every instance.
        mPopupInfo = dialogInfo.popupInfo;
        mListener = listener;
    }

    public static void showGoldCoinAwardDialog(Activity activity, DialogInfo dialogInfo,
                                               IDialogListener listener) {
        // Falls back to the framework's current activity when the caller passes null. If that is
        // also null or finishing, or the data lacks a popupInfo, nothing is shown and the listener
        // is never called.
        Activity currentActivity = activity != null ? activity : ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (currentActivity == null || currentActivity.isFinishing() || dialogInfo == null || dialogInfo.popupInfo == null) {
            return;
        }
        new GoldCoinAwardPopupDialog(dialogInfo, listener).show(currentActivity);
    }


    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick flags are dropped entirely: no listener call, no report,
        // and the popup stays open.
        if (ViewUtils.isFastClick()) {
            return;
        }

        // Only the close image and the button carry this listener. The close image sends 1001,
        // logs "CLOSE" and reports status "4"; any other tap goes to notifyConfirmAction.
        if (v == mCloseImage) {
            if (mListener != null) {
                mListener.onSuccess(1001, "");
            }
            logClick("CLOSE");
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("4").setDialogInfo(mDialogInfo.toJson().toString()).setTaskId(String.valueOf(mPopupInfo.taskId)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setLinkType(mPopupInfo.buttonInfo.linkType));
        } else {
            notifyConfirmAction();
        }
        // Both branches dismiss with result 3, which is not 1, so onDismiss does not send a second
        // 1001 or the status "5" report.
        mPopup.dismiss(3);
    }

    /**
     * The lifecycle callbacks run OnVisibilityListener's defaults.
     */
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
        // This class itself only dismisses with 3, so result 1 comes from the popup framework. It
        // is treated like a close: the listener gets 1001 and the report uses status "5".
        if (result == 1) {
            if (mListener != null) {
                mListener.onSuccess(1001, "");
            }
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("5").setDialogInfo(mDialogInfo.toJson().toString()).setTaskId(String.valueOf(mPopupInfo.taskId)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setLinkType(mPopupInfo.buttonInfo.linkType));
        }
    }

    private void show(Activity activity) {
        // Builds the popup over a mostly opaque black background, registers this object for
        // visibility callbacks and keeps the returned Popup. The adapter below supplies the layout
        // and passes the created view to onViewCreate.
        mPopup = new KwaiDialogBuilder(activity, "rewardReceiveSuccessV1")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

                    @Override
                    public int getLayoutId() {
                        return R.layout.gold_coin_award_dialog;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        super.onViewCreated(popup, view);
                        onViewCreate(view);
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setOnVisibilityListener(GoldCoinAwardPopupDialog.this)
                .show();

    }

    public void onViewCreate(View contentView) {
        // The casts assume gold_coin_award_dialog holds these ids with these view types. The
        // background and icon are made non-clickable and get no listener.
        ConstraintLayout goldCoinLayout = (ConstraintLayout) contentView.findViewById(R.id.new_user_bg);
        goldCoinLayout.setClickable(false);
        ImageView goldIcon = (ImageView) contentView.findViewById(R.id.gold_icon);
        goldIcon.setClickable(false);
        mCloseImage = (ImageView) contentView.findViewById(R.id.new_user_close);
        mNewUserBtn = (TextView) contentView.findViewById(R.id.btn_text);
        mTitle = (TextView) contentView.findViewById(R.id.new_user_title);
        mAmount = contentView.findViewById(R.id.amount);
        mUnit = contentView.findViewById(R.id.unit);
        // For instances made by showGoldCoinAwardDialog, mPopupInfo is never null, so this branch
        // is the one that runs.
        if (mPopupInfo != null) {
            goldCoinLayout.setVisibility(View.VISIBLE);
            goldIcon.setVisibility(View.VISIBLE);
            mCloseImage.setVisibility(View.VISIBLE);
            mNewUserBtn.setVisibility(View.VISIBLE);

            // 文案背景色
            GradientDrawable drawable = new GradientDrawable();
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // Five stops run left to right; the first two are equal, so the left part stays flat
            // before shading toward the red end.
            drawable.setColors(new int[]{Color.parseColor("#FF8F29"), Color.parseColor("#FF8F29"), Color.parseColor("#FF882C"), Color.parseColor("#FF7535"), Color.parseColor("#FF603F")});
            float radius = ViewUtils.dip2px(mNewUserBtn.getContext(), 12);
            // Eight values give an x and y radius for each of the four corners, all 12dp.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            mNewUserBtn.setBackground(drawable);

            ViewUtils.bindOnClickListener(this, mCloseImage, mNewUserBtn);

            // The status "1" report is sent after the data is bound, each time the view is
            // created.
            bindData();
            logShow();
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("1").setDialogInfo(mDialogInfo.toJson().toString()).setTaskId(String.valueOf(mPopupInfo.taskId)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setLinkType(mPopupInfo.buttonInfo.linkType));
        } else {
            mPopup.dismiss(3);
        }
    }

    private void bindData() {
        // An empty title keeps whatever text the layout defines.
        if (!StringUtil.isNullString(mPopupInfo.title)) {
            mTitle.setText(mPopupInfo.title);
        }
        // If the font asset fails to load, the error is caught and logged and the title keeps its
        // previous typeface.
        try {
            Typeface regular = Typeface.createFromAsset(mTitle.getContext().getAssets(),
                    "fonts/Douyin_Sans.ttf");
            mTitle.setTypeface(regular);
        } catch (Throwable e) {
            a_2.a(TAG, e.getMessage());
        }
        mTitle.setTextColor(0xFF8D2C2A);
        // The shader paints the title with a horizontal gradient over its first 200dp, clamped to
        // the darker end color beyond that. The solid text color set above matches the gradient's
        // start color.
        LinearGradient gradient = new LinearGradient(0, 0, ViewUtils.dip2px(mTitle.getContext(), 200), 0, 0xFF8D2C2A, 0xFF0D020D, Shader.TileMode.CLAMP);
        mTitle.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mTitle.getPaint().setShader(gradient);
        // Changing the Paint directly does not trigger a redraw, so the invalidate call is needed
        // for the shader to show.
        mTitle.invalidate();

        // buttonInfo is read without a null check here and in every report, so a PopupInfo without
        // buttonInfo ends in a NullPointerException.
        if (!StringUtil.isNullString(mPopupInfo.buttonInfo.buttonText)) {
            mNewUserBtn.setText(mPopupInfo.buttonInfo.buttonText);
        }

        // The amount comes from DialogInfo while the unit comes from PopupInfo. The amount font is
        // applied only when an amount is present.
        if (!StringUtil.isNullString(mDialogInfo.amount)) {
            mAmount.setText(mDialogInfo.amount);
            try {
                Typeface regular = Typeface.createFromAsset(mAmount.getContext().getAssets(),
                        "fonts/AvenirNext-Boldltalic.ttf");
                mAmount.setTypeface(regular);
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
        }
        if (!StringUtil.isNullString(mPopupInfo.unit)) {
            mUnit.setText(mPopupInfo.unit);
        }
    }

    private void logShow() {
        // Show and click events share fixed page and element names and take the task id and name
        // from DialogInfo, not from PopupInfo.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_TASK_COMPLETE_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTaskId(mDialogInfo.taskId)
                        .setTaskName(mDialogInfo.taskName)
                        .build())
        );
    }

    private void logClick(String buttonName) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_TASK_COMPLETE_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTaskId(mDialogInfo.taskId)
                        .setTaskName(mDialogInfo.taskName)
                        .setButtonName(buttonName)
                        .build())
        );
    }

    private void notifyConfirmAction() {
        // Only a button status of 0 acts. Otherwise the tap only dismisses, through onClick, with
        // no listener call, log or report.
        if (mPopupInfo != null && mPopupInfo.buttonInfo.status == 0) {
            // linkType 4 sends listener code 1000, logs "WATCH_AD" and reports status "3".
            // linkType 1 with linkUrl "hotTab" in any case (so "HOTTAB" matches) sends 1002, logs
            // "WATCH_TUBE" and reports status "2". Any other pair does nothing.
            int linkType = mPopupInfo.buttonInfo.linkType;

            // 点击事件，广告视频链接
            if (linkType == 4) {
                logClick("WATCH_AD");
                if (mListener != null) {
                    mListener.onSuccess(1000, "");
                }
                KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("3").setDialogInfo(mDialogInfo.toJson().toString()).setTaskId(String.valueOf(mPopupInfo.taskId)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setLinkType(mPopupInfo.buttonInfo.linkType));
            }
            // 点击事件，追剧(追号)
            else if (linkType == 1 && "hotTab".equalsIgnoreCase(mPopupInfo.buttonInfo.linkUrl)) {
                logClick("WATCH_TUBE");
                if (mListener != null) {
                    mListener.onSuccess(1002, "");
                }
                KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("2").setDialogInfo(mDialogInfo.toJson().toString()).setTaskId(String.valueOf(mPopupInfo.taskId)).setLinkUrl(mPopupInfo.buttonInfo.linkUrl).setLinkType(mPopupInfo.buttonInfo.linkType));
            }
        }
    }
}
