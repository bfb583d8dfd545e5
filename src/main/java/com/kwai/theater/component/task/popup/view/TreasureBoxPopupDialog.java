/*
 * Shows one reused treasure-box reward dialog and keeps it in step with a shared countdown
 * manager. showTreasureBoxPopDialog reports the attempt and picks the current activity from
 * ActivityContext. It then either builds the popup or, when one is already showing, only rebinds
 * it. onViewCreate looks up every view, and bindData fills the header, title, subtitle, main
 * button, four stage boxes and progress dots, then registers one status listener with
 * TreasureBoxTaskManager; that listener's ticks, countdown end and award results rebind or close
 * the dialog, and onDismiss unregisters it and clears the popup state. The main button branches on
 * its link type to close the dialog, report the claimable stage as finished, or decode ad settings
 * and play a reward video whose outcome closes the dialog.
 */
package com.kwai.theater.component.task.popup.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.kwai.theater.component.api.ad.UnionRewardAdComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.task.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.task.treasureBox.TreasureBoxResultData;
import com.kwai.theater.component.task.treasureBox.TreasureBoxTaskManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.treasureBox.TreasureBoxReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.RewardAdInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import kotlin.text.Charsets;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.encrypt.Base64;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Implements the popup visibility listener so onDismiss can tear down; the other callbacks just
 * delegate to the interface defaults. All state lives in fields of one shared instance, so the
 * latest show call or listener callback replaces the data from earlier ones.
 */
public class TreasureBoxPopupDialog implements PopupInterface.OnVisibilityListener {
    // 宝箱状态
    private static final int TASK_IN_PROGRESS = 10;
    /**
     * Stage status for a reward that is ready to claim: handleTaskReportFinished reports the first
     * stage with this status, and handleBoxShow gives such a box the active colors.
     */
    private static final int TASK_CAN_RECEIVE_AWARD = 13;

    /**
     * Stage status for an opened box, which handleBoxShow draws with the small open icon and a
     * faded box.
     */
    private static final int TASK_FINISHED = 15;
    // 按钮跳转类型：看激励广告
    private static final int BUTTON_WATCH_REWARD_AD = 4;

    private ImageView mTopIcon;
    private ConstraintLayout mDialogRoot;
    private TextView mTitle;
    private LinearLayout mAmountContainer;
    private TextView mAmount;
    private TextView mSubTitle;
    private LinearLayout mFirstBox;
    private ConstraintLayout mBoxContainer;
    private ImageView mFirstBoxIcon;
    private TextView mFirstBoxAmount;
    private TextView mFirstBoxUnit;
    private ImageView mFirstBoxCountdownTipBg;
    private TextView mFirstBoxCountdownText;
    private LinearLayout mSecondBox;
    private ImageView mSecondBoxIcon;
    private TextView mSecondBoxAmount;
    private TextView mSecondBoxUnit;
    private ImageView mSecondBoxCountdownTipBg;
    private TextView mSecondBoxCountdownText;
    private LinearLayout mThirdBox;
    private ImageView mThirdBoxIcon;
    private TextView mThirdBoxAmount;
    private TextView mThirdBoxUnit;
    private ImageView mThirdBoxCountdownTipBg;
    private TextView mThirdBoxCountdownText;
    private LinearLayout mForthBox;
    private ImageView mForthBoxIcon;
    private TextView mForthBoxAmount;
    private TextView mForthBoxUnit;
    private ConstraintLayout mTreasureBoxContainer;
    private ImageView mForthBoxCountdownTipBg;
    private TextView mForthBoxCountdownText;
    private View mFirstProgressLine;
    private View mFirstProgressCircle;
    private View mSecondProgressLine;
    private View mSecondProgressCircle;
    private View mThirdProgressLine;
    private View mThirdProgressCircle;
    private View mForthProgressLine;
    private View mForthProgressCircle;
    private TextView mFirstBoxSubTitle;
    private TextView mSecondBoxSubTitle;
    private TextView mThirdBoxSubTitle;
    private TextView mForthBoxSubTitle;
    private ImageView mRootBg;
    private ImageView mCloseBtn;
    private TextView mBtn;
    // 记录当前显示的倒计时是哪一个，需要处理替换逻辑
    private TextView mCurShowCountDownText;
    /**
     * Stops mCountdownListener from being added twice, since bindData runs on every refresh;
     * onDismiss resets it so the next showing registers again.
     */
    private boolean mHasBindCountDown;
    /**
     * The live dialog. It is null before the first successful show and after onDismiss, and
     * bindData does nothing while it is null.
     */
    private Popup mPopup;
    /**
     * Ad settings parsed on the last reward-ad click; the reward callback reads its posId for
     * logging and skips success handling when it is null.
     */
    private RewardAdInfo mRewardAdInfo;
    /**
     * Latest full result, whose status decides whether the main button shows a countdown; set by
     * show and by the countdown and award callbacks, and not cleared on dismiss.
     */
    private TreasureBoxResultData mResponse;
    /**
     * Popup content currently bound; cleared on dismiss, after which every binder and click
     * handler that checks it skips its work.
     */
    private PopupInfo mPopupInfo;

    /**
     * Lazy holder: the JVM creates INSTANCE only when this class is first used, at the first
     * getInstance call, and class initialization runs once even across threads.
     */
    public static final class Holder {
        private static final TreasureBoxPopupDialog INSTANCE = new TreasureBoxPopupDialog();

        private Holder() {
        }
    }

    /**
     * Returns the one shared dialog controller; the private constructor keeps other code from
     * creating a second.
     */
    public static TreasureBoxPopupDialog getInstance() {
        return TreasureBoxPopupDialog.Holder.INSTANCE;
    }

    // 展示弹窗
    public void showTreasureBoxPopDialog(Activity activity, TreasureBoxResultData response) {
        // 上报弹窗数据
        try {
            // Status "5" is sent before any checks, so every call is logged even with a null
            // response; the null-safe ternaries send empty strings then, and a failure while
            // building the report is only printed, so it cannot stop the dialog.
            KCLogReporter.reportTreasureBox(TreasureBoxReportMsg.obtain()
                    .setStatus("5")
                    .setPopupInfo(response != null && response.popupInfo != null ? response.popupInfo.toJson().toString() : "")
                    .setTaskId(response != null && response.popupInfo != null ? response.popupInfo.taskId + "" : "")
                    .setTaskToken(response != null && response.popupInfo != null ? response.popupInfo.taskToken : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is attached to the activity that ActivityContext reports as current. A
        // missing or finishing activity, or a response without popupInfo, ends here after
        // reporting status "7".
        Activity optimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (optimizeActivity == null || optimizeActivity.isFinishing() || response == null || response.popupInfo == null) {
            try {
                KCLogReporter.reportTreasureBox(TreasureBoxReportMsg.obtain()
                        .setStatus("7")
                        .setPopupInfo(response != null && response.popupInfo != null ? response.popupInfo.toJson().toString() : "")
                        .setTaskId(response != null && response.popupInfo != null ? response.popupInfo.taskId + "" : "")
                        .setTaskToken(response != null && response.popupInfo != null ? response.popupInfo.taskToken : ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Reaching this line means response and popupInfo are non-null, so the status "6" report
        // below dereferences them directly; it is sent after show returns, whether or not the
        // builder threw inside it.
        show(optimizeActivity, response);

        try {
            KCLogReporter.reportTreasureBox(TreasureBoxReportMsg.obtain()
                    .setStatus("6")
                    .setPopupInfo(response.popupInfo.toJson().toString())
                    .setTaskId(response.popupInfo.taskId + "")
                    .setTaskToken(response.popupInfo.taskToken));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the response first so both branches bind the new data. A second call while the dialog
     * is on screen only rebinds without animation instead of stacking another popup; otherwise a
     * new popup is built with the layout below, and any exception is swallowed, so if it happens
     * before the builder returns, mPopup keeps its previous value.
     */
    private void show(Activity activity, TreasureBoxResultData response) {
        mResponse = response;
        mPopupInfo = response.popupInfo;
        if (mPopup != null && mPopup.isShowing()) {
            // 弹窗已展示时只刷新数据
            bindData(false);
            return;
        }
        try {
            mPopup = new KwaiDialogBuilder(activity, "treasureBox")
                    .setOnViewStateCallback(
                            new PopupInterface.OnViewStateCallbackAdapter() {
                                @Override
                                public int getLayoutId() {
                                    // 布局id
                                    return R.layout.treasure_box_layout;
                                }

                                @Override
                                public void onViewCreated(
                                        @NonNull Popup popup, @NonNull View root) {
                                    super.onViewCreated(popup, root);
                                    // Hands the inflated root to onViewCreate, which looks up all
                                    // views and does the first bind.
                                    onViewCreate(root);
                                }
                            })
                    .setBackground(new ColorDrawable(Color.parseColor("#D9000000")))
                    .setOnVisibilityListener(this)
                    .show();
            // The show event is logged only when the whole builder chain completed without
            // throwing.
            logShow();
        } catch (Exception e) {
            // 弹窗展示失败时忽略
        }
    }

    /**
     * This and the following visibility callbacks up to onDismiss only call the interface
     * defaults.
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
    public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int dismissType) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, dismissType);
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int dismissType) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, dismissType);
        // 解绑countdown
        TreasureBoxTaskManager.getInstance().removeListener(mCountdownListener);
        // Clearing the tracked countdown view and the binding flag lets the next showing pick a
        // fresh box and add the listener again; mResponse and mRewardAdInfo are left as they were.
        mCurShowCountDownText = null;
        mHasBindCountDown = false;
        // With mPopup null, bindData returns early and the dismiss calls in the callbacks and
        // click handlers are skipped until the next show.
        mPopup = null;
        mPopupInfo = null;
    }

    /**
     * Must run once per inflated layout before any bind, because most binders use these fields
     * without null checks; it ends with a first bind without animation.
     */
    public void onViewCreate(View rootView) {
        mTopIcon = rootView.findViewById(R.id_2.top_icon);
        mDialogRoot = rootView.findViewById(R.id_2.dialog_root);
        mTitle = rootView.findViewById(R.id_2.title);
        mAmountContainer = rootView.findViewById(R.id_2.amount_container);
        mAmount = rootView.findViewById(R.id_2.amount);
        mSubTitle = rootView.findViewById(R.id_2.sub_title);
        mFirstBox = rootView.findViewById(R.id_2.first_box);
        mBoxContainer = rootView.findViewById(R.id_2.box_container);
        mFirstBoxIcon = rootView.findViewById(R.id_2.first_box_icon);
        mFirstBoxAmount = rootView.findViewById(R.id_2.first_box_amount);
        mFirstBoxUnit = rootView.findViewById(R.id_2.first_box_unit);
        mFirstBoxCountdownTipBg = rootView.findViewById(R.id_2.first_box_countdown_tip_bg);
        mFirstBoxCountdownText = rootView.findViewById(R.id_2.first_box_countdown_text);
        mSecondBox = rootView.findViewById(R.id_2.second_box);
        mSecondBoxIcon = rootView.findViewById(R.id_2.second_box_icon);
        mSecondBoxAmount = rootView.findViewById(R.id_2.second_box_amount);
        mSecondBoxUnit = rootView.findViewById(R.id_2.second_box_unit);
        mSecondBoxCountdownTipBg = rootView.findViewById(R.id_2.second_box_countdown_tip_bg);
        mSecondBoxCountdownText = rootView.findViewById(R.id_2.second_box_countdown_text);
        mThirdBox = rootView.findViewById(R.id_2.third_box);
        mThirdBoxIcon = rootView.findViewById(R.id_2.third_box_icon);
        mThirdBoxAmount = rootView.findViewById(R.id_2.third_box_amount);
        mThirdBoxUnit = rootView.findViewById(R.id_2.third_box_unit);
        mThirdBoxCountdownTipBg = rootView.findViewById(R.id_2.third_box_countdown_tip_bg);
        mThirdBoxCountdownText = rootView.findViewById(R.id_2.third_box_countdown_text);
        mForthBox = rootView.findViewById(R.id_2.forth_box);
        mForthBoxIcon = rootView.findViewById(R.id_2.forth_box_icon);
        mForthBoxAmount = rootView.findViewById(R.id_2.forth_box_amount);
        mForthBoxUnit = rootView.findViewById(R.id_2.forth_box_unit);
        mTreasureBoxContainer = rootView.findViewById(R.id_2.treasure_box_container);
        mForthBoxCountdownTipBg = rootView.findViewById(R.id_2.forth_box_countdown_tip_bg);
        mForthBoxCountdownText = rootView.findViewById(R.id_2.forth_box_countdown_text);
        mFirstProgressLine = rootView.findViewById(R.id_2.first_progress_line);
        mFirstProgressCircle = rootView.findViewById(R.id_2.first_progress_circle);
        mSecondProgressLine = rootView.findViewById(R.id_2.second_progress_line);
        mSecondProgressCircle = rootView.findViewById(R.id_2.second_progress_circle);
        mThirdProgressLine = rootView.findViewById(R.id_2.third_progress_line);
        mThirdProgressCircle = rootView.findViewById(R.id_2.third_progress_circle);
        mForthProgressLine = rootView.findViewById(R.id_2.forth_progress_line);
        mForthProgressCircle = rootView.findViewById(R.id_2.forth_progress_circle);
        mFirstBoxSubTitle = rootView.findViewById(R.id_2.first_box_sub_title);
        mSecondBoxSubTitle = rootView.findViewById(R.id_2.second_box_sub_title);
        mThirdBoxSubTitle = rootView.findViewById(R.id_2.third_box_sub_title);
        mForthBoxSubTitle = rootView.findViewById(R.id_2.forth_box_sub_title);
        mRootBg = rootView.findViewById(R.id_2.root_bg);
        mCloseBtn = rootView.findViewById(R.id_2.close_btn);
        mBtn = rootView.findViewById(R.id_2.box_btn);

        // 更新数据
        bindData(false);
    }

    /**
     * Renders mPopupInfo into the views. showAnimation is true only from the award callback, which
     * plays the coin reveal; every other refresh sets values directly. The method ends by
     * reattaching click listeners and registering the countdown listener once.
     */
    private void bindData(boolean showAnimation) {
        // Skips calls made after onDismiss cleared mPopup, such as a callback arriving after the
        // dialog has closed.
        if (mPopup == null) {
            return;
        }
        // bind top整个部分的数据
        if (mPopupInfo != null) {
            // 更新icon，根据boxStyle
            if (mPopupInfo.boxStyle == 1) {
                // 打开的宝箱
                mTopIcon.setImageDrawable(ContextCompat.getDrawable(mTopIcon.getContext(), R.drawable.treasure_box_open_big));
            } else {
                // Any boxStyle other than 1 shows the large closed box.
                mTopIcon.setImageDrawable(ContextCompat.getDrawable(mTopIcon.getContext(), R.drawable.treasure_box_close_big));
            }
            // 根据amount是否为0来判断是否要显示金币取代开宝箱的部分
            if (mPopupInfo.amount == 0) {
                // With a zero amount the coin row is hidden and the box strip gets a 25 dp top
                // margin in its place.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTreasureBoxContainer.getLayoutParams();
                layoutParams.topMargin = ViewUtils.dip2px(mTreasureBoxContainer.getContext(), 25);
                mTreasureBoxContainer.setLayoutParams(layoutParams);

                mAmountContainer.setVisibility(View.GONE);
            } else {
                // A non-zero amount always shows the number; without animation the box strip keeps
                // whatever top margin it had, so a refresh after an animated bind stays at 2 dp.
                mAmountContainer.setVisibility(View.VISIBLE);
                mAmount.setText(mPopupInfo.amount + "");
                if (showAnimation) {
                    //开启获取金币动画：宝箱容器上边距改为 2dp，金币从下方移入
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTreasureBoxContainer.getLayoutParams();
                    layoutParams.topMargin = ViewUtils.dip2px(mTreasureBoxContainer.getContext(), 2);
                    mTreasureBoxContainer.setLayoutParams(layoutParams);

                    //动画
                    TranslateAnimation amountStartAnim = new TranslateAnimation(
                            Animation.ABSOLUTE,
                            0,
                            Animation.ABSOLUTE,
                            0,
                            Animation.RELATIVE_TO_SELF,
                            1.0f,
                            Animation.RELATIVE_TO_SELF,
                            0f);
                    // Slides the coin row up from one full own-height below its final place over
                    // 400 ms; both horizontal deltas are zero.
                    amountStartAnim.setDuration(400);


                    // Grows the dialog root height from 324/375 to 388/375 of the screen width
                    // over the same 400 ms. Multiplying before dividing keeps integer precision:
                    // on a 1080 px wide screen it runs from 933 px to 1117 px (349920/375 and
                    // 419040/375, truncated).
                    ValueAnimator animator = ValueAnimator.ofInt(324 * ViewUtils.getScreenWidth(mDialogRoot.getContext()) / 375, 388 * ViewUtils.getScreenWidth(mDialogRoot.getContext()) / 375);
                    animator.setDuration(400);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    // Each frame writes the animated height into the root's layout params, and
                    // setLayoutParams triggers the relayout.
                    animator.addUpdateListener(animation -> {
                        int value = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParamsDialog = mDialogRoot.getLayoutParams();
                        layoutParamsDialog.height = value;
                        mDialogRoot.setLayoutParams(layoutParamsDialog);
                    });
                    // Starts the height change; the delayed task below swaps the top icon to the
                    // open box 200 ms in, whatever boxStyle said.
                    animator.start();
                    // 小延迟更换宝箱icon状态
                    Utils.runOnUiThreadDelay(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            mTopIcon.setImageDrawable(ContextCompat.getDrawable(mTopIcon.getContext(), R.drawable.treasure_box_open_big));
                        }
                    },200);

                    // 金币
                    mAmountContainer.setVisibility(View.VISIBLE);
                    // The container was made visible just above; startAnimation plays the slide on
                    // it.
                    mAmountContainer.startAnimation(amountStartAnim);
                }
            }
        }

        // Only the first title entry is shown; any further entries are ignored.
        if (mPopupInfo != null && ObjectUtil.isNotEmpty(mPopupInfo.titles)) {
            TitleInfo titleInfo = mPopupInfo.titles.get(0);
            if (titleInfo != null) {
                mTitle.setText(titleInfo.text);
                // 根据fontColor设置text颜色
                try {
                    // parseColor throws on a null or malformed fontColor, and a null text makes
                    // length() throw; either case skips the size change and falls back to #222222
                    // in the catch. Titles longer than 7 characters use 20 dip, so 8 characters
                    // give 20 and 7 give 22.
                    mTitle.setTextColor(Color.parseColor(titleInfo.fontColor));
                    if (titleInfo.text.length() > 7) {
                        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    } else {
                        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    }
                } catch (Exception e) {
                    ServiceProvider.reportSdkCaughtException(e);
                    mTitle.setTextColor(Color.parseColor("#222222"));
                }

                try {
                    // Loading the bundled font is wrapped in a Throwable catch, so any failure
                    // leaves the default typeface and is only printed.
                    mTitle.setTypeface(Typeface.createFromAsset(mTitle.getContext().getAssets(), "fonts/Douyin_Sans.ttf"));
                } catch (Throwable throwable) {
                    Logger.printStackTraceOnly(throwable);
                }

                // 渐变效果
                float textSize = mTitle.getPaint().getTextSize();
                // The gradient width is estimated as character count times text size instead of
                // being measured, e.g. 8 characters at 60 px give 480 px, and CLAMP keeps the end
                // color past that width. It runs from #9C3F17 to the current text color, so it
                // must come after setTextColor.
                int length = mTitle.getText().length();
                float measuredWidth = length * textSize;
                LinearGradient linearGradient = new LinearGradient(0f,
                        0.0f,
                        measuredWidth,
                        0.0f,
                        Color.parseColor("#9C3F17"),
                        mTitle.getCurrentTextColor(),
                        Shader.TileMode.CLAMP);
                // The shader replaces the plain text color while drawing; invalidate forces a
                // redraw that uses it.
                mTitle.getPaint().setShader(linearGradient);
                mTitle.invalidate();
            }
        }

        // Same first-entry rule as the title; a bad color is reported and the subtitle keeps its
        // previous color.
        if (mPopupInfo != null && ObjectUtil.isNotEmpty(mPopupInfo.subtitles)) {
            TitleInfo titleInfo = mPopupInfo.subtitles.get(0);
            if (titleInfo != null) {
                mSubTitle.setText(titleInfo.text);
                // 根据fontColor设置text颜色
                try {
                    mSubTitle.setTextColor(Color.parseColor(titleInfo.fontColor));
                } catch (Exception e) {
                    ServiceProvider.reportSdkCaughtException(e);
                }
            }
        }

        // Skipped entirely when the button view, button data or response is missing, leaving the
        // button as it was last bound.
        if (mBtn != null && mPopupInfo != null && mPopupInfo.buttonInfo != null && mResponse != null) {
            boolean isAd = mPopupInfo.buttonInfo.linkType == BUTTON_WATCH_REWARD_AD;
            boolean showRemainTime = mResponse.status == TASK_IN_PROGRESS;
            // Disabled only while the task counts down and the button is not the reward-ad type:
            // status 10 with link type 5 is disabled with a countdown label, while status 10 with
            // link type 4 stays enabled with the server text.
            mBtn.setEnabled(!showRemainTime || isAd);
            if (showRemainTime && !isAd) {
                // When the manager has no countdown text yet, the button keeps its previous label
                // until the next tick.
                String currentLeftTime = TreasureBoxTaskManager.getInstance().getCountDownTime();
                if (!StringUtil.isNullString(currentLeftTime)) {
                    mBtn.setText(currentLeftTime + "后开启");
                }
            } else {
                mBtn.setText(mPopupInfo.buttonInfo.buttonText);
            }
        }
        // 刷新四个宝箱的处理以及绑定对应的icon
        handleFourTreasureBox();
        // 处理下需要显示的线的逻辑
        handleProgressLineShow();
        // 处理点击事件
        handleBtnClick();
        // 添加Countdown监听，保证宝箱数据始终为最新
        bindCountDown();
    }

    /**
     * Guarded by mHasBindCountDown, so repeated bindData calls add the listener only once per
     * showing.
     */
    private void bindCountDown() {
        if (!mHasBindCountDown) {
            mHasBindCountDown = true;
            // 添加计时监听
            TreasureBoxTaskManager.getInstance().addListener(mCountdownListener);
        }
    }

    /**
     * One shared instance, so the removeListener call in onDismiss matches the object that
     * bindCountDown added.
     */
    private final TreasureBoxTaskManager.TreasureBoxStatusListener mCountdownListener = new TreasureBoxTaskManager.TreasureBoxStatusListener() {
        // Called with a fresh result when the countdown ends; rebinding recomputes the button and
        // every box from the new status.
        @Override
        public void onCountDownFinish(TreasureBoxResultData response) {
            // 倒计时完成，刷新数据，展示领取按钮
            if (response.popupInfo != null) {
                // The new result is stored before rebinding so its status drives the button; a
                // result without popupInfo is ignored and the old content stays.
                mResponse = response;
                mPopupInfo = response.popupInfo;
                // Enabled up front; bindData then sets the enabled state again from the new status
                // when button data and response are present.
                mBtn.setEnabled(true);
                bindData(false);
            }
        }

        @Override
        public void onCountDownTick(String countDownText) {
            // 每秒钟回调一次当前的倒计时text
            // 更新当前的倒计时显示
            //看广告不禁用
            if (mPopupInfo != null && mPopupInfo.buttonInfo != null && BUTTON_WATCH_REWARD_AD == mPopupInfo.buttonInfo.linkType) {
                // For the reward-ad button during the countdown, a tick only refreshes the box tip
                // and keeps the button enabled, then returns before the branch below would disable
                // the button and overwrite its text.
                if (mPopup != null && mResponse != null && mResponse.status == TASK_IN_PROGRESS) {
                    if (mBtn != null) {
                        mBtn.setEnabled(true);
                    }
                    if (mCurShowCountDownText != null) {
                        mCurShowCountDownText.setText(countDownText + "后开");
                    }
                    return;
                }
            }
            // For other button types during the countdown, the tip on the box held in
            // mCurShowCountDownText and the main button both show the remaining time, and the
            // button stays disabled; once status is no longer 10 a tick changes nothing.
            if (mResponse != null && mResponse.status == TASK_IN_PROGRESS) {
                if (mCurShowCountDownText != null) {
                    mCurShowCountDownText.setText(countDownText + "后开");
                }
                if (mBtn != null) {
                    mBtn.setEnabled(false);
                    mBtn.setText(countDownText + "后开启");
                }
            }
        }

        @Override
        public void onRefreshPendantData(TreasureBoxResultData response) {
            // 此弹窗无需处理
        }

        @Override
        public void onReceivedAward(boolean isClose, TreasureBoxResultData response) {
            // A successful claim (isClose false) rebinds with the coin animation, and a close
            // signal dismisses the dialog if it is still on screen. A claim result without
            // popupInfo does nothing.
            if (!isClose && response.popupInfo != null) {
                // 奖励领取成功，刷新部分数据
                mResponse = response;
                mPopupInfo = response.popupInfo;
                bindData(true);
            } else if (isClose && mPopup != null && mPopup.isShowing()) {
                mPopup.dismiss();
            }
        }
    };

    /**
     * Styles the progress bar through selected states, so the drawables decide how lit and unlit
     * parts look. The line left of the first dot is shown only when progressBarLeftExtend is set,
     * and hiding it with INVISIBLE keeps its space in the layout.
     */
    private void handleProgressLineShow() {
        if (mPopupInfo != null) {
            // 处理线的逻辑
            // 第一个点左侧的线
            if (!mPopupInfo.progressBarLeftExtend) {
                // 不显示
                mFirstProgressLine.setVisibility(View.INVISIBLE);
            } else {
                mFirstProgressLine.setSelected(true);
                mFirstProgressLine.setVisibility(View.VISIBLE);
            }
            // 四个圆点，三条线
            int curStageIndex = mPopupInfo.curStageIndex;
            // Indices 0 to 3 are the four dots, and 4 to 6 are the lines leading into dots 2 to 4,
            // so the line at index i lights together with the dot at i - 3.
            View[] aList = new View[]{
                    mFirstProgressCircle, mSecondProgressCircle, mThirdProgressCircle, mForthProgressCircle,
                    mSecondProgressLine, mThirdProgressLine, mForthProgressLine
            };
            // Example with curStageIndex 2: dots 0, 1 and 2 are lit and dot 3 is not; the lines at
            // 4 and 5 are lit and the one at 6 is not. A negative index still lights only the
            // first dot, and 3 or more lights everything.
            for (int i = 0; i < aList.length; i++) {
                boolean selected;
                if (i == 0) {
                    // 首个圆点必定亮起来
                    selected = true;
                } else if (i < 4) {
                    // 圆点
                    selected = curStageIndex >= i;
                } else {
                    selected = curStageIndex >= (i - 3);
                }
                aList[i].setSelected(selected);
            }
        }
    }

    /**
     * Binds stages in order to the four boxes. Stages past the fourth are dropped by
     * handleBoxWithIndex, and with fewer stages the remaining boxes keep earlier content. Because
     * of the order, the last in-progress stage ends up as mCurShowCountDownText.
     */
    private void handleFourTreasureBox() {
        if (mPopupInfo != null && ObjectUtil.isNotEmpty(mPopupInfo.stages)) {
            for (int i = 0; i < mPopupInfo.stages.size(); i++) {
                handleBoxWithIndex(i, mPopupInfo.stages.get(i));
            }
        }
    }

    /**
     * Reinstalled on every bind, and setOnClickListener replaces the old listener, so handlers do
     * not pile up. Both buttons ignore rapid repeats via isFastClick.
     */
    private void handleBtnClick() {
        mCloseBtn.setOnClickListener(v -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            if (mPopup != null) {
                mPopup.dismiss();
            }
        });

        mBtn.setOnClickListener(v -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            // The click is logged before any action, whether or not popup data exists.
            logClick();
            if (mPopupInfo != null && mPopupInfo.buttonInfo != null) {
                // Link type 4 plays a reward ad, 5 just closes and 8 reports the claimable stage;
                // any other type does nothing but is still reported below as status "8" with its
                // type and URL.
                switch (mPopupInfo.buttonInfo.linkType) {
                    case 4:
                        handleWatchRewardAdClick();
                        break;
                    case 5:
                        if (mPopup != null) {
                            mPopup.dismiss();
                        }
                        break;
                    case 8:
                        handleTaskReportFinished();
                        break;
                }
                KCLogReporter.reportTreasureBox(TreasureBoxReportMsg.obtain()
                        .setStatus("8")
                        .setPopupInfo(mPopupInfo != null ? mPopupInfo.toJson().toString() : "")
                        .setTaskId(mPopupInfo != null ? mPopupInfo.taskId + "" : "")
                        .setTaskToken(mPopupInfo != null ? mPopupInfo.taskToken : "")
                        .setLinkType(mPopupInfo != null && mPopupInfo.buttonInfo != null ? mPopupInfo.buttonInfo.linkType + "" : "")
                        .setLinkUrl(mPopupInfo != null && mPopupInfo.buttonInfo != null ? mPopupInfo.buttonInfo.linkUrl : ""));
            } else {
                // Without popup or button data, the main button only closes the dialog and reports
                // status "9".
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                KCLogReporter.reportTreasureBox(TreasureBoxReportMsg.obtain().setStatus("9"));
            }
        });
    }

    /**
     * Reports the first stage whose status is 13 as finished, using its stageIndex as the
     * idempotent id; with no such stage, or an empty index, nothing is sent. Creative id, llsid
     * and ecpm go out as 0, and no result listener is passed, so any refresh has to arrive through
     * mCountdownListener.
     */
    private void handleTaskReportFinished() {
        if (mPopupInfo == null || ObjectUtil.isEmpty(mPopupInfo.stages)) {
            return;
        }
        // 找到当前待领奖的idempotentId
        String idempotentId = "";
        for (int i = 0; i < mPopupInfo.stages.size(); i++) {
            if (mPopupInfo.stages.get(i).status == TASK_CAN_RECEIVE_AWARD) {
                idempotentId = mPopupInfo.stages.get(i).stageIndex;
                // break keeps the earliest claimable stage when several have status 13.
                break;
            }
        }
        if (StringUtil.isNullString(idempotentId)) {
            return;
        }
        InspireTaskReportExtParams params = InspireTaskReportExtParams.obtain()
                .setTaskToken(mPopupInfo.taskToken)
                .setCreativeId(0L)
                .setLlsid(0L);
        InspireTaskReportNeoInfo info = InspireTaskReportNeoInfo
                .obtain()
                .setIdempotentId(idempotentId)
                .setExtParam(params);
        InspireTaskReportParams reportParams = InspireTaskReportParams.obtain()
                .setTaskId(mPopupInfo.taskId)
                .setEcpm(0L)
                .setNeoInfos(Collections.singletonList(info));
        TreasureBoxTaskManager.getInstance().reportTaskFinished(reportParams, null);
    }

    /**
     * The link URL carries Base64-encoded JSON with the ad settings. An empty URL or decoded
     * string stops here and leaves the dialog open; a JSON or parse error is reported and closes
     * the dialog.
     */
    private void handleWatchRewardAdClick() {
        if (mPopupInfo == null || mPopupInfo.buttonInfo == null || StringUtil.isNullString(mPopupInfo.buttonInfo.linkUrl)) {
            return;
        }
        // base64解码
        String decodeStr = new String(Base64.getDecoder().decode(mPopupInfo.buttonInfo.linkUrl), Charsets.UTF_8);
        if (StringUtil.isNullString(decodeStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(decodeStr);
            RewardAdInfo rewardAdInfo = new RewardAdInfo();
            rewardAdInfo.parseJson(jsonObject);
            // Kept in a field because the reward callback reads it later for logging.
            mRewardAdInfo = rewardAdInfo;
            showRewardAd(rewardAdInfo);
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
            if (mPopup != null) {
                mPopup.dismiss();
            }
        }
    }

    /**
     * Builds the reward-play settings from the parsed posId, the app id parsed as a long and the
     * still-encoded link URL, plus fixed prompt texts. It reads mPopupInfo.buttonInfo again, which
     * the caller has already checked for null.
     */
    private void showRewardAd(RewardAdInfo rewardAdInfo) {
        if (rewardAdInfo == null) {
            return;
        }

        TubeRewardInfo rewardInfo = TubeRewardInfo.obtain().setRewardStyle(0)
                .setAppId(Long.parseLong(ServiceProvider.getAppId()))
                .setPosId(rewardAdInfo.posId)
                .setLinkUrl(mPopupInfo.buttonInfo.linkUrl)
                .setCountdownTip("领取福利")
                .setCountdownDoneTip("已成功领取福利")
                .setDialogTitle("可获得福利")
                .setAbandonText("放弃领奖")
                .setPlayAgainText("再看1个广告")
                .setPlayAgainButtonText("再看一个广告可获得更多奖励")
                .setPlayAgainDoneText("恭喜成功获得奖励")
                .setIsFromTreasureBox(true);
        // itemSource is set only when non-zero, so 0 leaves the builder's default.
        if (rewardAdInfo.itemSource != 0) {
            rewardInfo.setItemSource(rewardAdInfo.itemSource);
        }
        // If the ad component is not registered, nothing plays and the dialog stays open.
        UnionRewardAdComponent adComponent = ComponentsManager.get(UnionRewardAdComponent.class);
        if (adComponent != null) {
            adComponent.showRewardVideoAd(mRewardCallback, rewardInfo);
        }
    }

    /**
     * Receives the ad outcome; each path past the first null check ends by dismissing the dialog
     * on the UI thread.
     */
    private final TubeRewardCallback mRewardCallback = new TubeRewardCallback() {
        @Override
        public void onRewardSuccess(int playCount, long startTime,
                                    long playDuration, long castAmount, long castImUser) {
            // Without parsed ad info, a success is neither logged nor followed by a refresh, and
            // the dialog stays open.
            if (mRewardAdInfo == null) {
                return;
            }
            KCLogReporter.reportRewardSuccess(0, mRewardAdInfo != null ? mRewardAdInfo.posId : 0L, "NoTubeId");
            // 延迟刷新宝箱信息后关闭弹窗
            Utils.runOnUiThreadDelay(new SafeRunnable() {
                @Override
                public void doTask() {
                    // The refresh runs 500 ms after the reward. Success and error both close the
                    // dialog, each posting to the UI thread before touching mPopup.
                    TreasureBoxTaskManager.getInstance().refreshTreasureBoxInfo(new ReportWelfareTaskFinishedListener() {
                        @Override
                        public void onError(int errorCode, @NonNull String errorMsg) {
                            Utils.runOnUiThread(new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    if (mPopup != null) {
                                        mPopup.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(@NonNull ReportWelfareTaskFinishedResultData data) {
                            Utils.runOnUiThread(new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    if (mPopup != null) {
                                        mPopup.dismiss();
                                    }
                                }
                            });
                        }
                    });
                }
            }, 500);
        }

        @Override
        public void onRewardFail(int errorCode, String errorMsg) {
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    // A user cancel is logged apart from real failures; both cases then close the
                    // dialog.
                    if (errorCode == TubeRewardInfo.ERROR_USER_CANCEL) {
                        KCLogReporter.reportRewardCancel(0, mRewardAdInfo != null ? mRewardAdInfo.posId : 0L, "NoTubeId");
                    } else {
                        KCLogReporter.reportRewardFailed(0, mRewardAdInfo != null ? mRewardAdInfo.posId : 0L, "NoTubeId", errorCode, errorMsg);
                    }
                    if (mPopup != null) {
                        mPopup.dismiss();
                    }
                }
            });
        }
    };

    /**
     * Maps a stage position to its box views; positions above 3 fall to default and are ignored.
     */
    private void handleBoxWithIndex(int idx, StageInfo stageInfo) {
        switch (idx) {
            case 0:
                // 第一个宝箱
                handleBoxShow(stageInfo, mFirstBoxAmount, mFirstBoxUnit, mFirstBoxIcon, mFirstBox, mFirstBoxSubTitle, mFirstBoxCountdownTipBg, mFirstBoxCountdownText);
                break;
            case 1:
                // 第二个宝箱
                handleBoxShow(stageInfo, mSecondBoxAmount, mSecondBoxUnit, mSecondBoxIcon, mSecondBox, mSecondBoxSubTitle, mSecondBoxCountdownTipBg, mSecondBoxCountdownText);
                break;
            case 2:
                // 第三个宝箱
                handleBoxShow(stageInfo, mThirdBoxAmount, mThirdBoxUnit, mThirdBoxIcon, mThirdBox, mThirdBoxSubTitle, mThirdBoxCountdownTipBg, mThirdBoxCountdownText);
                break;
            case 3:
                // 第四个宝箱
                handleBoxShow(stageInfo, mForthBoxAmount, mForthBoxUnit, mForthBoxIcon, mForthBox, mForthBoxSubTitle, mForthBoxCountdownTipBg, mForthBoxCountdownText);
                break;
            default:
                break;
        }
    }

    /**
     * A null stage leaves its box as last bound. A status-10 stage first becomes
     * mCurShowCountDownText and shows the current remaining time; the text, icon and colors then
     * follow the status.
     */
    private void handleBoxShow(StageInfo stageInfo, TextView amountText, TextView unitText,
                               ImageView icon, LinearLayout boxRoot, TextView subTitleText, ImageView countDownTipBg, TextView countDownTipText) {
        if (stageInfo == null) {
            return;
        }
        // 首先显示倒计时数据
        if (stageInfo.status == TASK_IN_PROGRESS) {
            // 在CD中，显示倒计时
            countDownTipBg.setVisibility(View.VISIBLE);
            countDownTipText.setVisibility(View.VISIBLE);
            mCurShowCountDownText = countDownTipText;
            String currentLeftTime = TreasureBoxTaskManager.getInstance().getCountDownTime();
            if (!StringUtil.isNullString(currentLeftTime) && mCurShowCountDownText != null) {
                mCurShowCountDownText.setText(currentLeftTime + "后开");
            }
        } else {
            // CD结束，不显示
            countDownTipBg.setVisibility(View.GONE);
            countDownTipText.setVisibility(View.GONE);
        }
        // 状态为1时展示标题，否则展示金额
        if (stageInfo.status == 1) {
            // Status 1 shows the stage title where the amount normally goes.
            amountText.setText(stageInfo.title);
        } else {
            amountText.setText(stageInfo.amount + "");
        }
        unitText.setText(stageInfo.unit);
        subTitleText.setText(stageInfo.subtitle);

        // 根据宝箱状态来显示
        // 已开启宝箱
        if (stageInfo.status == TASK_FINISHED) {
            // The size and margin changes both edit the icon's LayoutParams object before
            // setLayoutParams applies them.
            icon.setImageResource(R.drawable.treasure_box_open_small);
            updateViewLayoutParam(icon, ViewUtils.dip2px(icon.getContext(), 37), ViewUtils.dip2px(icon.getContext(), 29));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), ViewUtils.dip2px(icon.getContext(), 5), layoutParams.getMarginEnd(), layoutParams.bottomMargin);
            icon.setLayoutParams(layoutParams);
            boxRoot.setBackground(ContextCompat.getDrawable(boxRoot.getContext(), R.drawable.opening_treasure_box_bg));
            boxRoot.setAlpha(0.5f);
            amountText.setTextColor(ContextCompat.getColor(amountText.getContext(), R.color.text_primary_color));
            unitText.setTextColor(ContextCompat.getColor(unitText.getContext(), R.color.text_primary_color));
        } else {
            // Closed box: 32x24 dp icon with a 10 dp top margin. Statuses 10 and 13 get the
            // primary text color and opening background; every other status, including 1, is
            // grayed.
            icon.setImageResource(R.drawable.treasure_box_close_small);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), ViewUtils.dip2px(icon.getContext(), 10), layoutParams.getMarginEnd(), layoutParams.bottomMargin);
            icon.setLayoutParams(layoutParams);
            updateViewLayoutParam(icon, ViewUtils.dip2px(icon.getContext(), 32), ViewUtils.dip2px(icon.getContext(), 24));
            // 正在计时中 或者 待领取
            if (stageInfo.status == TASK_IN_PROGRESS || stageInfo.status == TASK_CAN_RECEIVE_AWARD) {
                amountText.setTextColor(ContextCompat.getColor(amountText.getContext(), R.color.text_primary_color));
                unitText.setTextColor(ContextCompat.getColor(unitText.getContext(), R.color.text_primary_color));
                boxRoot.setBackground(ContextCompat.getDrawable(boxRoot.getContext(), R.drawable.opening_treasure_box_bg));
            } else {
                // 染灰色
                amountText.setTextColor(ContextCompat.getColor(amountText.getContext(), R.color.color_8c8c8c));
                unitText.setTextColor(ContextCompat.getColor(amountText.getContext(), R.color.color_8c8c8c));
                boxRoot.setBackground(ContextCompat.getDrawable(boxRoot.getContext(), R.drawable.unopen_treasure_box_bg));
            }
        }
    }

    /**
     * Applies only positive sizes, so 0 or the negative MATCH_PARENT and WRAP_CONTENT constants
     * leave that dimension unchanged; setLayoutParams then requests a relayout.
     */
    private void updateViewLayoutParam(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Logs the main-button click with the same page and element names as logShow and empty element
     * params.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_TREASURE_BOX_AWARD_POPUP")
                .setElementParams(ConanLogExpParam.obtain().build()));
    }

    private void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_TREASURE_BOX_AWARD_POPUP")
                .setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * Private, so only Holder creates the instance.
     */
    private TreasureBoxPopupDialog() {
    }
}
