/*
 * Implements TaskComponent for the welfare feature, mostly by forwarding each call to shared
 * singletons such as WelfareFloatView, FloatViewManager, WelfareTaskManager, TaskReportClient and
 * TreasureBoxManager. handleUri fetches a task for a URI, reports each step under a fresh
 * sessionId, and picks a float view by task type. Cash-packet and simple gold-coin results go
 * through PendingTaskRunner and HomeStatusListener, so they are shown only once the home page is
 * visible. Dialog requests from showDialog, navigateTask and showPopupDialog are dispatched by id,
 * either to specific popup views or, by default, through showNativeDialog, which renders with
 * TkDialogPresenter inside a ThreadUtils task.
 */
package com.kwai.theater.component.welfare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.LoginApi;
import com.kwai.theater.component.api.task.TaskCallback;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.api.task.TaskResultCallback;
import com.kwai.theater.component.api.task.TaskStartCallback;
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.api.task.TaskSuccessCallback;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.PendantStatusListener;
import com.kwai.theater.component.welfare.floatView.CashPacketFloatView;
import com.kwai.theater.component.welfare.floatView.CoinTaskPendantView;
import com.kwai.theater.component.welfare.floatView.FloatTaskType;
import com.kwai.theater.component.welfare.floatView.FloatViewController;
import com.kwai.theater.component.welfare.floatView.FloatViewManager;
import com.kwai.theater.component.welfare.floatView.SimpleCoinFloatView;
import com.kwai.theater.component.welfare.floatView.WelfareFloatView;
import com.kwai.theater.component.welfare.page.WelfareFragment;
import com.kwai.theater.component.welfare.page.WelfarePageActivity;
import com.kwai.theater.component.welfare.page.box.WelfareBoxPopup;
import com.kwai.theater.component.welfare.action.WelfareTaskManager;
import com.kwai.theater.component.welfare.popup.view.GoldCoinAwardPopupView;
import com.kwai.theater.component.welfare.popup.view.SignInPopupView;
import com.kwai.theater.component.welfare.popup.view.TkDialogPresenter;
import com.kwai.theater.component.welfare.popup.view.WelfarePopupView;
import com.kwai.theater.component.welfare.popup.view.widgets.InformPopupDialog;
import com.kwai.theater.component.welfare.popup.view.widgets.WidgetGuideDialog;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.TaskReportClient;
import com.kwai.theater.component.welfare.scheme.TaskResultData;
import com.kwai.theater.component.welfare.scheme.WelfareTaskScheme;
import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.welfare.scheme.listeners.TaskResultListener;
import com.kwai.theater.component.welfare.scheme.model.TaskInfo;
import com.kwai.theater.component.welfare.treasureBox.TreasureBoxManager;
import com.kwai.theater.component.welfare.userFission.qrcode.QrCodeFissionManager;
import com.kwai.theater.component.welfare.userFission.wechat.WechatInviteManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.into.CommercialEventBuilder;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.common.config.ObservableSwitch;
import com.kwai.theater.utility.ThreadUtils;
import com.velbeno.utility.RomUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareComponent extends BaseComponent implements TaskComponent {

    /**
     * Set anew by each handleUri call and read later, when the posted result task runs and by
     * showCoinFloat and showSimpleCoinFloat. A float view therefore carries the id of the most
     * recent handleUri call, which need not be the call that fetched its data.
     */
    public String sessionId;

    @Override
    public Class<?> getApiClass() {
        return TaskComponent.class;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void setScale(float scale) {
        WelfareFloatView.getInstance().onScroll(scale);
    }

    @Override
    public void pauseTask() {
        WelfareFloatView.getInstance().releasePendant();
    }

    @Override
    public void resumeTask() {
        WelfareFloatView.getInstance().showPendant();
    }

    @Override
    public void refreshTask() {
        TaskReportClient.call(null);
    }

    @Override
    public void attachView(ViewGroup rootContainerView) {
        FloatViewManager.INSTANCE.attachView(rootContainerView);
    }

    @Override
    public void detachView(ViewGroup rootContainerView) {
        FloatViewManager.INSTANCE.detachView(rootContainerView);
    }

    @Override
    public void stopTask() {
        WelfareFloatView.getInstance().hidePendant();
    }

    @Override
    public void releaseTask() {
        FloatViewManager.INSTANCE.releaseTask();
    }

    @Override
    public void bindContainer(ViewGroup rootContainerView) {
        FloatViewManager.INSTANCE.bindContainer(rootContainerView);
    }

    @Override
    public void addTaskListener(TaskStartCallback listener) {
        FloatViewManager.INSTANCE.addTaskListener(listener);
    }

    @Override
    public void removeTaskListener(TaskStartCallback listener) {
        FloatViewManager.INSTANCE.removeTaskListener(listener);
    }

    @Override
    public int getPageHeight() {
        return WelfareTaskManager.INSTANCE.getCurrentTaskId();
    }

    @Override
    public int getPageWidth() {
        return WelfareFloatView.getInstance().getCurrentAmount();
    }

    @Override
    public float getDensity() {
        return WelfareFloatView.getInstance().getCurrentProgress();
    }

    @Override
    public void setStatusListener(int type, TaskCallback callback) {
        WelfareTaskManager.INSTANCE.notifyFailure(type, callback);
    }

    @Override
    public void setLevel(int level) {
        WelfareTaskManager.INSTANCE.setCurrentTaskId(level);
    }

    @Override
    public void openUri(Uri uri) {
        TaskReportClient.call(uri);
    }

    @Override
    public void openUrl(Context context, String pageName) {
        // Always passes forceShowGlobalBox false, so for "novelReader" or "welfare_pendant" with
        // the welfare switch on, this shows the box popup instead of launching the welfare page.
        showToast(context, pageName, false);
    }

    @Override
    public void reportEvent(int type, String inputParams) {
        WelfareTaskManager.INSTANCE.reportTask(type, inputParams);
    }

    @Override
    public void notifySuccess(final int type, final TaskSuccessCallback taskCallback) {
        WelfareTaskManager.INSTANCE.notifySuccess(type, taskCallback);
    }

    @Override
    public void setResultCallback(TaskResultCallback taskResultCallback) {
        TreasureBoxManager.getInstance().requestTreasureBoxWithCallback(null);
    }

    @Override
    public void setWelfareListener(PendantStatusListener statusListener) {
        WelfareFloatView.getInstance().updateTaskInfo(statusListener);
    }

    @Override
    public void handleDetail(final DetailInfo detailInfo) {
        WelfareFloatView.getInstance().onDetailLoaded(detailInfo);
    }

    @Override
    public void dismissTask() {
        WelfareFloatView.getInstance().onPageLeave(true);
    }

    @Override
    public void initTask() {
        WelfareFloatView.getInstance().onPageLeave(false);
    }

    @Override
    public Point getScreenSize() {
        return WelfareFloatView.getInstance().getPendantLocation();
    }

    @Override
    public KSFragment getTaskFragment() {
        // Builds a new fragment on each call, always with the "home_page" page name.
        return WelfareFragment.newInstance(true, false, "home_page", false);
    }

    @Override
    public void attachToActivity(ViewGroup viewGroup, Activity activity) {
        WelfareFloatView.getInstance().attachToActivity(viewGroup, activity);
    }

    @Override
    public void handleUri(Uri uri) {
        // One random id per call ties the action "1" report here to the later "2" or "21" report
        // for the same fetch.
        sessionId = UUID.randomUUID().toString();
        CommercialReporter.report(
                CommercialEventBuilder.create().setAction("1").setSessionId(sessionId));
        // The URI may be null; the reports below then send an empty URL string.
        WelfareTaskScheme.INSTANCE.fetchTaskNullable(
                uri,
                new TaskResultListener() {
                    @Override
                    public void onFinished(@NonNull final TaskResultData data) {
                        // All handling after the fetch, including view creation, runs in this
                        // posted task; the error path below reports directly without posting.
                        ThreadUtils.postTask(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                List<TaskInfo> modelList = data.stageInfoList;
                                // A null or empty stage list ends here with no report and no view,
                                // so a result with zero stages is dropped.
                                if (modelList != null && modelList.size() > 0) {
                                    CommercialReporter.report(CommercialEventBuilder.create()
                                            .setTaskType(String.valueOf(data.taskType))
                                            .setAction("2")
                                            .setUrl(uri == null ? "" : uri.toString())
                                            .setSessionId(sessionId)
                                            .setLlsid(data.llsid));

                                    // Common gold-coin results are shown at once on the current
                                    // activity without waiting for the home page; if there is no
                                    // current activity, the result is dropped.
                                    if (data.taskType == FloatTaskType.COMMON_GOLD_COIN.getType()) {
                                        Activity activity = LifecycleManager.getInstance().getCurrentActivity();
                                        if (activity != null) {
                                            CoinTaskPendantView floatView =
                                                    new CoinTaskPendantView(
                                                            ContextUtils.wrapContext(activity));
                                            floatView.setDragDistance(0.3);
                                            floatView.bindTaskResult(data);
                                            floatView.setLssid(data.llsid);
                                            floatView.setSessionId(sessionId);
                                            FloatViewController.INSTANCE.show(floatView);
                                        }
                                    } else if (data.taskType == FloatTaskType.CASH_PACKET.getType()) {
                                        // Cash-packet and simple gold-coin results are deferred
                                        // through PendingTaskRunner. Any other task type is
                                        // reported with action "2" but never shown.
                                        postTaskResult(data);
                                    } else if (data.taskType == FloatTaskType.SIMPLE_GOLD_COIN.getType()) {
                                        postTaskResult(data);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String errorMsg) {
                        // Errors are reported immediately, flagged real-time, with the fetch's
                        // code and message; nothing is shown.
                        CommercialReporter.report(
                                CommercialEventBuilder.create()
                                        .setAction("21")
                                        .setUrl(uri == null ? "" : uri.toString())
                                        .setSessionId(sessionId)
                                        .setIsRealtime(true)
                                        .setErrorCode(errorCode)
                                        .setErrorMsg(errorMsg));
                    }
                });
    }

    @Override
    public void showSharePopup(
            final Activity activity,
            final int requestId,
            final String extUserId,
            final String pageName,
            final TaskResultCallback taskResultCallback) {
        // The dialog always uses the id "redPackReceiveSuccessV1"; requestId and extUserId travel
        // as taskId and taskToken.
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                TkDialogPresenter presenter = new TkDialogPresenter();
                NativeDialogInfo nativeDialogInfo = new NativeDialogInfo();
                nativeDialogInfo.taskId = requestId;
                nativeDialogInfo.taskToken = extUserId;
                nativeDialogInfo.pageName = pageName;
                nativeDialogInfo.id = "redPackReceiveSuccessV1";
                // No ObservableSwitch is passed. A success becomes onSuccess with an empty string,
                // and taskId and token are not passed on; failures pass the code and message
                // through. A null taskResultCallback simply drops the outcome.
                presenter.show(activity, nativeDialogInfo, null, new TaskStatusCallback() {
                    @Override
                    public void onTaskResult(int taskId, String token) {
                        if (taskResultCallback != null) {
                            taskResultCallback.onSuccess("");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        if (taskResultCallback != null) {
                            taskResultCallback.onFailed(errorCode, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void navigateTask(@NonNull final Activity activity, @NonNull final String id, @NonNull final String data, @NonNull final String pageName) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                PopupInfo popupInfo = new PopupInfo();
                try {
                    // data must be a JSON object string. It is parsed into popupInfo, and the same
                    // raw string is also forwarded as the dialog data.
                    JSONObject jsonObject = new JSONObject(data);
                    popupInfo.parseJson(jsonObject);
                    showPopupDialog(activity, id, popupInfo, data, pageName);
                } catch (JSONException e) {
                    // A malformed string is only logged: no dialog opens and the caller gets no
                    // signal.
                    Logger2.error(e);
                }
            }
        });
    }

    @Override
    public void showDialog(Activity activity, DialogInfo dialogInfo, TaskStatusCallback callback) {
        // Any missing argument or a finishing activity fails synchronously, with code 0 and this
        // fixed message, before any task is scheduled.
        if (dialogInfo == null || dialogInfo.popupInfo == null || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFailed(0, "dialogInfo or popupInfo is null");
            }
        }
        else {
            ThreadUtils.runTask(new TaskRunnable() {
                @Override
                public void doTask() {

                    // Known ids go to dedicated popup views. Every other id falls back to the
                    // native dialog with page name "TUBE_BENEFITS" and the raw popupInfoStr as its
                    // data.
                    switch (dialogInfo.id) {
                        case "inviteSucc":
                        // Both invite ids share one popup with page name
                        // "TUBE_NEW_ACTIVITY_LANDING", and the id itself is passed along.
                        case "inviteWatchTubeSucc":
                        {
                            WelfarePopupView.show(activity, dialogInfo.popupInfo, "TUBE_NEW_ACTIVITY_LANDING", dialogInfo.id, callback);
                            break;
                        }
                        case "dailySignIn":
                        {
                            SignInPopupView.show(activity, "dailySignIn", dialogInfo.popupInfo, callback);
                            break;
                        }
                        case "rewardReceiveSuccessV1":
                        {
                            GoldCoinAwardPopupView.show(activity, dialogInfo, callback);
                            break;
                        }
                        // The widget cases cast the activity to FragmentActivity and report
                        // nothing through callback. widgetGuide passes hasPermission false and
                        // widgetAdded passes true; both pass isBookTask false.
                        case "widgetGuide":
                        {
                            showFullDialog(((FragmentActivity) activity), dialogInfo, false, false);
                            break;
                        }
                        case "widgetAdded":
                        {
                            showFullDialog(((FragmentActivity) activity), dialogInfo, true, false);
                            break;
                        }
                        default:
                        {
                            showNativeDialogById(activity, dialogInfo.id, dialogInfo.popupInfo, dialogInfo.popupInfoStr, "TUBE_BENEFITS", callback);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showPopup(Activity activity, String id, PopupInfo popupInfo, String pageName) {
        // Unlike showDialog, no callback is attached and no argument is checked before showing.
        WelfarePopupView.show(activity, popupInfo, pageName, id, null);
    }

    /**
     * Used by navigateTask; it takes the native dialog path with no status callback.
     */
    public final void showPopupDialog(Activity activity, String id, PopupInfo popupInfo, String data, String pageName) {
        showNativeDialogById(activity, id, popupInfo, data, pageName, null);
    }

    @Override
    public void showDialogInfo(TaskReportParams params, final TaskResultCallback callback) {
        // Completion is reported through TreasureBoxManager, and the result reaches the caller as
        // a JSON string.
        TreasureBoxManager.getInstance().completeWelfareTask(params, new ReportWelfareTaskFinishedListener() {
            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onFinished(@NonNull ReportWelfareTaskFinishedResultData resultData) {
                if (resultData.nextStage != null) {
                    // Replaces the next stage's countdown with TreasureBoxManager's remaining time
                    // before serialization, so the returned JSON carries that local value. When
                    // there is no next stage, the result is serialized unchanged.
                    resultData.nextStage.countdown = TreasureBoxManager.getInstance().getRemainingMillis();
                }

                if (callback != null) {
                    callback.onSuccess(resultData.toJson().toString());
                }
            }
        });
    }

    @Override
    public void showFullDialog(final FragmentActivity activity, DialogInfo dialogInfo, boolean hasPermission, boolean isBookTask) {
        // Returns silently for a null, finishing or destroyed activity, with no dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // There are three outcomes. Granted permission shows WidgetGuideDialog(true). Otherwise, a
        // non-book task on API 26 or higher where RomUtils.isEmotion() or RomUtils.isOppo() is
        // true gets WidgetGuideDialog(false). Every other case shows InformPopupDialog; for
        // example, widgetGuide on API 25 falls through to InformPopupDialog, and isBookTask true
        // skips the middle branch on any device.
        if (hasPermission) {
            WidgetGuideDialog widgetGuideDialog = new WidgetGuideDialog(true, dialogInfo);
            widgetGuideDialog.show(activity, "");
        } else if (!isBookTask && Build.VERSION.SDK_INT >= 26 && (RomUtils.isEmotion() || RomUtils.isOppo())) {
            WidgetGuideDialog widgetGuideDialog = new WidgetGuideDialog(false, dialogInfo);
            widgetGuideDialog.show(activity, "");
        } else {
            InformPopupDialog informPopupDialog = new InformPopupDialog();
            informPopupDialog.show(activity, "");
        }
    }

    @Override
    public void userFission(int resourceType) {
        // The fission event is reported before the type check, with resourceType as its task
        // count, so every call is reported even when neither branch matches.
        CommercialReporter.reportFission(FissionEventBuilder.create().setEventType("4").setTaskCount(resourceType));
        // 1 opens the WechatInviteManager invite and 2 the QR-code fission popup; any other value
        // shows nothing.
        if (resourceType == 1) {
            WechatInviteManager.getInstance().showWechatInvite();
        } else if (resourceType == 2) {
            QrCodeFissionManager.getInstance().showFissionPopup();
        }
    }

    @Override
    public void onTaskStart() {
        WelfareBoxPopup.getInstance().dismiss();
    }

    @Override
    public void showToast(Context context, String pageName, boolean forceShowGlobalBox) {
        // The box popup appears only when all three conditions hold: pageName is "novelReader" or
        // "welfare_pendant", forceShowGlobalBox is false, and the welfare switch value is nonzero.
        // For example, "welfare_pendant" with a switch value of 0 launches the page instead.
        if ((pageName.equals("novelReader") || pageName.equals("welfare_pendant"))
                && !forceShowGlobalBox && AppConfig.welfareSwitch.get().getValue() != 0) {
            // The popup uses the activity behind the given context, while the page launch below
            // checks the top activity. In both cases, the boolean says whether that activity is a
            // ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.
            Activity activity = ContextUtils.getActivity(context);
            WelfareBoxPopup.getInstance()
                    .show(activity, activity instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy, pageName);
        } else {
            Activity topActivity = LifecycleManager.getInstance().getTopActivity();
            WelfarePageActivity.launch(context, topActivity instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy, pageName, forceShowGlobalBox);
        }
    }

    /**
     * Reached from handleTaskResult for cash-packet results; it does nothing if there is no
     * current activity or that activity is finishing.
     */
    public final void showCoinFloat(TaskResultData data) {
        Activity activity = LifecycleManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CashPacketFloatView cashPacketFloatView = new CashPacketFloatView(ContextUtils.wrapContext(activity));
        cashPacketFloatView.setDragDistance(0.3);
        cashPacketFloatView.updateTaskResult(data);
        cashPacketFloatView.setLssid(data.llsid);
        cashPacketFloatView.setSessionId(sessionId);
        // Attached through FloatViewManager, whereas handleUri shows the common gold-coin view
        // through FloatViewController.
        FloatViewManager.INSTANCE.attachFloatView(cashPacketFloatView);
    }

    /**
     * PendingTaskRunner is posted, then either handles the data at once if the home page is shown
     * or registers a HomeStatusListener that handles it on the next home-shown event.
     */
    public final void postTaskResult(TaskResultData data) {
        ThreadUtils.postTask(new PendingTaskRunner(this, data));
    }

    /**
     * Both handled types first set the LoginApi source to "2" when a LoginApi component is
     * registered, then show their float view; any other taskType is ignored.
     */
    public final void handleTaskResult(TaskResultData data) {
        if (data.taskType == FloatTaskType.CASH_PACKET.getType()) {
            LoginApi loginApi = ComponentManager.getComponent(LoginApi.class);
            if (loginApi != null) {
                loginApi.setSource("2");
            }
            showCoinFloat(data);
        } else if (data.taskType == FloatTaskType.SIMPLE_GOLD_COIN.getType()) {
            LoginApi loginApi = ComponentManager.getComponent(LoginApi.class);
            if (loginApi != null) {
                loginApi.setSource("2");
            }
            showSimpleCoinFloat(data);
        }
    }

    public final void showSimpleCoinFloat(TaskResultData data) {
        Activity activity = LifecycleManager.getInstance().getCurrentActivity();
        // Unlike showCoinFloat, only a null current activity stops it; a finishing activity still
        // gets the view.
        if (activity == null) {
            return;
        }
        SimpleCoinFloatView floatView = new SimpleCoinFloatView(ContextUtils.wrapContext(activity));
        floatView.setDragDistance(0.3);
        floatView.bindTaskResult(data);
        floatView.setLssid(data.llsid);
        floatView.setSessionId(sessionId);
        FloatViewManager.INSTANCE.attachFloatView(floatView);
    }

    public final void showNativeDialogById(
            Activity activity,
            String id,
            PopupInfo popupInfo,
            String data,
            String pageName,
            TaskStatusCallback callback) {
        // Goes through the registered TaskComponent rather than calling showNativeDialog on this
        // instance. If none is registered, nothing is shown and callback is never called.
        // popupInfo must be non-null, because its disableBgColor is read.
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        if (taskComponent != null) {
            NativeDialogInfo info = new NativeDialogInfo();
            info.id = id;
            info.data = data;
            info.pageName = pageName;
            info.disableBgColor = popupInfo.disableBgColor;
            // No ObservableSwitch is passed on this path.
            taskComponent.showNativeDialog(activity, info, null, callback);
        }
    }

    @Override
    public void showNativeDialog(final Activity activity, final NativeDialogInfo nativeDialogInfo, final ObservableSwitch observableSwitch, @Nullable final TaskStatusCallback statusCallback) {
        // A null info returns quietly without notifying statusCallback.
        if (nativeDialogInfo == null) {
            return;
        }
        // A fresh presenter is created for each dialog inside a ThreadUtils.runTask task.
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {
                new TkDialogPresenter().show(activity, nativeDialogInfo, observableSwitch, statusCallback);
            }
        });
    }
}
