/*
 * Implements the task component by forwarding most calls to singleton managers (manual float
 * views, welfare coin status, treasure box, action tasks, user fission) and by choosing which
 * dialog or float view to show. A traffic-redirection request reports its start and then fetches a
 * task list. On success it picks a float view by the response's task type. Common gold coin views
 * go straight to the auto-layout manager. Cash packet and simple gold coin views wait until the
 * home screen has been entered, and are then handed to the manual float manager. Dialog entry
 * points hop to the UI thread before building any view.
 */
package com.kwai.theater.component.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.task.IAwardListener;
import com.kwai.theater.component.api.task.IDialogListener;
import com.kwai.theater.component.api.task.ManualTaskListener;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.task.action.TaskActionManager;
import com.kwai.theater.component.task.floatView.CashPacketTaskFloatView;
import com.kwai.theater.component.task.floatView.CoinTaskFloatView;
import com.kwai.theater.component.task.floatView.FloatAutoLayoutManager;
import com.kwai.theater.component.task.floatView.FloatManualManager;
import com.kwai.theater.component.task.floatView.FloatTaskType;
import com.kwai.theater.component.task.floatView.SimpleCoinTaskFloatView;
import com.kwai.theater.component.task.floatView.WelfareCoinStatusManager;
import com.kwai.theater.component.task.popup.view.DailyUserSignInPopupDialog;
import com.kwai.theater.component.task.popup.view.GoldCoinAwardPopupDialog;
import com.kwai.theater.component.task.popup.view.TKPopupDialog;
import com.kwai.theater.component.task.popup.view.UserFissionAssistanceDialog;
import com.kwai.theater.component.task.popup.view.widgets.WidgetAutoSettingDialogFragment;
import com.kwai.theater.component.task.popup.view.widgets.WidgetSettingManuallyDialogFragment;
import com.kwai.theater.component.task.scheme.PhotoSchemeBackRequestManager;
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.task.scheme.TaskResultData;
import com.kwai.theater.component.task.scheme.TrafficRedirectionTaskManager;
import com.kwai.theater.component.task.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.task.scheme.listeners.RequestTaskListener;
import com.kwai.theater.component.task.treasureBox.TreasureBoxTaskManager;
import com.kwai.theater.component.task.userFission.qrcode.QrCodeFissionManager;
import com.kwai.theater.component.task.userFission.wechat.WechatUserFissionManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.homestatus.HomeStatusListener;
import com.kwai.theater.framework.core.homestatus.HomeStatusManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.model.NativeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.utility.Utils;
import com.velbeno.utility.RomUtils;

import java.util.UUID;

public class TaskComponentImpl extends DefaultComponents implements TaskComponent {
    private ViewGroup mLastPendantContainer;

    /**
     * 处理现金红包任务
     */
    private void handleCashPacketResponse(TaskResultData taskResultData, String sessionId) {
        // Returns without showing anything when there is no current activity or it is already
        // finishing, because the float view is built on that activity's context.
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        CashPacketTaskFloatView cashPacketTaskFloatView = new CashPacketTaskFloatView(WrapperUtils.wrapContextIfNeed(currentActivity));
        // The same drag distance of 0.3 is set on all three float view kinds built in this class.
        cashPacketTaskFloatView.setDragDistance(0.3d);
        cashPacketTaskFloatView.doBindData(taskResultData);
        cashPacketTaskFloatView.setLssid(taskResultData.llsid);
        cashPacketTaskFloatView.setSessionId(sessionId);
        // 在首页展示浮层
        FloatManualManager.INSTANCE.updateFloatView(cashPacketTaskFloatView);
    }

    /**
     * Shows the view at once if home has already been entered; otherwise it defers until the next
     * home entry. Runs on the UI thread, so the home-status check and any listener registration
     * happen there.
     */
    private void handleResponse(final TaskResultData response, final String sessionId) {
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (HomeStatusManager.getInstance().isEnterHome()) {
                    showFloatView(response, sessionId);
                } else {
                    // The listener removes itself before showing, so it fires once; a later return
                    // to home will not show the same response again.
                    HomeStatusManager.getInstance().register(new HomeStatusListener() {
                        @Override
                        public void onEnterHome() {
                            HomeStatusManager.getInstance().unRegister(this);
                            showFloatView(response, sessionId);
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
     * Serialises popupInfo to JSON as the dialog data and shows it through whatever TaskComponent
     * ComponentsManager returns. If none is registered, nothing is shown. popupInfo must be
     * non-null because toJson is called on it.
     */
    private void handleShowNewUserSignInDialog(Activity activity, String id, PopupInfo popupInfo, String resultPageName) {
        // 显示新用户签到
        TaskComponent taskComponent = ComponentsManager.get(TaskComponent.class);
        if (taskComponent != null) {
            NativeDialogInfo nativeDialogInfo = new NativeDialogInfo();
            nativeDialogInfo.id = id;
            nativeDialogInfo.data = popupInfo.toJson().toString();
            nativeDialogInfo.pageName = resultPageName;
            taskComponent.showTKPopupDialog(activity, nativeDialogInfo, null);
        }
    }

    /**
     * 处理简易金币任务
     */
    private void handleSimpleCoinResponse(TaskResultData taskResultData, String sessionId) {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        // Unlike the cash packet path, only a missing activity stops this; a finishing activity
        // still gets the view.
        if (currentActivity == null) {
            return;
        }
        SimpleCoinTaskFloatView view = new SimpleCoinTaskFloatView(WrapperUtils.wrapContextIfNeed(currentActivity));
        view.setDragDistance(0.3d);
        view.doBindData(taskResultData);
        view.setLssid(taskResultData.llsid);
        view.setSessionId(sessionId);
        FloatManualManager.INSTANCE.updateFloatView(view);
    }

    /**
     * Both handled task types first ask the home component, if registered, to open the home page
     * with argument "2", and then build their view. Any other task type, including common gold
     * coin, does nothing here.
     */
    private void showFloatView(TaskResultData response, String sessionId) {
        if (response.taskType == FloatTaskType.CASH_PACKET.getType()) {
            HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
            if (homeComponent != null) {
                homeComponent.gotoHomePage("2");// 打开首页
            }
            handleCashPacketResponse(response, sessionId);
        } else if (response.taskType == FloatTaskType.SIMPLE_GOLD_COIN.getType()) {
            HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
            if (homeComponent != null) {
                homeComponent.gotoHomePage("2");// 打开首页
            }
            handleSimpleCoinResponse(response, sessionId);
        }
    }

    /**
     * ComponentsManager lookups by TaskComponent.class, as in handleShowNewUserSignInDialog, are
     * keyed by this type.
     */
    @Override
    public Class<?> getComponentsType() {
        return TaskComponent.class;
    }

    /**
     * Needs no setup; every other method reaches its managers through their singletons on demand.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public int getCurrentTask() {
        // Reads the id last stored through updateCurrentTask, since both go through
        // TaskActionManager.INSTANCE.
        return TaskActionManager.INSTANCE.getCurrentTaskId();
    }

    @Override
    public int getCurrentWelfarePendantAmount() {
        return WelfareCoinStatusManager.getInstance().getCurrentWelfarePendantAmount();
    }

    /**
     * The four notifyManualView* methods pass the host's pendant container lifecycle to
     * FloatManualManager, which holds the view given by updateFloatView.
     */
    @Override
    public void notifyManualViewHide(ViewGroup parent) {
        FloatManualManager.INSTANCE.hide(parent);
    }

    @Override
    public void notifyManualViewShow(ViewGroup pendantContainer) {
        FloatManualManager.INSTANCE.show(pendantContainer);
    }

    @Override
    public void notifyManualViewStart(ViewGroup pendantContainer) {
        FloatManualManager.INSTANCE.start(pendantContainer);
    }

    @Override
    public void notifyManualViewStop() {
        FloatManualManager.INSTANCE.stop();
    }

    /**
     * The notifyWelfare* methods forward the host's welfare pendant events to the shared
     * WelfareCoinStatusManager, which also supplies getCurrentWelfarePendantAmount.
     */
    @Override
    public void notifyWelfareReportElementShow() {
        WelfareCoinStatusManager.getInstance().notifyWelfareElementReport();
    }

    @Override
    public void notifyWelfareViewHide() {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewHide();
    }

    @Override
    public void notifyWelfareViewPause() {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewPause();
    }

    @Override
    public void notifyWelfareViewShow(ViewGroup pendantContainer, Activity activity) {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewShow(pendantContainer, activity);
    }

    @Override
    public void notifyWelfareViewStart(CtAdTemplate mAdTemplate) {
        WelfareCoinStatusManager.getInstance().notifyWelfareViewStart(mAdTemplate);
    }

    @Override
    public void refreshTreasureBox(IAwardListener awardListener) {
        TreasureBoxTaskManager.getInstance().refreshTreasureBoxInfo(null);
    }

    @Override
    public void registerManualTaskListener(ManualTaskListener taskListener) {
        FloatManualManager.INSTANCE.registerListener(taskListener);
    }

    @Override
    public void reportActionTaskFinished(int taskId, String llsid) {
        TaskActionManager.INSTANCE.reportActionTaskFinished(taskId, llsid);
    }

    /**
     * Adapts the manager's report callback to IAwardListener; a null awardListener is tolerated on
     * both paths.
     */
    @Override
    public void reportTreasureBoxFinished(InspireTaskReportParams inspireTaskReportParams, final IAwardListener awardListener) {
        TreasureBoxTaskManager.getInstance().reportTaskFinished(inspireTaskReportParams, new ReportWelfareTaskFinishedListener() {
            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                if (awardListener != null)
                    awardListener.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(@NonNull ReportWelfareTaskFinishedResultData reportWelfareTaskFinishedResultData) {
                // Before serialising, the next stage's countdown is replaced with the manager's
                // current countdown time, so the JSON the listener receives carries the locally
                // tracked value.
                if (reportWelfareTaskFinishedResultData.nextStage != null) {
                    reportWelfareTaskFinishedResultData.nextStage.countdown = TreasureBoxTaskManager.getInstance().getCountingDownTime();
                }
                if (awardListener != null) {
                    String json = reportWelfareTaskFinishedResultData.toJson().toString();
                    awardListener.onSuccess(json);
                }
            }
        });
    }

    @Override
    public void requestTask() {
        // A null scheme URI is passed when there is no scheme to act on.
        PhotoSchemeBackRequestManager.call(null);
    }

    @Override
    public void requestTask(final Uri schemeUri) {
        PhotoSchemeBackRequestManager.call(schemeUri);
    }

    @Override
    public void requestTrafficRedirectionTask(final Uri schemeUri) {
        // A random UUID ties the start (status "1"), failure ("21") and success ("2") reports of
        // this one request together. Each request keeps its own id, so a response arriving after a
        // newer request still reports and shows its float view under the id it was requested with.
        final String sessionId = UUID.randomUUID().toString();// 给本次请求用一个随机的uniqueId
        KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain().setStatus("1").setSessionId(sessionId));
        // Each call starts a separate fetch; the listener captures schemeUri and sessionId for its
        // reports.
        TrafficRedirectionTaskManager.INSTANCE.getTrafficRedirectionTaskList(schemeUri, new RequestTaskListener() {// 获取任务列表，根据taskType展示不同浮层
            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                // Only reports the failure, marked realtime; no view is shown. A null scheme URI
                // is reported as an empty string.
                KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain().setStatus("21").setSchemeUrl(schemeUri == null ? "" : schemeUri.toString()).setSessionId(sessionId).setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMsg));
            }

            @Override
            public void onSuccess(@NonNull final TaskResultData response) {// 根据Response.taskType，走向一个分支
                // Handling moves to the UI thread because the branches below create views.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // A null or empty stage list means nothing is reported or shown, so the
                        // success status is only logged for responses that have stages.
                        if (response.stageInfoList != null && response.stageInfoList.size() > 0) {
                            KCLogReporter.reportIntoServicePerformance(TubeIntoReportMsg.obtain().setTaskType(String.valueOf(response.taskType)).setStatus("2").setSchemeUrl(schemeUri == null ? "" : schemeUri.toString()).setSessionId(sessionId).setLlsid(response.llsid));
                            // Common gold coin is shown at once through the auto-layout manager,
                            // whether or not home has been entered; it is dropped if there is no
                            // current activity.
                            if (response.taskType == FloatTaskType.COMMON_GOLD_COIN.getType()) {// 通用金币
                                Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
                                if (currentActivity != null) {
                                    CoinTaskFloatView coinTaskFloatView = new CoinTaskFloatView(WrapperUtils.wrapContextIfNeed(currentActivity));
                                    coinTaskFloatView.setDragDistance(0.3d);
                                    coinTaskFloatView.doBindData(response);
                                    coinTaskFloatView.setLssid(response.llsid);
                                    coinTaskFloatView.setSessionId(sessionId);
                                    FloatAutoLayoutManager.INSTANCE.show(coinTaskFloatView);
                                }
                            } else if (response.taskType == FloatTaskType.CASH_PACKET.getType()) {// 现金红包
                                // Cash packet and simple gold coin go through handleResponse,
                                // which posts once more to the UI thread and waits for home entry
                                // if needed.
                                handleResponse(response, sessionId);
                            } else if (response.taskType == FloatTaskType.SIMPLE_GOLD_COIN.getType()) {// 简易金币
                                handleResponse(response, sessionId);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showNativeDialog(final Activity activity, final DialogInfo dialogInfo, IDialogListener dialogListener) {
        // A null dialog info, null popup info, null activity or finishing activity all fail with
        // code 0 and the same message; a null listener simply gets nothing.
        if (dialogInfo == null || dialogInfo.popupInfo == null || activity == null || activity.isFinishing()) {
            if (dialogListener != null) {
                dialogListener.onFailed(0, "dialogInfo or popupInfo is null");
            }
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                // Ids not listed here fall through the switch silently, and the listener is never
                // called for them.
                switch (dialogInfo.id) {
                    case "dailySignIn":
                        DailyUserSignInPopupDialog.showDailySignInPopDialog(activity, "dailySignIn", dialogInfo.popupInfo, dialogListener);
                        break;
                    case "inviteSucc":
                    case "inviteWatchTubeSucc":
                        UserFissionAssistanceDialog.showDialog(activity, dialogInfo.popupInfo, "TUBE_NEW_ACTIVITY_LANDING", dialogInfo.id, dialogListener);
                        break;
                    case "rewardReceiveSuccessV1":
                        GoldCoinAwardPopupDialog.showGoldCoinAwardDialog(activity, dialogInfo, dialogListener);
                        break;
                    // Both widget ids show the guide in portrait mode. widgetAdded selects the
                    // already-added variant and widgetGuide the add-guide path.
                    case "widgetAdded":
                        showWidgetGuideDialog((FragmentActivity) activity, dialogInfo, true, false);
                        break;
                    case "widgetGuide":
                        showWidgetGuideDialog((FragmentActivity) activity, dialogInfo, false, false);
                        break;
                    // The new-user sign-in is not a native dialog here. It is routed to the TK
                    // popup with page name TUBE_BENEFITS, and the dialog listener is not passed
                    // on.
                    case "signInNewUser":
                        handleShowNewUserSignInDialog(activity, "signInNewUser", dialogInfo.popupInfo, "TUBE_BENEFITS");
                        break;
                }
            }
        });

    }

    @Override
    public void showNewUserSignInDialog(final Activity activity, final String id, final PopupInfo popupInfo, final String resultPageName) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                handleShowNewUserSignInDialog(activity, id, popupInfo, resultPageName);
            }
        });
    }

    @Override
    public void showNewUserWithdrawDialog(final Activity activity, final int taskId, final String taskToken, final String pageName, IAwardListener awardListener) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                TKPopupDialog tkPopupDialog = new TKPopupDialog();
                NativeDialogInfo nativeDialogInfo = new NativeDialogInfo();
                nativeDialogInfo.taskId = taskId;
                nativeDialogInfo.taskToken = taskToken;
                nativeDialogInfo.pageName = pageName;
                nativeDialogInfo.id = "redPackReceiveSuccessV1";
                tkPopupDialog.showPopDialog(activity, nativeDialogInfo, null);
            }
        });
    }

    @Override
    public void showTKPopupDialog(final Activity activity, final NativeDialogInfo nativeDialogInfo, final VisibilityChangeObservable visibilityChangeObservable) {
        // A null info returns silently; the activity is not checked here and is passed as is to
        // the popup.
        if (nativeDialogInfo == null) {
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                TKPopupDialog popupDialog = new TKPopupDialog();
                popupDialog.showPopDialog(activity, nativeDialogInfo, visibilityChangeObservable);
            }
        });
    }

    @Override
    public void showUserFissionDialog(Activity activity, String id, PopupInfo popupInfo, String resultPageName) {
        UserFissionAssistanceDialog.showDialog(activity, popupInfo, resultPageName, id, null);
    }

    @Override
    public void showWidgetGuideDialog(FragmentActivity activity, DialogInfo dialogInfo, boolean noGotoAddButton, boolean isLandscape) {
        // Also rejects a destroyed activity, since the fragments below are shown on it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (noGotoAddButton) {// 组件已添加
            WidgetAutoSettingDialogFragment dialogFragment = new WidgetAutoSettingDialogFragment(true, dialogInfo);
            dialogFragment.show(activity, "");
        } else if (!isLandscape && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isEmotion() || RomUtils.isOppo())) {
            WidgetAutoSettingDialogFragment dialogFragment = new WidgetAutoSettingDialogFragment(false, dialogInfo);
            dialogFragment.show(activity, "");
        } else {
            WidgetSettingManuallyDialogFragment fragment = new WidgetSettingManuallyDialogFragment();
            fragment.show(activity, "");
        }
    }

    @Override
    public void unRegisterManualTaskListener(ManualTaskListener taskListener) {
        FloatManualManager.INSTANCE.unRegisterListener(taskListener);
    }

    @Override
    public void updateCurrentTask(int taskId) {
        TaskActionManager.INSTANCE.updateCurrentTaskId(taskId);
    }

    @Override
    public void userFission(int shareType) {
        KCLogReporter.reportUserFissionServicePerformance(UserFissionReportMsg.obtain().setStatus("4").setFissionType(shareType));
        if (shareType == 1) {
            WechatUserFissionManager.getInstance().wechatFission();
        } else if (shareType == 2) {
            QrCodeFissionManager.getInstance().qrCodeFission();
        }
    }
}
