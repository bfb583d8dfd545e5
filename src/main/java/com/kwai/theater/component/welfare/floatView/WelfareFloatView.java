/*
 * Keeps one process-wide welfare coin pendant in step with the detail pages the user visits. Page
 * callbacks (onPageEnter, onDetailLoaded, onPageLeave, onScroll) move or refresh it.
 * requestWelfareCoin and requestStageCoin fetch coin state through WelfareCoinScheme and apply it
 * on the UI thread, where the pendant is created once via FloatManager and later reattached to
 * each new container. The saved stageInfo is what reportStageFinished and the pendant listeners
 * report, while coinResult, isTaskFinished, isCoolingDown and isEmpty decide whether the pendant
 * is shown, animated or moved. Clicks start login when needed, and a CoinBoxEvent from the event
 * bus pauses or resumes the pendant.
 */
package com.kwai.theater.component.welfare.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.base.detail.DetailLifecycleManager;
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.PendantStatusListener;
import com.kwai.theater.component.welfare.pendant.BaseCoinPendantView;
import com.kwai.theater.component.welfare.pendant.WelfareTaskPendantView;
import com.kwai.theater.component.welfare.pendant.WelfareWeakPendantView;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData;
import com.kwai.theater.component.welfare.scheme.WelfareCoinScheme;
import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.welfare.scheme.listeners.WelfareCoinResultListener;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskReportBuilder;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.utility.ThreadUtils;

import java.lang.ref.WeakReference;

import eventbus.EventDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareFloatView {
    /**
     * Container and activity of the page now shown; the last* pair keeps the previous page's so
     * reattachPendant can fall back to it while the current activity finishes.
     */
    public ViewGroup container;
    public Activity activity;
    public Activity lastActivity;
    public ViewGroup lastContainer;
    /**
     * Guards requestExpCoin against overlapping fetches; cleared in both its success and error
     * callbacks.
     */
    public boolean isRequesting = false;
    public boolean isTaskFinished = false;
    /**
     * True while the next onDetailLoaded must fetch coin data; cleared there, and set again when a
     * fetch fails or is dropped for a missing token.
     */
    public boolean isFirstShow = true;
    /**
     * Set from cdStatus == 1; while true, onDetailLoaded refetches instead of only repositioning.
     */
    public boolean isCoolingDown = false;
    /**
     * Whether a page wants the pendant shown; showOrUpdatePendant and the task-finished callbacks
     * do nothing while it is false.
     */
    public boolean isShowing = false;
    /**
     * Set when a click starts login; ReportResultListener clears it after showing the toast on a
     * successful report.
     */
    public boolean isLoginPending = false;
    /**
     * Throttle for showPendant: false for 20 ms after each accepted call.
     */
    public boolean canShow = true;
    /**
     * Set on page leave and cleared on detail load; requestStageCoin skips releasing the pendant
     * while it is set.
     */
    public boolean isHidden = false;
    /**
     * Set from result.empty. While true, onPageEnter stops early, scrolling and repositioning
     * animate the pendant instead of moving it, and the amount getters return -1.
     */
    public boolean isEmpty = false;
    /**
     * Filled in place by saveStageInfo from each applied fetch or report; read by
     * reportStageFinished, the click handler and FloatViewListener.
     */
    public final NextStageInfo stageInfo = new NextStageInfo(); // 需要上报的stage信息
    public LoginManager.LoginStateListener loginListener;
    public WelfareCoinResultData coinResult;
    public DetailInfo detailInfo; // 缓存当前详情信息
    /**
     * Mirrors the last CoinBoxEvent; an exp result arriving while it is true resets the pendant
     * again.
     */
    public boolean isPaused = false;
    @Nullable
    public BaseCoinPendantView pendantView;
    /**
     * Id passed to the last requestWelfareCoin, set to the detail id after each successful stage
     * report; sent with every report.
     */
    public long pendantId;
    /**
     * Looked up once, when the singleton is built.
     */
    public TaskComponent taskService =
            ComponentManager.getComponent(TaskComponent.class);

    /**
     * The holder class creates the single instance on first use, which also registers it on the
     * event bus in the constructor.
     */
    public static WelfareFloatView getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final WelfareFloatView INSTANCE = new WelfareFloatView();

        public static WelfareFloatView get() {
            return INSTANCE;
        }
    }

    public WelfareFloatView() {
        // Registration lets onEvent receive CoinBoxEvent on the main thread.
        EventDispatcher.getDefault().register(this);
    }

    /**
     * Reports exposure at most once per 20 ms window: canShow is cleared here and set back by a
     * delayed UI-thread task, so calls in between return early.
     */
    public void showPendant() {
        if (!canShow) {
            return;
        }
        canShow = false;
        if (pendantView != null) {
            reportPendantExposure();
        }
        ThreadUtils.runOnUiThreadDelayed(this::enableShow, 20L);
    }

    private void enableShow() {
        canShow = true;
    }

    public void hidePendant() {
        // Clearing isShowing makes later showOrUpdatePendant calls return early until a page entry
        // sets it again.
        isShowing = false;
        if (pendantView != null) {
            pendantView.startAnimation();
        }
    }

    public void onPageLeave(boolean isFinish) {
        isHidden = true;
        if (pendantView != null) {
            pendantView.setAnimating(isFinish);
        }
    }

    /**
     * Records the previous page before switching to the new one, so reattachPendant can fall back
     * to it. Nothing more happens while a detail panel is open or the last result was empty. Group
     * exp1 refreshes its coin data on every entry, while the pendant is shown or updated only on
     * the first entry after isShowing was cleared.
     */
    public void onPageEnter(ViewGroup root, Activity activity) {
        lastActivity = this.activity;
        lastContainer = this.container;
        this.container = root;
        this.activity = activity;
        DetailPanelApi detailPanelApi =
                ComponentManager.getComponent(DetailPanelApi.class);
        if (detailPanelApi != null && detailPanelApi.isPanelShowing()) {
            return;
        }
        if (isEmpty) {
            return;
        }
        if (coinResult != null && "exp1".equals(coinResult.exp)) {
            requestExpCoin();
        }
        if (isShowing) {
            return;
        }
        isShowing = true;
        showOrUpdatePendant();
    }

    /**
     * After the first load, and while not cooling down, a new detail only repositions the existing
     * pendant. Otherwise it fetches coin data with showToast equal to the login state, so a
     * logged-in user whose result lacks a token re-arms isFirstShow.
     */
    public void onDetailLoaded(DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
        isHidden = false;
        if (!isFirstShow && !isCoolingDown) {
            updatePendantPosition();
            if (pendantView != null) {
                pendantView.release();
            }
            return;
        }
        isFirstShow = false;
        requestWelfareCoin(DetailInfoHelper.getId(detailInfo), LoginManager.getInstance().isLoggedIn());
    }

    // 请求进行中时不重复请求
    public final void requestExpCoin() {
        // Needs a loaded detail and a logged-in user; the fetch always passes cd 0.
        if (SdkVersion.isDisabled() || detailInfo == null
                || !LoginManager.getInstance().isLoggedIn() || isRequesting) {
            return;
        }
        isRequesting = true;
        WelfareCoinScheme.INSTANCE.fetchWelfareCoinById(DetailInfoHelper.getId(detailInfo), 0, new WelfareCoinResultListener() {
            @Override
            public void onFinished(@NonNull final WelfareCoinResultData result) { // 缓存当前实验组信息
                isRequesting = false;
                WatchTubeCountDownTimer.getInstance().updateThreshold(result.cd, false);
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // Without a pendant the result is dropped and coinResult keeps its old
                        // value.
                        if (pendantView == null || result == null) {
                            return;
                        }
                        coinResult = result;
                        pendantView.showCoinResult(result);
                        // If a CoinBoxEvent has paused the pendant, its state is reset again after
                        // the new result is shown.
                        if (isPaused) {
                            pendantView.resetState();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                isRequesting = false;
            }
        });
    }

    /**
     * Does nothing until the pendant exists; the listener is not kept for a later pendant.
     */
    public void updateTaskInfo(PendantStatusListener listener) {
        if (pendantView != null) {
            pendantView.setEventListener(listener);
        }
    }

    /**
     * Sends a show event for the coin pendant; the page name depends on whether a detail page is
     * active, and without a pendant the style and status fall back to NORMAL_STYLE and VISIBLE.
     */
    public final void reportPendantExposure() {
        String themeId = pendantView == null ? "NORMAL_STYLE" : pendantView.getStyleType();
        String reportId = pendantView == null ? "VISIBLE" : pendantView.getStatusType();
        ShowMetaData showMetaData = ShowMetaData.obtain()
                .setPageName(DetailLifecycleManager.getInstance().isInDetail() ? "TUBE_PHOTO_DETAIL" : "TUBE_HOT")
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
                .setElementParams(ConanRequestParams.create().setReportId(reportId).setThemeId(themeId).toJsonString());
        ConanReporter.reportShow(showMetaData);
    }

    /**
     * Fetches coin data for pendantID and, if it carries a task token, applies it on the UI
     * thread: stores coinResult and the stage, derives isTaskFinished from status 15 and
     * isCoolingDown from cdStatus 1, then shows or updates the pendant. Example: an empty token
     * with showToast false and status 0 is still applied; with showToast true or status 1 it only
     * re-arms isFirstShow so the next detail load fetches again.
     */
    public void requestWelfareCoin(final long pendantID, final boolean showToast) {
        if (SdkVersion.isDisabled()) {
            return;
        }
        this.pendantId = pendantID;
        WelfareCoinScheme.INSTANCE
                .fetchWelfareCoinById(
                        pendantID,
                        0,
                        new WelfareCoinResultListener() {
                            @Override
                            public void onFinished(@NonNull final WelfareCoinResultData result) {
                                // isEmpty is updated even when the result is dropped below for a
                                // missing token.
                                if (result.empty) {
                                    isEmpty = true;
                                    if (pendantView != null) {
                                        pendantView.startAnimation();
                                    }
                                } else {
                                    isEmpty = false;
                                }
                                if (TextUtils.isEmpty(result.taskToken) && (showToast || result.taskStatus == 1)) {
                                    isFirstShow = true;
                                    return;
                                }
                                WatchTubeCountDownTimer.getInstance().updateThreshold(result.cd, false);
                                ThreadUtils.runOnUiThread(new TaskRunnable() {
                                    @Override
                                    public void doTask() {
                                        coinResult = result;
                                        // coinResult must be set before showOrUpdatePendant, which
                                        // returns early without a token-bearing result.
                                        saveStageInfo(coinResult.stage, result.taskId, result.taskToken, result.cd, result.taskStatus);
                                        isTaskFinished = result.taskStatus == 15;
                                        isCoolingDown = result.cdStatus == 1;
                                        showOrUpdatePendant();
                                        if (pendantView != null) {
                                            if (isBaseMode()) {
                                                pendantView.startAnimation();
                                            }
                                            pendantView.showCoinAnimation(coinResult, false);
                                            pendantView.release();
                                            pendantView.showExtraTask(coinResult.extraTaskInfo);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, @NonNull String errorMsg) {
                                isFirstShow = true;
                            }
                        });
    }

    /**
     * Needs a token-bearing result and isShowing; in base mode the pendant is left as is. The
     * first call creates the pendant and reports exposure; later calls replay the coin animation
     * and post the reattach to the container, so it runs after the current UI work.
     */
    public final void showOrUpdatePendant() {
        if (coinResult == null || TextUtils.isEmpty(coinResult.taskToken) || !isShowing) {
            return;
        }
        if (isBaseMode()) {
            return;
        }
        if (pendantView == null) {
            createPendant(coinResult);
            showPendant();
        } else {
            pendantView.showCoinAnimation(coinResult, true);
            container.post(WelfareFloatView.this::reattachPendant);
        }
        updatePendantPosition();
    }

    /**
     * Builds the pendant in the current foreground activity: a positive style picks the weak view,
     * otherwise the task view. It then wires the stop, click and float-status listeners and hands
     * the view to FloatManager under the current detail id. With no foreground activity nothing is
     * created and pendantView stays as it was.
     */
    public final void createPendant(WelfareCoinResultData coinResult) {
        final Activity activity = LifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (coinResult.style > 0) {
            pendantView = new WelfareWeakPendantView(ContextUtils.wrap(activity), coinResult.style);
        } else {
            pendantView = new WelfareTaskPendantView(
                    ContextUtils.wrap(activity));
        }
        FloatManager floatManager = FloatManager.INSTANCE;
        floatManager.setStateListener(new FloatViewStopListener() {
            @Override
            public void onStop() {
                if (pendantView != null) {
                    pendantView.setAnimating(false);
                }
            }
        });
        if (isBaseMode()) {
            pendantView.startAnimation();
        }
        pendantView.onCoinResult(coinResult);
        pendantView.setOnFloatViewClickListener(this::onPendantClick);
        pendantView.setOnFloatStatusListener(new FloatViewListener(this, activity));
        floatManager.show(DetailInfoHelper.getId(detailInfo), pendantView, container, this.activity);
    }

    /**
     * Null until the pendant exists; coordinates are truncated to whole pixels.
     */
    public Point getPendantLocation() {
        if (pendantView == null) {
            return null;
        }
        return new Point((int) pendantView.getX(), (int) pendantView.getY());
    }

    /**
     * Keeps the pendant's x and moves it to the given y; in base mode or with an empty result it
     * animates instead.
     */
    public void onScroll(float y) {
        if (pendantView == null) {
            return;
        }
        if (isBaseMode() || isEmpty) {
            pendantView.startAnimation();
        } else {
            pendantView.moveTo(pendantView.getX(), y, true);
        }
    }

    /**
     * Reattaches the pendant to the current container under the current detail id, unless base
     * mode or an empty result makes it animate.
     */
    public final void updatePendantPosition() {
        if (pendantView != null) {
            if (isBaseMode() || isEmpty) {
                pendantView.startAnimation();
            } else {
                pendantView.attachToActivity(DetailInfoHelper.getId(detailInfo), container, activity);
            }
        }
    }

    /**
     * If the current activity is finishing, the pendant returns to the previous page, but only
     * when that page is a ProxyFragmentActivity.FragmentActivity9; otherwise no attach happens.
     */
    private void reattachPendant() {
        if (activity.isFinishing()) {
            if (lastActivity instanceof ProxyFragmentActivity.FragmentActivity9) {
                FloatManager.INSTANCE.attach(lastContainer, lastActivity);
            }
        } else {
            FloatManager.INSTANCE.attach(container, this.activity);
        }
    }

    /**
     * Fetches the next stage with the current cd (0 before any result), then on the UI thread
     * saves the new stage, updates the flags and pendant, and passes the finished stage to the
     * pendant. After queuing that task it sends a commercial report, whose failures are only
     * logged.
     */
    public final void requestStageCoin() {
        if (SdkVersion.isDisabled()) {
            return;
        }
        int cd = coinResult != null ? coinResult.cd : 0;
        WelfareCoinScheme.INSTANCE.fetchWelfareCoinById(DetailInfoHelper.getId(detailInfo), cd, new WelfareCoinResultListener() {
            @Override
            public void onFinished(@NonNull final WelfareCoinResultData result) {
                // The login check comes before the threshold update, so a reply for a logged-out
                // user changes nothing.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    return;
                }
                WatchTubeCountDownTimer.getInstance().updateThreshold(result.cd, true);
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // The stage info comes from the new result. coinResult is replaced only
                        // at the end, so toFinishedResult still sees the old amount.
                        saveStageInfo(result.stage, result.taskId, result.taskToken, result.cd, result.taskStatus);
                        isTaskFinished = result.taskStatus == 15;
                        isCoolingDown = result.cdStatus == 1;
                        if (pendantView != null) {
                            if (isBaseMode()) {
                                pendantView.startAnimation();
                            }
                            pendantView.showCoinAnimation(result, false);
                            if (!isHidden) {
                                pendantView.release();
                            }
                            pendantView.showExtraTask(result.extraTaskInfo);
                        }
                        if (pendantView != null && isShowing) {
                            // Example: with an old coinResult.amount of 200 and a new result at
                            // stage 3, the pendant receives amount 200 with a next stage built
                            // from the new result.
                            pendantView.onTaskFinished(toFinishedResult(result));
                        }
                        coinResult = result;
                    }
                });
                try {
                    CommercialReporter.reportWelfareTask(WelfareTaskReportBuilder.create()
                            .setCd(result.cd).setReceivedAmount(result.receivedAmount).setFinishedTitle(result.finishedTitle)
                            .setStageTitle(result.stageTitle).setBoostStage(result.boostStage)
                            .setCdStatus(result.cdStatus).setTaskStatus(result.taskStatus).setAmount(result.amount)
                            .setCurrentAmount(result.currentAmount));
                } catch (Throwable e) {
                    Logger2.printStackTrace(e);
                }
            }

            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                isFirstShow = true;
            }
        });
    }

    /**
     * Reports the saved stage and the last pendantId. On success the pendant id follows the
     * current detail, a returned next stage replaces the saved one and its cd goes to
     * updateCoinAmount, and the pendant gets the result while showing. On error the pendant only
     * refreshes.
     */
    public final void reportStageFinished() {
        WelfareCoinScheme.INSTANCE
                .reportWelfareTaskChecked(
                        stageInfo.taskId,
                        stageInfo.taskToken,
                        stageInfo.stage,
                        stageInfo.cd,
                        pendantId,
                        DetailInfoHelper.getId(detailInfo),
                        new ReportWelfareTaskFinishedListener() {
                            @Override
                            public void onFinished(@NonNull ReportWelfareTaskFinishedResultData result) {
                                pendantId = DetailInfoHelper.getId(detailInfo);
                                if (result.nextStage != null) {
                                    isCoolingDown = result.nextStage.cdStatus == 1;
                                    saveStageInfo(result.nextStage.stage, result.nextStage.taskId, result.nextStage.taskToken, result.nextStage.cd, result.nextStage.taskStatus);
                                    if (pendantView != null) {
                                        pendantView.updateCoinAmount(result.nextStage.cd);
                                    }
                                }
                                if (pendantView != null && isShowing) {
                                    pendantView.onTaskFinished(result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, @NonNull String errorMsg) {
                                if (pendantView != null) {
                                    pendantView.refreshPendant();
                                }
                            }
                        });
    }

    public void releasePendant() {
        if (pendantView != null) {
            pendantView.onPendantHidden();
        }
    }

    /**
     * Logged-in users get the task toast, flagged by whether the saved stage has status 15.
     * Otherwise isLoginPending is set and login starts: mode 0 opens the login page, and any other
     * mode registers a login listener first, then starts login.
     */
    private void onPendantClick() {
        if (LoginManager.getInstance().isLoggedIn()) {
            TaskComponent taskService =
                    ComponentManager.getComponent(TaskComponent.class);
            if (taskService != null) {
                taskService.showToast(ServiceProvider.getContext(), "welfare_pendant", stageInfo.taskStatus == 15);
            }
        } else {
            RecFeedComponent registry =
                    ComponentManager.getComponent(RecFeedComponent.class);
            final LoginComponent loginComponent = ComponentManager.getComponent(LoginComponent.class);
            isLoginPending = true;
            if (AppConfig.LOGIN_CONFIG.getValue().getLoginMode() == 0) {
                loginComponent.openLoginPage(LifecycleManager.getInstance().getCurrentActivity());
            } else {
                LoginManager.getInstance().addLoginListener(createLoginListener());
                loginComponent.startLogin(LifecycleManager.getInstance().getCurrentActivity(), false);
            }
        }
    }

    /**
     * Removes the previous listener before creating a new one, so repeated clicks don't stack
     * listeners; the new one is bound to the current foreground activity.
     */
    public final LoginManager.LoginStateListener createLoginListener() {
        if (loginListener != null) {
            LoginManager.getInstance().removeLoginListener(loginListener);
        }
        loginListener = new LoginCallback(LifecycleManager.getInstance().getCurrentActivity());
        return loginListener;
    }

    /**
     * Overwrites the fields of the shared stageInfo in place; the instance is final and reaches
     * the listeners through getNextStage.
     */
    public final void saveStageInfo(int stage, int taskId, String taskToken, int cd, int taskStatus) {
        this.stageInfo.stage = stage;
        this.stageInfo.taskId = taskId;
        this.stageInfo.taskToken = taskToken;
        this.stageInfo.cd = cd;
        this.stageInfo.taskStatus = taskStatus;
    }

    /**
     * True only with the task-finished flag set and the current result's group "base"; callers
     * then animate the pendant or skip showing and moving it.
     */
    public final boolean isBaseMode() {
        return isTaskFinished && "base".equals(coinResult.exp);
    }

    /**
     * An open coin box pauses the pendant and resets its state; closing it refreshes exp coin
     * data, subject to requestExpCoin's own guards. isPaused is updated even before the pendant
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinBoxEvent event) {
        isPaused = event.getShow();
        if (pendantView != null) {
            if (event.getShow()) {
                pendantView.resetState();
            } else {
                requestExpCoin();
            }
        }
    }

    /**
     * Shapes a fetch result like a stage report, so the pendant can use the same onTaskFinished
     * path: amount comes from the current coinResult, the next stage from data, including cdStatus
     * and amount.
     */
    public final ReportWelfareTaskFinishedResultData toFinishedResult(WelfareCoinResultData data) {
        ReportWelfareTaskFinishedResultData result = new ReportWelfareTaskFinishedResultData();
        result.amount = this.coinResult.amount;
        NextStageInfo info = new NextStageInfo();
        info.taskId = data.taskId;
        info.taskToken = data.taskToken;
        info.cd = data.cd;
        info.taskStatus = data.taskStatus;
        info.cdStatus = data.cdStatus;
        info.receivedAmount = data.receivedAmount;
        info.stage = data.stage;
        info.amount = data.amount;
        info.stageTitle = data.stageTitle;
        result.nextStage = info;
        return result;
    }

    /**
     * -1 marks an empty result, 0 a missing pendant; otherwise the pendant's own value.
     */
    public int getCurrentAmount() {
        if (isEmpty) {
            return -1;
        }
        return pendantView == null ? 0 : pendantView.getCurrentAmount();
    }

    /**
     * Same rule as getCurrentAmount: -1 when empty, 0 without a pendant.
     */
    public float getCurrentProgress() {
        if (isEmpty) {
            return -1;
        }
        return pendantView == null ? 0 : pendantView.getCurrentProgress();
    }

    /**
     * These static accessors let FloatViewListener and ReportResultListener read and change this
     * instance's state.
     */
    public static DetailInfo getDetailInfo(WelfareFloatView owner) {
        return owner.detailInfo;
    }

    public static NextStageInfo getNextStage(WelfareFloatView owner) {
        return owner.stageInfo;
    }

    public static long getPendantId(WelfareFloatView owner) {
        return owner.pendantId;
    }

    public static TaskComponent getTaskService(WelfareFloatView owner) {
        return owner.taskService;
    }

    public static boolean isLoginPendingOf(WelfareFloatView owner) {
        return owner.isLoginPending;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setLoginPending(WelfareFloatView owner, boolean pending) {
        owner.isLoginPending = pending;
        return pending;
    }

    public static void fetchStageTask(WelfareFloatView owner) {
        owner.requestStageCoin();
    }

    public static void reportTaskFinished(WelfareFloatView owner) {
        owner.reportStageFinished();
    }

    public static WelfareCoinResultData getCoinResult(WelfareFloatView owner) {
        return owner.coinResult;
    }

    public static boolean setTaskFinished(WelfareFloatView owner, boolean finished) {
        owner.isTaskFinished = finished;
        return finished;
    }

    /**
     * Registered by createLoginListener for non-zero login modes; on success it unregisters the
     * current listener and shows the task toast in the activity captured at click time, if that
     * activity is still reachable.
     */
    public class LoginCallback implements LoginManager.LoginStateListener {

        public final WeakReference<Activity> activityRef;

        public LoginCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess() {
            LoginManager.getInstance().removeLoginListener(loginListener);
            // The mode is read again at success time; mode 0 shows no toast.
            if (AppConfig.LOGIN_CONFIG.getValue().getLoginMode() == 0) {
                return;
            }
            final Activity activity = activityRef.get();
            if (taskService != null && activity != null) {
                taskService.showToast(
                        activity, "welfare_pendant",
                        isTaskFinished);
            }
        }

        @Override
        public void onLoginFailure(String errorMsg) {

        }

        @Override
        public void onLogout() {

        }
    }
}
