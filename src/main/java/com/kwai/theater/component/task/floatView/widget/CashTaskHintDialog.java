/*
 * Shows a modal red-packet task dialog over an activity and reports the user's choice to a
 * TaskHintDialogListener. Once the base dialog has built the layout, onViewCreate turns the host's
 * navigation bar black and wires the close button, action button, card and root view to one click
 * handler. It then fills the texts from the task's dialog info, starts a breathing animation on
 * the action button and logs an exposure. Each click path logs a button type, calls onConfirm or
 * onCancel and dismisses, and dismiss puts the saved navigation bar colour back. Touches outside
 * do not cancel the dialog, and back press counts as a cancel.
 */
package com.kwai.theater.component.task.floatView.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.task.scheme.model.TaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.utility.ViewUtils;

public class CashTaskHintDialog extends BaseKSAlertDialog implements View.OnClickListener {
    @NonNull
    private final TaskHintDialogListener mDialogListener;
    /**
     * Supplies showTime, which picks the action button image, and the dialog info read below.
     */
    private final TaskInfo mTaskInfo;
    private final Activity mActivity;
    /**
     * Read once from the task in the constructor; bindData dereferences it without a check, so the
     * task must carry dialog info before the view is created.
     */
    private final TaskDialogInfo mTaskDialogInfo;

    private TextView mTaskTip;
    private LinearLayout mTaskLayout;
    private ImageView mTaskActionButton;
    private FrameLayout mTaskRedPacketBg;
    private TextView mTitle;
    private ImageView mCloseImage;
    /**
     * Kept so onDetachedFromWindow can stop the endless animation and drop it.
     */
    private ScaleAnimation mBreathAnimation;

    /**
     * Saved navigation bar colour of the host window; mNavigationBarColorSaved tells whether it
     * holds a value, so dismiss restores only after onViewCreate changed it.
     */
    private int mNavigationBarColor;
    private boolean mNavigationBarColorSaved;

    public CashTaskHintDialog(
            final Activity activity,
            @NonNull TaskInfo taskInfo,
            @NonNull TaskHintDialogListener dialogListener) {
        super(activity);
        // Sets the activity as the dialog's owner; the same activity's window is the one whose
        // navigation bar colour is saved and restored.
        setOwnerActivity(activity);
        mActivity = activity;
        mTaskInfo = taskInfo;
        mTaskDialogInfo = taskInfo.taskDialogInfo;
        mDialogListener = dialogListener;
    }

    /**
     * Needs mTaskActionButton to be assigned already, which is why onViewCreate finds the views
     * before calling it.
     */
    private void bindData() {
        mTitle = findViewById(R.id.red_packet_title);
        View mTaskTitle = findViewById(R.id.task_root);
        mTaskTitle.setOnClickListener(this);
        TextView mTaskValue = findViewById(R.id.red_packet_task_value);
        TextView mTaskUnit = findViewById(R.id.red_packet_task_unit);
        mTaskTip = findViewById(R.id.red_packet_task_tips);
        mTaskLayout = findViewById(R.id.task_value_layout);

        // Each text is applied only when non-empty, so null or empty fields leave the layout's
        // default text in place.
        if (!TextUtils.isEmpty(mTaskDialogInfo.title)) {
            mTitle.setText(mTaskDialogInfo.title);
        }

        if (!TextUtils.isEmpty(mTaskDialogInfo.taskValue)) {
            mTaskValue.setText(mTaskDialogInfo.taskValue);
            // If the font asset cannot be loaded, the error is logged and the value keeps its
            // default typeface.
            try {
                mTaskValue.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/din.ttf"));
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
            // A size of zero or less keeps the layout's text size.
            if (mTaskDialogInfo.taskValueSize > 0) {
                mTaskValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTaskDialogInfo.taskValueSize);
            }
        }

        if (!TextUtils.isEmpty(mTaskDialogInfo.taskUnit)) {
            mTaskUnit.setText(mTaskDialogInfo.taskUnit);
        }

        if (!TextUtils.isEmpty(mTaskDialogInfo.taskTimeTip)) {
            mTaskTip.setText(mTaskDialogInfo.taskTimeTip);
        }

        // A showTime of 0 shows the reward button image; any other value shows the login-now
        // image.
        mTaskActionButton.setBackgroundResource(mTaskInfo.showTime == 0
                ? R.drawable.reward_action_btn : R.drawable.login_now);

        // Scales from 100% to 92% about the button's centre; 500 ms each way with reverse repeat
        // gives a 1 s breathing cycle that runs until cleared.
        mBreathAnimation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mBreathAnimation.setDuration(500);
        mBreathAnimation.setRepeatCount(Animation.INFINITE);
        mBreathAnimation.setRepeatMode(Animation.REVERSE);
        mTaskActionButton.startAnimation(mBreathAnimation);
    }

    private void logClick(String typeName) {
        // Click events always report page TUBE_HOT and popup type UNLOGIN; only the button type
        // varies, GET for the action button and CLOSE otherwise.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_REDPACKET_POPUP")
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setButtonType(typeName)
                                .setPopupType("UNLOGIN")
                                .build()));
    }

    private void logShow() {
        // The exposure page is TUBE_HOME_RECO when the default-tab config is 1, and TUBE_HOT for
        // any other value.
        String pageName =
                SdkConfigManager.getConfig(ConfigList.tubeDefaultTab).intValue() == 1 ? "TUBE_HOME_RECO" : "TUBE_HOT";
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName(pageName)
                        .setElementName("TUBE_CNY_POPUP"));
    }

    private void notifyCancelAction() {
        if (mDialogListener != null) {
            mDialogListener.onCancel();
        }
    }

    private void notifyConfirmAction() {
        if (mDialogListener != null) {
            mDialogListener.onConfirm();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean enableCanceledOnTouchOutside() {
        // Outside touches must not dismiss, so every exit goes through a path that notifies the
        // listener and logs.
        return false;
    }

    /**
     * Restores the navigation bar colour before dismissing and clears mNavigationBarColorSaved, so
     * a second dismiss does not restore again; any exception is logged, not thrown.
     */
    @Override
    public void dismiss() {
        try {
            Window window = mActivity.getWindow();
            if (window != null) {
                if (mNavigationBarColorSaved) {
                    window.setNavigationBarColor(mNavigationBarColor);
                    mNavigationBarColorSaved = false;
                }
            }
            super.dismiss();
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksad_reward_task_hint_panel;
    }

    @Override
    public void onBackPressed() {
        // Back press notifies a cancel and logs it as CLOSE, the same as the close button.
        super.onBackPressed();
        notifyCancelAction();
        logClick("CLOSE");
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap cannot notify the listener twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Each branch logs first, then notifies, then dismisses; the listener therefore runs while
        // the dialog is still showing.
        if (v == mCloseImage) {
            logClick("CLOSE");
            notifyCancelAction();
            dismiss();
        } else if (v == mTaskActionButton) {
            logClick("GET");
            notifyConfirmAction();
            dismiss();
        } else if (v == mTaskRedPacketBg) {
            // taps on the red packet itself do nothing
        } else {
            // Reached by the root view set in onViewCreate and by task_root from bindData, so taps
            // on either are treated as a cancel.
            logClick("CLOSE");
            notifyCancelAction();
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite breathing animation so it does not keep running after the dialog
        // leaves the window.
        mTaskActionButton.clearAnimation();
        mBreathAnimation = null;
    }

    @Override
    public void onViewCreate(View view) {
        Window window = mActivity.getWindow();
        if (window != null) {
            // The current colour is saved before it is overwritten; without this, dismiss would
            // have nothing to restore and the bar would stay black.
            mNavigationBarColor = window.getNavigationBarColor();
            mNavigationBarColorSaved = true;
            window.setNavigationBarColor(0xff000000);
        }

        mTaskRedPacketBg = findViewById(R.id.task_red_packet_root);
        mTaskRedPacketBg.setClickable(true);

        mCloseImage = findViewById(R.id.task_red_packet_close);

        mTaskActionButton = findViewById(R.id.cash_action_btn);

        // Card, action button and close image all share this dialog as their click listener, so
        // onClick tells them apart by identity.
        ViewUtils.bindOnClickListener(
                this,
                mTaskRedPacketBg,
                mTaskActionButton,
                mCloseImage);

        // The root view also gets the listener, so a tap on the dim area around the card counts as
        // a close.
        view.setOnClickListener(this);

        bindData();

        // The exposure is logged only after the content has been bound.
        logShow();
    }
}
