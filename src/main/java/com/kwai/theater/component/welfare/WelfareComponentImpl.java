/*
 * Implements the welfare component interface by forwarding calls to coin-status, float-view,
 * task-action and dialog classes, and by running the traffic-redirection task flow itself. A
 * redirection request is reported, fetched, and then routed on the UI thread by task type. Login
 * tasks wait for a login and then report completion. Common gold-coin tasks show a float view at
 * once. Cash-packet and simple gold-coin tasks wait until the home page is entered, switch the
 * home page, and hand their float view to FloatManualManager. showNativeDialog maps dialog ids to
 * specific dialogs and falls back to a generic popup; the only per-instance state is the pending
 * login listener.
 */
package com.kwai.theater.component.welfare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.task.ActionTaskStatusListener;
import com.kwai.theater.component.api.task.IAwardListener;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.api.task.ManualTaskListener;
import com.kwai.theater.component.api.task.RegisterViewForInteractionCallback;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.CoinAmountChangeListener;
import com.kwai.theater.component.slide.detail.detail.photo.actor.ActorsDialog;
import com.kwai.theater.component.welfare.action.TaskActionManager;
import com.kwai.theater.component.welfare.floatView.CashPacketTaskFloatView;
import com.kwai.theater.component.welfare.floatView.CoinTaskFloatView;
import com.kwai.theater.component.welfare.floatView.FloatAutoLayoutManager;
import com.kwai.theater.component.welfare.floatView.FloatManualManager;
import com.kwai.theater.component.welfare.floatView.FloatTaskType;
import com.kwai.theater.component.welfare.floatView.SimpleCoinTaskFloatView;
import com.kwai.theater.component.welfare.floatView.WelfareCoinStatusManager;
import com.kwai.theater.component.welfare.page.WelfareActivityImpl;
import com.kwai.theater.component.welfare.page.WelfareFragment;
import com.kwai.theater.component.welfare.page.box.WelfareCoinBoxDialog;
import com.kwai.theater.component.welfare.popup.view.DailyUserSignInPopupDialog;
import com.kwai.theater.component.welfare.popup.view.GoldCoinAwardPopupDialog;
import com.kwai.theater.component.welfare.popup.view.TKPopupDialog;
import com.kwai.theater.component.welfare.popup.view.UserFissionAssistanceDialog;
import com.kwai.theater.component.welfare.popup.view.widgets.WidgetAutoSettingDialogFragment;
import com.kwai.theater.component.welfare.popup.view.widgets.WidgetSettingManuallyDialogFragment;
import com.kwai.theater.component.welfare.scheme.PhotoSchemeBackRequestManager;
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.TaskResultData;
import com.kwai.theater.component.welfare.scheme.TrafficRedirectionTaskManager;
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener;
import com.kwai.theater.component.welfare.scheme.listeners.RequestTaskListener;
import com.kwai.theater.component.welfare.userFission.qrcode.QrCodeFissionManager;
import com.kwai.theater.component.welfare.userFission.wechat.WechatUserFissionManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.homestatus.HomeStatusListener;
import com.kwai.theater.framework.core.homestatus.HomeStatusManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.utility.Utils;
import com.velbeno.utility.RomUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Welfare component facade. Most methods forward to singleton managers; this class keeps only the
 * pending login listener.
 */
public class WelfareComponentImpl extends DefaultComponents implements WelfareComponent {
    private static final String TAG = "WelfareComponentImpl";

    /**
     * Listener for the most recent login task that is still waiting for a login; it is null when
     * none is pending. It stays set after a login failure or logout, and the next login task
     * unregisters it before registering its own, so only the newest task reports.
     */
    private LoginManager.OnLoginListener mLoginTaskListener;

    /**
     * No setup is done here; every method below reaches its collaborators through static
     * instances.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void requestTask() {
        // Passes a null uri, so the no-argument overload and requestTask(Uri) share one code path
        // inside the manager.
        PhotoSchemeBackRequestManager.call(null);
    }

    @Override
    public void requestTask(Uri uri) {
        PhotoSchemeBackRequestManager.call(uri);
    }

    @Override
    public void notifyWelfareReportElementShow() {
        WelfareCoinStatusManager.getInstance().notifyWelfareElementReport();
    }

    @Override
    public void notifyWelfareViewHide() {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewHide();
    }

    @Override
    public void notifyWelfareViewShow(ViewGroup parent, Activity activity) {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewShow(parent, activity);
    }

    /**
     * Pause and restart share one manager call, told apart only by the flag: false here and true
     * in notifyWelfareViewRestart.
     */
    @Override
    public void notifyWelfareViewPause() {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewPause(false);
    }

    @Override
    public void notifyWelfareViewRestart() {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewPause(true);
    }

    @Override
    public void notifyWelfareViewStart(DetailInfo detailInfo) {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewStart(detailInfo);
    }

    @Override
    public boolean getWelfareViewExpandStatus() {
        return WelfareCoinStatusManager.getInstance().getIsExpand();
    }

    @Override
    public void requestTrafficRedirectionTask(final Uri uri) {
        // The same id is attached to the start, success and error reports and to the float view,
        // so one request can be traced across them. Each request keeps its own id, so a response
        // arriving after a newer request still reports under the id it was requested with.
        final String sessionId = UUID.randomUUID().toString();
        // Status "1" is sent before the fetch starts; the success and error callbacks send "2" and
        // "21" under the same session id.
        KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain().setStatus("1").setSessionId(sessionId));
        TrafficRedirectionTaskManager.INSTANCE.getTrafficRedirectionTaskList(uri, new RequestTaskListener() {

            @Override
            public void onSuccess(@NonNull final TaskResultData response) {
                // The success branch builds and shows float views, so the whole branch is posted
                // to the UI thread rather than run in the callback.
                Utils.postOnUiThread(new SafeRunnable() {

                    @Override
                    public void doTask() {
                        // The success report also carries the task type, the scheme url (an empty
                        // string when uri is null) and the response's llsid.
                        KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain().setTaskType(String.valueOf(response.taskType)).setStatus("2").setSchemeUrl(uri == null ? "" : uri.toString()).setSessionId(sessionId).setLlsid(((BaseResultData) response).llsid));
                        // Login tasks are checked before the stage list, so they are handled even
                        // when stageInfoList is null or empty. Every other type needs at least one
                        // stage; otherwise nothing beyond the report happens.
                        if (response.taskType == FloatTaskType.LOGIN_TASK.getType()) {
                            WelfareComponentImpl.this.handleLoginTask(response);
                        } else if (response.stageInfoList != null && response.stageInfoList.size() > 0) {
                            if (response.taskType == FloatTaskType.COMMON_GOLD_COIN.getType()) {
                                // A common gold-coin view goes straight to FloatAutoLayoutManager
                                // without waiting for the home page; with no current activity it
                                // is silently dropped.
                                Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
                                if (currentActivity != null) {
                                    CoinTaskFloatView taskView = new CoinTaskFloatView(WrapperUtils.wrapContextIfNeed(currentActivity));
                                    taskView.setDragDistance(0.3d);
                                    taskView.doBindData(response);
                                    taskView.setLssid(((BaseResultData) response).llsid);
                                    taskView.setSessionId(sessionId);
                                    FloatAutoLayoutManager.INSTANCE.show(taskView);
                                }
                            } else if (response.taskType == FloatTaskType.CASH_PACKET.getType()) {
                                // Cash-packet and simple gold-coin tasks take the same deferred
                                // path, and showFloatView tells them apart again; any other task
                                // type with stages is ignored.
                                WelfareComponentImpl.this.handleResponse(response, sessionId);
                            } else if (response.taskType == FloatTaskType.SIMPLE_GOLD_COIN.getType()) {
                                WelfareComponentImpl.this.handleResponse(response, sessionId);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, @NonNull String msg) {
                // The error path only reports, marked realtime with the code and message; no view
                // is shown and nothing is posted to the UI thread.
                KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain().setStatus("21").setSchemeUrl(uri == null ? "" : uri.toString()).setSessionId(sessionId).setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(msg));
            }
        });
    }

    @Override
    public void showTKPopupDialog(final Activity activity, final NativeDialogInfo nativeDialogInfo, final VisibilityChangeObservable visibilityChangeObservable, @Nullable final IDialogListener listener) {
        // A null nativeDialogInfo is dropped without telling the listener.
        if (nativeDialogInfo != null) {
            Utils.runOnUiThread(new SafeRunnable() {

                @Override
                public void doTask() {
                    new TKPopupDialog().showPopDialog(activity, nativeDialogInfo, visibilityChangeObservable, listener);
                }
            });
        }
    }

    @Override
    public void reportActionTaskFinished(int taskId, String ecpm) {
        TaskActionManager.INSTANCE.reportActionTaskFinished(taskId, ecpm);
    }

    @Override
    public int getCurrentTask() {
        return TaskActionManager.INSTANCE.getMCurrentTaskId();
    }

    @Override
    public void updateCurrentTask(int taskId) {
        TaskActionManager.INSTANCE.updateCurrentTaskId(taskId);
    }

    @Override
    public void showNativeDialog(final Activity activity, final DialogInfo dialogInfo, final IDialogListener listener) {
        // Any of the four guard cases (null dialogInfo, null popupInfo, null or finishing
        // activity) sends onFailed with code 0 when a listener is given; without one the call just
        // returns.
        if (dialogInfo == null || dialogInfo.popupInfo == null || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onFailed(0, "dialogInfo or popupInfo is null");
                return;
            }
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {

            @Override
            public void doTask() {
                // Routes by dialog id. "widgetAdded" always opens the auto-setting widget dialog,
                // while "widgetGuide" lets showWidgetGuideDialog choose by device. Both widget
                // cases need the activity to be a FragmentActivity because of the cast. The two
                // invite ids share one dialog and pass their own id through. Unknown ids fall back
                // to the generic popup on page "TUBE_BENEFITS". The actors case never calls the
                // listener.
                switch (dialogInfo.id) {
                    case "actors_message_dialog":
                        WelfareComponentImpl.this.showActorsMessageDialog(activity, dialogInfo.popupInfo);
                        break;
                    case "rewardReceiveSuccessV1":
                        GoldCoinAwardPopupDialog.showGoldCoinAwardDialog(activity, dialogInfo, listener);
                        break;
                    case "widgetAdded":
                        WelfareComponentImpl.this.showWidgetGuideDialog((FragmentActivity) activity, dialogInfo, true, false);
                        break;
                    case "widgetGuide":
                        WelfareComponentImpl.this.showWidgetGuideDialog((FragmentActivity) activity, dialogInfo, false, false);
                        break;
                    case "dailySignIn":
                        DailyUserSignInPopupDialog.showDailySignInPopDialog(activity, "dailySignIn", dialogInfo.popupInfo, listener);
                        break;
                    case "inviteSucc":
                    case "inviteWatchTubeSucc":
                        UserFissionAssistanceDialog.showDialog(activity, dialogInfo.popupInfo, "TUBE_NEW_ACTIVITY_LANDING", dialogInfo.id, listener);
                        break;
                    default:
                        WelfareComponentImpl.this.showTKPopupDialog(activity, dialogInfo.id, dialogInfo.popupInfo, dialogInfo.popupInfoStr, "TUBE_BENEFITS", listener);
                        break;
                }
            }
        });
    }

    /**
     * Wraps the raw JSON string as the popup data and copies only disableBgColor from the parsed
     * popupInfo, which therefore must not be null. No visibility observable is passed.
     */
    private void showTKPopupDialog(Activity activity, String id, PopupInfo popupInfo, String jsonStr, String pageName, IDialogListener listener) {
        NativeDialogInfo nativeDialogInfo = new NativeDialogInfo();
        nativeDialogInfo.id = id;
        nativeDialogInfo.data = jsonStr;
        nativeDialogInfo.pageName = pageName;
        nativeDialogInfo.disableBgColor = popupInfo.disableBgColor;
        showTKPopupDialog(activity, nativeDialogInfo, null, listener);
    }

    /**
     * Shows a generic popup with the fixed id "redPackReceiveSuccessV1" and adapts its
     * IDialogListener to an IAwardListener. Success drops the dialog id and class name and passes
     * an empty string, while failures pass their id and message through. A null listener is
     * allowed.
     */
    @Override
    public void showNewUserWithdrawDialog(final Activity activity, final int taskId, final String token, final String pageName, final IAwardListener listener) {
        Utils.runOnUiThread(new SafeRunnable() {

            @Override
            public void doTask() {
                TKPopupDialog dialog = new TKPopupDialog();
                NativeDialogInfo nativeDialogInfo = new NativeDialogInfo();
                nativeDialogInfo.taskId = taskId;
                nativeDialogInfo.taskToken = token;
                nativeDialogInfo.pageName = pageName;
                nativeDialogInfo.id = "redPackReceiveSuccessV1";
                dialog.showPopDialog(activity, nativeDialogInfo, null, new IDialogListener() {

                    @Override
                    public void onSuccess(int dialogId, String className) {
                        IAwardListener iAwardListener = listener;
                        if (iAwardListener != null) {
                            iAwardListener.onSuccess("");
                        }
                    }

                    @Override
                    public void onFailed(int dialogId, String message) {
                        IAwardListener iAwardListener = listener;
                        if (iAwardListener != null) {
                            iAwardListener.onFailed(dialogId, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * The JSON is parsed only so the popup can read disableBgColor; the original string is still
     * what the dialog receives as data. Malformed JSON is logged and no dialog is shown.
     */
    @Override
    public void showNewUserSignInDialog(@NonNull final Activity activity, @NonNull final String id, @NonNull final String popupInfoString, @NonNull final String pageName) {
        Utils.runOnUiThread(new SafeRunnable() {

            @Override
            public void doTask() {
                PopupInfo popupInfo = new PopupInfo();
                try {
                    popupInfo.parseJson(new JSONObject(popupInfoString));
                    WelfareComponentImpl.this.showTKPopupDialog(activity, id, popupInfo, popupInfoString, pageName);
                } catch (JSONException e) {
                    Logger.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Same as the listener overload, with no listener.
     */
    private void showTKPopupDialog(Activity activity, String id, PopupInfo popupInfo, String jsonStr, String pageName) {
        showTKPopupDialog(activity, id, popupInfo, jsonStr, pageName, null);
    }

    /**
     * Posted again even when the caller is already on the UI thread, so the home check runs on a
     * later loop pass. If home has not been entered, each call registers its own listener, so
     * several pending responses all show on the next entry.
     */
    private void handleResponse(final TaskResultData response, final String sessionId) {
        Utils.postOnUiThread(new SafeRunnable() {

            @Override
            public void doTask() {
                if (HomeStatusManager.getInstance().isEnterHome()) {
                    WelfareComponentImpl.this.showFloatView(response, sessionId);
                } else {
                    // Defer showing the float view until the home page is entered
                    HomeStatusManager.getInstance().register(new HomeStatusListener() {

                        @Override
                        public void onEnterHome() {
                            // Unregistering first makes the listener one-shot: entering home again
                            // later does not add a second float view for the same response.
                            HomeStatusManager.getInstance().unRegister(this);
                            WelfareComponentImpl.this.showFloatView(response, sessionId);
                        }

                        @Override
                        public void onLeaveHome() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Both handled types switch the home page with "2" before adding the view. If no HomeComponent
     * is registered, the view is still added. Any other task type does nothing here.
     */
    private void showFloatView(TaskResultData response, String sessionId) {
        if (response.taskType == FloatTaskType.CASH_PACKET.getType()) {
            HomeComponent component = ComponentsManager.get(HomeComponent.class);
            if (component != null) {
                component.gotoHomePage("2");
            }
            handleCashPacketResponse(response, sessionId);
        } else if (response.taskType == FloatTaskType.SIMPLE_GOLD_COIN.getType()) {
            HomeComponent component2 = ComponentsManager.get(HomeComponent.class);
            if (component2 != null) {
                component2.gotoHomePage("2");
            }
            handleSimpleCoinResponse(response, sessionId);
        }
    }

    /**
     * If the user is already logged in, completion is reported immediately. Example: two login
     * tasks arrive while logged out. The first listener is removed when the second arrives, so
     * after login only the second response is reported.
     */
    private void handleLoginTask(final TaskResultData response) {
        Logger.i(TAG, "handleLoginTask: taskId=" + response.taskId + " taskToken=" + response.taskToken);
        if (LoginManager.getInstance().isLogin()) {
            reportLoginTask(response);
            return;
        }
        if (this.mLoginTaskListener != null) {
            Logger.d(TAG, "handleLoginTask: remove previous listener before register new one");
            LoginManager.getInstance().unregisterLoginListener(this.mLoginTaskListener);
            this.mLoginTaskListener = null;
        }
        LoginManager.OnLoginListener loginListener = new LoginManager.OnLoginListener() {

            @Override
            public void onLoginFailure(String error) {
                // Failure and logout only log; the listener stays registered, so a later
                // successful login still reports this task.
                Logger.w(WelfareComponentImpl.TAG, "handleLoginTask: login failed, skip report. error=" + error);
            }

            @Override
            public void onLoginSuccess() {
                // The field is cleared and the listener unregistered before reporting, so one
                // login triggers at most one report for this task.
                WelfareComponentImpl.this.mLoginTaskListener = null;
                LoginManager.getInstance().unregisterLoginListener(this);
                WelfareComponentImpl.this.reportLoginTask(response);
            }

            @Override
            public void onLogout() {
                Logger.w(WelfareComponentImpl.TAG, "handleLoginTask: user logout, skip report.");
            }
        };
        this.mLoginTaskListener = loginListener;
        LoginManager.getInstance().registerLoginListener(loginListener);
        Logger.d(TAG, "handleLoginTask: not logged in, waiting for login to report");
    }

    private void reportLoginTask(final TaskResultData response) {
        Logger.i(TAG, "reportLoginTask: taskId=" + response.taskId + " taskType=" + response.taskType + " taskToken=" + response.taskToken);
        // Reports completion using the task's id, token and type plus the current time in
        // milliseconds. The response's own toast texts give feedback either way.
        TrafficRedirectionTaskManager.INSTANCE.reportTrafficRedirectionTaskFinished(response.taskId, response.taskToken, response.taskType, 0, System.currentTimeMillis(), new ReportTaskFinishedListener() {

            @Override
            public void onSuccess(@NonNull ReportTaskFinishedResultData data) {
                Logger.d(WelfareComponentImpl.TAG, "reportLoginTask: success" + response.successToast);
                // A toast appears only when the response supplies non-empty text: successToast
                // here, failToast on error.
                if (!TextUtils.isEmpty(response.successToast)) {
                    AppToastUtil.showToast(response.successToast);
                }
            }

            @Override
            public void onError(int errorCode, @NonNull String msg) {
                Logger.d(WelfareComponentImpl.TAG, "reportLoginTask: error" + response.failToast);
                if (!TextUtils.isEmpty(response.failToast)) {
                    AppToastUtil.showToast(response.failToast);
                }
            }
        });
    }

    private void handleSimpleCoinResponse(TaskResultData response, String sessionId) {
        // Unlike the cash-packet path, this checks only that an activity exists, not whether it is
        // finishing.
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            SimpleCoinTaskFloatView view = new SimpleCoinTaskFloatView(WrapperUtils.wrapContextIfNeed(currentActivity));
            view.setDragDistance(0.3d);
            view.doBindData(response);
            view.setLssid(response.llsid);
            view.setSessionId(sessionId);
            // Goes to FloatManualManager instead of the FloatAutoLayoutManager used for common
            // gold-coin tasks, replacing whatever view that manager held.
            FloatManualManager.INSTANCE.updateFloatView(view);
        }
    }

    private void handleCashPacketResponse(TaskResultData response, String sessionId) {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        // The view is skipped when there is no current activity or it is finishing, so it is never
        // wrapped around a closing activity's context.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            CashPacketTaskFloatView view = new CashPacketTaskFloatView(WrapperUtils.wrapContextIfNeed(currentActivity));
            view.setDragDistance(0.3d);
            view.doBindData(response);
            view.setLssid(response.llsid);
            view.setSessionId(sessionId);
            FloatManualManager.INSTANCE.updateFloatView(view);
        }
    }

    @Override
    public void showWidgetGuideDialog(FragmentActivity activity, final DialogInfo dialogInfo, final boolean isAutoSetting, boolean forceManual) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Example: "widgetGuide" on API 30 with an Oppo ROM and forceManual false opens the
        // auto-setting dialog with false. The same call on API 25, or on a ROM that is neither
        // Emotion nor Oppo, opens the manual-setting dialog. isAutoSetting wins over every other
        // check.
        if (isAutoSetting) {
            new WidgetAutoSettingDialogFragment(true, dialogInfo).show(activity, "");
        } else if (forceManual || Build.VERSION.SDK_INT < 26 || (!RomUtils.isEmotion() && !RomUtils.isOppo())) {
            new WidgetSettingManuallyDialogFragment().show(activity, "");
        } else {
            new WidgetAutoSettingDialogFragment(false, dialogInfo).show(activity, "");
        }
    }

    /**
     * Public but not part of the component interface; it shows nothing when the activity is gone
     * or popupInfo is null, and no listener is involved.
     */
    public void showActorsMessageDialog(Activity activity, PopupInfo popupInfo) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && popupInfo != null) {
            new ActorsDialog().showDialog(activity, null, popupInfo.tubeId, popupInfo.leadingActors, null, false, popupInfo.source);
        }
    }

    @Override
    public void registerActionTaskStatusListener(int taskId, ActionTaskStatusListener observable) {
        TaskActionManager.INSTANCE.registerActionTaskStatusListener(taskId, observable);
    }

    @Override
    public void notifyActionTaskAdShow(int taskId, RegisterViewForInteractionCallback callback) {
        TaskActionManager.INSTANCE.notifyRegisterViewForInteraction(taskId, callback);
    }

    @Override
    public void notifyManualViewShow(ViewGroup parent) {
        FloatManualManager.INSTANCE.show(parent);
    }

    @Override
    public void notifyManualViewHide(ViewGroup parent) {
        FloatManualManager.INSTANCE.hide(parent);
    }

    @Override
    public void notifyManualViewStart(ViewGroup parent) {
        FloatManualManager.INSTANCE.start(parent);
    }

    @Override
    public void notifyManualViewStop() {
        FloatManualManager.INSTANCE.stop();
    }

    @Override
    public void registerManualTaskListener(ManualTaskListener listener) {
        FloatManualManager.INSTANCE.registerListener(listener);
    }

    @Override
    public void unRegisterManualTaskListener(ManualTaskListener listener) {
        FloatManualManager.INSTANCE.unRegisterListener(listener);
    }

    @Override
    public void registerWelfarePendantCoinAmountListener(CoinAmountChangeListener listener) {
        WelfareCoinStatusManager.getInstance().registerCoinAmountChangeListener(listener);
    }

    @Override
    public void unRegisterWelfarePendantCoinAmountListener() {
        WelfareCoinStatusManager.getInstance().unRegisterCoinAmountChangeListener();
    }

    @Override
    public int getCurrentWelfarePendantAmount() {
        return WelfareCoinStatusManager.getInstance().getCurrentWelfarePendantAmount();
    }

    @Override
    public float getCurrentWelfarePendantProgress() {
        return WelfareCoinStatusManager.getInstance().getCurrentWelfarePendantProgress();
    }

    @Override
    public void moveWelfareCoinPendant(float positionY) {
        WelfareCoinStatusManager.getInstance().tryMoveFloatViewToTop(positionY);
    }

    @Override
    public void setWelfareCoinPendantTopRestriction(float topRestriction) {
        WelfareCoinStatusManager.getInstance().setFloatViewTopRestriction(topRestriction);
    }

    @Override
    public Point getWelfareCoinPendantLocation() {
        return WelfareCoinStatusManager.getInstance().tryGetFloatViewLocation();
    }

    @Override
    public BaseKSFragment getWelfareFragment() {
        return WelfareFragment.newInstance(true, false, "home_page", false);
    }

    @Override
    public void launchWelfareActivity(Context context, String from) {
        launchWelfareActivity(context, from, false);
    }

    @Override
    public void launchWelfareActivity(Context context, String from, boolean forceLaunch) {
        // from must not be null, since equals is called on it. The full activity opens unless from
        // is "novelReader" or "welfare_pendant", forceLaunch is false and inspireCoinBoxStyle is
        // non-zero. Example: from "welfare_pendant", not forced, style 1 opens the coin-box
        // dialog; with style 0 it opens the activity.
        if ((!from.equals("novelReader") && !from.equals("welfare_pendant")) || forceLaunch || ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle() == 0) {
            // The flag tells the activity whether the current optimize activity is the
            // episode-home proxy.
            WelfareActivityImpl.launch(context, ActivityContext.getInstance().getCurrentOptimizeActivity() instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy, from, forceLaunch);
            return;
        }
        // The dialog path derives the activity from the passed context rather than from
        // ActivityContext, so the proxy check uses that activity.
        Activity activity = WrapperUtils.getActivityFromContext(context);
        WelfareCoinBoxDialog.getInstance().showDialog(activity, activity instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy, from);
    }

    @Override
    public void hideWelfarePanel() {
        WelfareCoinBoxDialog.getInstance().hideWelfareCoinBox();
    }

    @Override
    public void setFeedAdScene(boolean inFeedAd) {
        WelfareCoinStatusManager.getInstance().setFeedAdScene(inFeedAd);
    }

    @Override
    public void userFission(int fissionType) {
        // Status "4" is reported for every fissionType before dispatch. Only 1 (WeChat) and 2 (QR
        // code) start a flow; any other value is reported and then ignored.
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("4").setFissionType(fissionType));
        if (fissionType == 1) {
            WechatUserFissionManager.getInstance().wechatFission();
        } else if (fissionType == 2) {
            QrCodeFissionManager.getInstance().qrCodeFission();
        }
    }

    @Override
    public void showUserFissionDialog(Activity activity, String id, PopupInfo popupInfo, String pageName) {
        // No listener is passed, so the caller learns nothing of the dialog's result.
        UserFissionAssistanceDialog.showDialog(activity, popupInfo, pageName, id, null);
    }

    @Override
    public Class<?> getComponentsType() {
        // Returns the interface type this implementation is registered under, which is what
        // ComponentsManager.get lookups such as the HomeComponent one above match against.
        return WelfareComponent.class;
    }
}
