/*
 * Shows a dimmed popup over an activity with a task reward hint (title, value, unit, time tip) and
 * an action button, then reports the user's choice to a listener. showDialog creates an instance
 * and calls show, which builds the popup through KwaiDialogBuilder. Once the layout is inflated,
 * onViewCreate saves the navigation bar color and sets it to black, binds the click targets, fills
 * the text in bindData and logs an exposure event. Clicks go through onClick to logClick, then the
 * listener's onConfirm or onCancel, then hidePopup. The dismiss callback puts back the saved bar
 * color, and the destroy callback stops the button's breathing animation.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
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
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.welfare.scheme.model.TaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ViewUtils;

public class CashTaskHintDialog implements View.OnClickListener {
    private static final String TAG = "CashTaskHintDialog";
    private TaskDialogInfo mTaskDialogInfo;
    private TaskInfo mTaskInfo;
    private Popup mPopup;
    private TaskHintDialogListener mDialogListener;
    private int mNavigationBarColor;
    private boolean mNavigationBarColorSaved;
    private ImageView mTaskActionButton;
    private ImageView mCloseImage;
    private ScaleAnimation mBreathAnimation;
    private FrameLayout mTaskRedPacketBg;
    private LinearLayout mTaskLayout;
    private TextView mTitle;
    private TextView mTaskTip;

    /**
     * Returns null when the activity is absent or finishing, or when building or showing the
     * dialog throws. Any Throwable is logged at debug level and swallowed, so callers must handle
     * a null result rather than expect an exception.
     */
    public static CashTaskHintDialog showDialog(final Activity activity, @NonNull TaskInfo taskInfo, @NonNull final TaskHintDialogListener taskHintDialogListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            CashTaskHintDialog taskHintDialog = new CashTaskHintDialog(taskInfo, taskHintDialogListener);
            taskHintDialog.show(activity);
            return taskHintDialog;
        } catch (Throwable th) {
            Logger.d(TAG, th.toString());
        }
        return null;
    }

    /**
     * Reads taskInfo.taskDialogInfo right away, so a null taskInfo throws here, and showDialog
     * catches it. bindData later dereferences mTaskDialogInfo with no null check, so a TaskInfo
     * without dialog info fails at view creation.
     */
    public CashTaskHintDialog(@NonNull TaskInfo taskInfo, @NonNull TaskHintDialogListener taskHintDialogListener) {
        this.mTaskInfo = taskInfo;
        this.mTaskDialogInfo = mTaskInfo.taskDialogInfo;
        this.mDialogListener = taskHintDialogListener;
    }

    /**
     * Clicks inside the ViewUtils.isFastClick window are dropped. The close icon cancels and the
     * action button confirms. The red packet card matches no branch, so tapping it does nothing.
     * Any other view bound to this listener, such as the inflated root or task_root, counts as a
     * close.
     */
    public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        // The listener is notified before hidePopup, so the popup is still showing while onConfirm
        // or onCancel runs.
        if (view == mCloseImage) {
            logClick("CLOSE");
            notifyCancelAction();
            hidePopup();
        } else if (view == mTaskActionButton) {
            logClick("GET");
            notifyConfirmAction();
            hidePopup();
        } else if (view != mTaskRedPacketBg) {
            logClick("CLOSE");
            notifyCancelAction();
            hidePopup();
        }
    }

    /**
     * Dismisses only a popup that is currently showing, then clears mPopup so the next show builds
     * a new one. If the popup is not showing, mPopup is left as it is.
     */
    public void hidePopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    private void onViewCreate(Activity activity, View view) {
        // The current navigation bar color is saved before it is forced to black. onDismiss
        // restores it and clears the saved flag so it is restored only once.
        Window window = activity.getWindow();
        if (window != null) {
            this.mNavigationBarColor = window.getNavigationBarColor();
            this.mNavigationBarColorSaved = true;
            window.setNavigationBarColor(Color.BLACK);
        }
        // The card is made clickable and bound to this listener so that taps on it are consumed by
        // the no-op case in onClick. Without that, they would reach the root view and count as a
        // close.
        mTaskRedPacketBg = view.findViewById(R.id.task_red_packet_root);
        mTaskRedPacketBg.setClickable(true);
        mCloseImage = view.findViewById(R.id.task_red_packet_close);
        mTaskActionButton = view.findViewById(R.id.cash_action_btn);
        ViewUtils.bindOnClickListener(this, mTaskRedPacketBg, mTaskActionButton, mCloseImage);
        view.setOnClickListener(this);
        // bindData must run after mTaskActionButton is looked up, because it sets that button's
        // background and starts its animation.
        bindData(view);
        logShow();
    }

    private void bindData(View view) {
        mTitle = view.findViewById(R.id.red_packet_title);
        view.findViewById(R.id.task_root).setOnClickListener(this);
        TextView taskValueTxt = view.findViewById(R.id.red_packet_task_value);
        TextView taskUnitTxt = view.findViewById(R.id.red_packet_task_unit);
        mTaskTip = view.findViewById(R.id.red_packet_task_tips);
        mTaskLayout = view.findViewById(R.id.task_value_layout);
        // Each text field is overwritten only when its value is non-empty. A null or empty value
        // keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(mTaskDialogInfo.title)) {
            mTitle.setText(mTaskDialogInfo.title);
        }
        if (!TextUtils.isEmpty(mTaskDialogInfo.taskValue)) {
            taskValueTxt.setText(mTaskDialogInfo.taskValue);
            try {
                // If the font asset cannot be loaded, the error is logged and the default typeface
                // stays. The value text has already been set, so it still shows.
                taskValueTxt.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/din" +
                        ".ttf"));
            } catch (Throwable th) {
                Logger.printStackTrace(th);
            }
            // taskValueSize is applied in dp. For example, 40 gives 40dp text, while 0 or a
            // negative value keeps the layout's size.
            int i = mTaskDialogInfo.taskValueSize;
            if (i > 0) {
                taskValueTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) i);
            }
        }
        if (!TextUtils.isEmpty(mTaskDialogInfo.taskUnit)) {
            taskUnitTxt.setText(mTaskDialogInfo.taskUnit);
        }
        if (!TextUtils.isEmpty(mTaskDialogInfo.taskTimeTip)) {
            mTaskTip.setText(mTaskDialogInfo.taskTimeTip);
        }
        // A showTime of exactly 0 selects the reward_action_btn drawable. Any other value selects
        // login_now.
        mTaskActionButton.setBackgroundResource(mTaskInfo.showTime == 0? R.drawable.reward_action_btn : R.drawable.login_now);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5, so the button scales about its own
        // center from 100% down to 92%. A repeat count of -1 means infinite, and repeat mode 2 is
        // reverse. The button therefore shrinks over 500 ms and grows back over 500 ms until
        // onDestroyView clears it.
        mBreathAnimation = new ScaleAnimation(1.0F, 0.92F, 1.0F, 0.92F, 1, 0.5F, 1, 0.5F);
        this.mBreathAnimation.setDuration(500);
        this.mBreathAnimation.setRepeatCount(-1);
        this.mBreathAnimation.setRepeatMode(2);
        this.mTaskActionButton.startAnimation(this.mBreathAnimation);
    }

    /**
     * The exposure page name follows the tubeDefaultTab config: a value of 2 gives TUBE_HOME_RECO,
     * and anything else gives TUBE_HOT.
     */
    private void logShow() {
        String pageName = SdkConfigManager.getConfig(ConfigList.tubeDefaultTab).intValue() == 2 ?
                "TUBE_HOME_RECO" : "TUBE_HOT";
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(pageName).setElementName("TUBE_CNY_POPUP"));
    }

    /**
     * Click events use the fixed page TUBE_HOT and popup type UNLOGIN. Only buttonType varies, as
     * "GET" for the action button and "CLOSE" for every close path.
     */
    private void logClick(String buttonType) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_DIVERSION_REDPACKET_POPUP").setElementParams(ConanLogExpParam.obtain().setButtonType(buttonType).setPopupType("UNLOGIN").build()));
    }

    private void notifyConfirmAction() {
        if (mDialogListener != null) {
            mDialogListener.onConfirm();
        }
    }

    private void notifyCancelAction() {
        if (mDialogListener != null) {
            mDialogListener.onCancel();
        }
    }

    /**
     * Does nothing while this instance's popup is showing, so repeated calls do not stack dialogs.
     * The popup can be cancelled with back but not by touching outside, and it sits on a
     * semi-transparent black backdrop with alpha 0x80.
     */
    public void show(final Activity activity) {
        if (mPopup == null || !mPopup.isShowing()) {
            mPopup = new KwaiDialogBuilder(activity, "cashTaskHintDialog").setCancelable(true).setCanceledOnTouchOutside(false).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                // This callback and the others except onDismiss only delegate to the interface
                // defaults and add no behavior.
                public void onDismissBeforeAnim(Popup popup, int i) {
                    PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, i);
                }

                public void onDismiss(@NonNull Popup popup, int i) {
                    PopupInterface.OnVisibilityListener.super.onDismiss(popup, i);
                    // If the activity is already finishing when the popup is dismissed, the bar
                    // color is not restored and mNavigationBarColorSaved stays true.
                    if (activity != null && !activity.isFinishing()) {
                        Window window = activity.getWindow();
                        if (window != null && mNavigationBarColorSaved) {
                            window.setNavigationBarColor(mNavigationBarColor);
                            mNavigationBarColorSaved = false;
                        }
                    }
                }

                public void onDiscard(Popup popup) {
                    PopupInterface.OnVisibilityListener.super.onDiscard(popup);
                }

                public void onPending(Popup popup) {
                    PopupInterface.OnVisibilityListener.super.onPending(popup);
                }

                public void onShow(@NonNull Popup popup) {
                    PopupInterface.OnVisibilityListener.super.onShow(popup);
                }

                public void onShowAfterAnim(Popup popup) {
                    PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                }
            }).setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                public int getLayoutId() {
                    return R.layout.ksad_reward_task_hint_panel;
                }

                // When the popup's view is torn down, the infinite animation is stopped on the
                // button and the reference is dropped. The view fields themselves keep pointing at
                // the old views.
                public void onDestroyView(@NonNull Popup popup) {
                    super.onDestroyView(popup);
                    if (mTaskActionButton != null) {
                        mTaskActionButton.clearAnimation();
                    }
                    mBreathAnimation = null;
                }

                // View lookups happen only here, after ksad_reward_task_hint_panel is inflated.
                // Until then mCloseImage and the other view fields are null.
                public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                    super.onViewCreated(popup, view);
                    onViewCreate(activity, view);
                }
            }).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).show();
        }
    }
}
