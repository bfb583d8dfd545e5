/*
 * Shows a popup for a new-user reward task and reports the task as finished to the server once the
 * popup's view exists. The static entry builds a dialog only for a live activity; show creates the
 * popup, and its view-created callback starts the request. The server reply decides what the popup
 * does: a popUp with id "redPackReceiveSuccessV1" fills in the texts, starts a pulsing button and
 * wires the close and go buttons, while any other reply or a network error dismisses it at once.
 * The award listener hears each outcome, and every branch sends performance and award-status
 * reports. mPopup, mPopupInfo and mNetworking are shared by the callbacks, and onDismiss tears the
 * request and the animation down.
 */
package com.kwai.theater.component.task.popup.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwai.theater.component.api.task.IAwardListener;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.task.scheme.WelfareCoinFloatReportRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserWithdrawPopupDialog implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    private static final String TAG = "NewUserWithdrawPopupDialog";
    private ImageView mCloseImage;
    private LinearLayout mNewUserLayout;
    private ImageView mNewUserBtn;
    /**
     * Stays null until a success reply carries the matching popUp, so onDismiss checks it before
     * reporting.
     */
    private PopupInfo mPopupInfo;
    /**
     * Created in onViewCreate; onDismiss cancels it and sets it to null.
     */
    private Networking<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData> mNetworking;
    private final int mTaskId;
    /**
     * The empty default is always replaced by the constructor's argument.
     */
    private String mTaskToken = "";
    private final IAwardListener mAwardListener;
    private TextView mTitle;
    private String mPageName = "";
    private ScaleAnimation mBreathAnimation;
    /**
     * The Popup returned by the builder in show; the click and network callbacks dismiss through
     * it.
     */
    private Popup mPopup;

    /**
     * Private, so instances come only from showNewUserWithdrawDialog.
     */
    private NewUserWithdrawPopupDialog(int taskId, String taskToken, String pageName, IAwardListener awardListener) {
        mTaskId = taskId;
        mTaskToken = taskToken;
        mPageName = pageName;
        mAwardListener = awardListener;
    }

    /**
     * With a null or finishing activity no dialog is made and the listener is never called; status
     * "21" is reported with the task id and token instead.
     */
    public static void showNewUserWithdrawDialog(Activity activity, int taskId, String taskToken, String pageName, IAwardListener listener) {
        if (activity != null && !activity.isFinishing()) {
            new NewUserWithdrawPopupDialog(taskId, taskToken, pageName, listener).show(activity);
        } else {
            // Reporting errors are caught and only logged, so the caller never gets an exception
            // from this branch.
            try {
                KCLogReporter.reportNewUserServicePerformance(
                        TubeNewUserReportMsg.obtain()
                                .setStatus("21")
                                .setTaskId(String.valueOf(taskId))
                                .setTaskToken(taskToken)
                );
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    /**
     * Needs the views found in onViewCreate and a non-null mPopupInfo, so it runs only on the
     * success path. Each text is replaced only when the server value is non-empty; otherwise the
     * layout's own text stays.
     */
    private void bindData(View view) {
        mTitle = view.findViewById(R.id_2.new_user_title);
        TextView amountText = view.findViewById(R.id_2.new_user_amount);
        TextView unitText = view.findViewById(R.id_2.new_user_unit);
        TextView tipsText = view.findViewById(R.id_2.new_user_tips);
        mNewUserLayout.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.new_user_withdraw_bg_new));
        // Both buttons are set visible here, once data has been bound.
        mCloseImage.setVisibility(View.VISIBLE);
        mNewUserBtn.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullString(mPopupInfo.tip)) {
            tipsText.setText(mPopupInfo.tip);
        }
        if (!TextUtils.isEmpty(mPopupInfo.title)) {
            mTitle.setText(mPopupInfo.title);
        }
        if (!TextUtils.isEmpty(mPopupInfo.amountDisplay)) {
            amountText.setText(mPopupInfo.amountDisplay);
        }
        if (!TextUtils.isEmpty(mPopupInfo.unit)) {
            unitText.setText(mPopupInfo.unit);
        }

        // Scales from 100% down to 92% around the view's centre (pivot 0.5 of its own size). At
        // 450 ms per leg with reverse mode and endless repeats, one shrink-and-grow pulse takes
        // 900 ms. onDismiss stops it.
        mBreathAnimation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mBreathAnimation.setDuration(450);
        mBreathAnimation.setRepeatCount(Animation.INFINITE);
        mBreathAnimation.setRepeatMode(Animation.REVERSE);
        mNewUserBtn.startAnimation(mBreathAnimation);
    }

    /**
     * Uses the same element name and popup type "AFTER" as logDialogShow, so clicks pair with the
     * show event; buttonType is "CLOSE" or "GO".
     */
    private void logClick(String buttonType) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName(mPageName)
                        .setElementName("TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setPopupType("AFTER")
                                        .setButtonType(buttonType)
                                        .build()
                        )
        );
    }

    private void logDialogShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName(mPageName)
                        .setElementName("TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setPopupType("AFTER")
                                .build()
                        )
        );
    }

    /**
     * Acts only when linkType is 1 and linkUrl equals "withdraw" ignoring case; it then opens the
     * TK withdrawal page with isFromCash set to false. Any other combination does nothing here,
     * and onClick still dismisses the popup.
     */
    private void notifyConfirmAction() {
        if (mPopupInfo != null) {
            ButtonInfo buttonInfo = mPopupInfo.buttonInfo;
            if (buttonInfo.linkType == 1) {
                if ("withdraw".equalsIgnoreCase(buttonInfo.linkUrl)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("isFromCash", false);
                    TKUtils.openTKPage("CommercialXifanWithDrawalPage", map);
                }
            }
        }
    }

    /**
     * Listeners are bound only after a success reply has set mPopupInfo, so the reads of
     * mPopupInfo below happen after that point.
     */
    @Override
    public void onClick(View view) {
        // Drops taps that ViewUtils.isFastClick flags, so a quick double tap does not report or
        // navigate twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Only the close image and the go button get this listener, so any view other than the
        // close image is treated as the go button.
        if (view == mCloseImage) {
            logClick("CLOSE");
            try {
                KCLogReporter.reportNewUserServicePerformance(
                        TubeNewUserReportMsg.obtain()
                                .setStatus("11")
                                .setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType))
                                .setLinkUrl(mPopupInfo.buttonInfo.linkUrl)
                                .setTaskToken(mPopupInfo.taskToken)
                                .setTaskId(String.valueOf(mPopupInfo.taskId))
                );
                // The close path dismisses with type 3; onDismiss reports only for type 1, so this
                // close is reported just once, by the call above.
                mPopup.dismiss(3);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        } else {
            logClick("GO");
            // Navigation runs before the report and before the dismiss with type 4.
            notifyConfirmAction();
            try {
                KCLogReporter.reportNewUserServicePerformance(
                        TubeNewUserReportMsg.obtain()
                                .setStatus("10")
                                .setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType))
                                .setLinkUrl(mPopupInfo.buttonInfo.linkUrl)
                                .setTaskToken(mPopupInfo.taskToken)
                                .setTaskId(String.valueOf(mPopupInfo.taskId))
                );
                mPopup.dismiss(4);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    /**
     * Runs from the popup's view-created callback in show, so the views exist before the request
     * starts.
     */
    public void onViewCreate(final View contentView) {
        mNewUserLayout = contentView.findViewById(R.id_2.new_user_bg);
        mNewUserLayout.setClickable(false);
        mCloseImage = contentView.findViewById(R.id_2.new_user_close);
        mNewUserBtn = contentView.findViewById(R.id_2.new_user_btn_bg);

        // The request carries the task id and token; the remaining arguments are fixed zeros.
        mNetworking = new Networking<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
            @Override
            public @NonNull WelfareCoinFloatReportRequest createRequest() {
                return new WelfareCoinFloatReportRequest(
                        mTaskId,
                        mTaskToken,
                        0L,
                        0,
                        String.valueOf(0),
                        String.valueOf(0)
                );
            }

            @Override
            public @NonNull ReportWelfareTaskFinishedResultData parseData(String data) throws JSONException {
                ReportWelfareTaskFinishedResultData resultData = new ReportWelfareTaskFinishedResultData();
                resultData.parseJson(new JSONObject(data));
                return resultData;
            }
        };

        // Award status 1 is sent before the request; the error path later sends 3 and the success
        // path sends 2, so each request gives a start status and one end status.
        KCLogReporter.reportReceiveAward(
                ReceiveAwardReportMsg.obtain()
                        .setStatus(1)
                        .setTaskId(mTaskId)
                        .setTaskToken(mTaskToken)
        );
        mNetworking.request(new RequestListenerAdapter<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
            @Override
            public void onError(@NonNull WelfareCoinFloatReportRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                // The popup dismissal and the view changes below are posted through
                // Utils.runOnUiThread.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // On error the popup is closed first with type 3, then the listener gets
                        // the server's error code and message.
                        mPopup.dismiss(3);
                        if (mAwardListener != null) {
                            mAwardListener.onFailed(errorCode, errorMsg);
                        }
                        try {
                            // Status "18" carries the same error code and message as the listener
                            // call.
                            KCLogReporter.reportNewUserServicePerformance(
                                    TubeNewUserReportMsg.obtain()
                                            .setStatus("18")
                                            .setTaskId(String.valueOf(mTaskId))
                                            .setTaskToken(mTaskToken)
                                            .setErrorCode(errorCode)
                                            .setErrorMsg(errorMsg)
                            );
                        } catch (Throwable e) {
                            Logger.printStackTraceOnly(e);
                        }
                        KCLogReporter.reportReceiveAward(
                                ReceiveAwardReportMsg.obtain()
                                        .setStatus(3)
                                        .setTaskId(mTaskId)
                                        .setTaskToken(mTaskToken)
                        );
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull WelfareCoinFloatReportRequest request, @NonNull final ReportWelfareTaskFinishedResultData response) {
                super.onSuccess(request, response);
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // Status "17" is sent for every success reply with the whole response as
                        // JSON, before the branch on popUp.
                        KCLogReporter.reportNewUserServicePerformance(
                                TubeNewUserReportMsg.obtain()
                                        .setStatus("17")
                                        .setTaskId(String.valueOf(mTaskId))
                                        .setTaskToken(mTaskToken)
                                        .setResponse(response.toJson().toString())
                        );
                        // The coin sound plays only when the response sets needCoinSound.
                        if (response.needCoinSound) {
                            SoundUtils.playCoinSound();
                        }
                        if (mAwardListener != null) {
                            // The listener gets the response JSON even when the popup is about to
                            // be dismissed in the else branch.
                            mAwardListener.onSuccess(response.toJson().toString());
                        }
                        // Only a popUp whose id equals the id given to the builder in show keeps
                        // the popup open; a null popUp or any other id goes to the else branch.
                        if (response.popUp != null && "redPackReceiveSuccessV1".equals(response.popUp.id)) {
                            mPopupInfo = response.popUp.data;
                            // Buttons become clickable only now, so taps before the reply do
                            // nothing.
                            ViewUtils.bindOnClickListener(NewUserWithdrawPopupDialog.this, mCloseImage, mNewUserBtn);
                            bindData(contentView);
                            logDialogShow();
                            try {
                                KCLogReporter.reportNewUserServicePerformance(
                                        TubeNewUserReportMsg.obtain()
                                                .setStatus("9")
                                                .setTaskId(String.valueOf(mTaskId))
                                                .setTaskToken(mTaskToken)
                                                .setLinkType(String.valueOf(response.popUp.data.buttonInfo.linkType))
                                                .setLinkUrl(response.popUp.data.buttonInfo.linkUrl)
                                );
                            } catch (Exception e) {
                                Logger.d(TAG, e.getMessage());
                            }

                        } else {
                            // For example, statusCode 1003 shows a toast saying the reward was
                            // already claimed, 1022 one saying the task has expired, and any other
                            // code dismisses without a toast.
                            if (response.statusCode == 1003) {
                                AppToastUtil.showToast("你已领取过新人现金红包，继续看剧赚金币");
                            } else if (response.statusCode == 1022) {
                                AppToastUtil.showToast("任务已过期，继续看剧赚金币");
                            }
                            mPopup.dismiss(3);
                            try {
                                // A null popUp is reported as "22"; a popUp with another id as
                                // "23", with that id in the message.
                                if (response.popUp == null) {
                                    KCLogReporter.reportNewUserServicePerformance(
                                            TubeNewUserReportMsg.obtain()
                                                    .setStatus("22")
                                                    .setTaskId(String.valueOf(mTaskId))
                                                    .setTaskToken(mTaskToken)
                                                    .setErrorCode(response.statusCode)
                                                    .setErrorMsg("response popup is null")
                                    );
                                } else {
                                    KCLogReporter.reportNewUserServicePerformance(
                                            TubeNewUserReportMsg.obtain()
                                                    .setStatus("23")
                                                    .setTaskId(String.valueOf(mTaskId))
                                                    .setTaskToken(mTaskToken)
                                                    .setErrorCode(response.statusCode)
                                                    .setErrorMsg("new user withdraw dialog id:" + response.popUp.id)
                                    );
                                }
                            } catch (Exception e) {
                                Logger.d(TAG, e.getMessage());
                            }
                        }
                        // Sent on both success branches, after the popup has been bound or
                        // dismissed.
                        KCLogReporter.reportReceiveAward(
                                ReceiveAwardReportMsg.obtain()
                                        .setStatus(2)
                                        .setTaskId(mTaskId)
                                        .setTaskToken(mTaskToken)
                        );
                    }
                });
            }
        });
    }

    /**
     * The builder gets the same id the success branch checks for. Registering this object as the
     * visibility listener is what makes onDismiss run its cleanup.
     */
    public void show(Activity activity) {
        mPopup = new KwaiDialogBuilder(activity, "redPackReceiveSuccessV1")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.new_user_withdraw_popup_new_style;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        super.onViewCreated(popup, view);
                        // Calls onViewCreate after the adapter's own handling, so the request
                        // starts once the layout is inflated.
                        onViewCreate(view);
                    }
                }).setOnVisibilityListener(this)
                .show();
    }

    /**
     * Runs for every dismissal type, including the ones started by the click and network
     * callbacks.
     */
    @Override
    public void onDismiss(@NonNull Popup popup, int dismissType) {
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, dismissType);
        // Cancels the request and drops it; setting the field to null makes a second dismissal
        // skip this step.
        if (mNetworking != null) {
            mNetworking.cancel();
            mNetworking = null;
        }
        // Stops the endless pulse started in bindData; clearing a view with no animation is
        // harmless.
        if (mNewUserBtn != null) {
            mNewUserBtn.clearAnimation();
            mBreathAnimation = null;
        }
        // Status "12" is reported only for dismiss type 1 and only after a success reply has
        // filled mPopupInfo; types 3 and 4 are reported by their own callers.
        if (dismissType == 1 && mPopupInfo != null) {
            try {
                KCLogReporter.reportNewUserServicePerformance(
                        TubeNewUserReportMsg.obtain()
                                .setStatus("12")
                                .setLinkType(String.valueOf(mPopupInfo.buttonInfo.linkType))
                                .setLinkUrl(mPopupInfo.buttonInfo.linkUrl)
                                .setTaskToken(mPopupInfo.taskToken)
                                .setTaskId(String.valueOf(mPopupInfo.taskId))
                );
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    /**
     * This override and the ones below it only call the interface defaults and add no behaviour of
     * their own.
     */
    @Override
    public void onShow(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int dismissType) {
        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, dismissType);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onPending(popup);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
    }
}
