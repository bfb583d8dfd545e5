/*
 * Drives the welfare coin pendant that floats over the current screen: it fetches coin and task
 * data for the current content through WelfareSchemeManager, keeps it in shared fields, and
 * creates, updates, moves or detaches one pendant view from that state. Callers supply the
 * activity and container through onAttach and the content through onDetailChanged. onDetailChanged
 * fetches on first load or while a cooldown runs, and the fetch callback posts a task where
 * tryShowPendant creates or reattaches the pendant once onAttach has set isShowing. Pendant clicks
 * open the welfare popup or the rec feed and login flow. Status callbacks report the stage or
 * request more coins, then fetch again. Flags such as isDisabled, taskFinished, cdRunning,
 * isShowing and firstLoad are read and written across all of these paths and by the InputHideEvent
 * handler.
 */
package com.kwai.theater.component.welfare.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.DetailComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.task.PopupComponent;
import com.kwai.theater.component.base.detail.DetailFlag;
import com.kwai.theater.component.base.home.ServerTimeManager;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.InputHideEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.WelfareListener;
import com.kwai.theater.component.welfare.pendant.BasePendantView;
import com.kwai.theater.component.welfare.pendant.WelfareTaskPendantView;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData;
import com.kwai.theater.component.welfare.scheme.WelfareSchemeManager;
import com.kwai.theater.component.welfare.scheme.listeners.CoinResultListener;
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskListener;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.AccountManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskReport;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager;
import com.kwai.theater.framework.core.logging.AdVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.wrapper.ViewInflater;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.utility.ThreadUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 福利任务悬浮窗的控制逻辑
 */
public class WelfareFloatManager {
    public static WelfareFloatManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder for the single instance; it is built when this class is first initialized, and
     * building it also registers it with EventBus through the constructor.
     */
    public static class SingletonHolder {
        public static final WelfareFloatManager INSTANCE = new WelfareFloatManager();

        public static WelfareFloatManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Stage data for the next report, overwritten in place by setNextStageInfo; the click handlers
     * test its taskStatus against 15.
     */
    public final NextStageInfo nextStage = new NextStageInfo();
    /**
     * Current content, set by onDetailChanged; its photo id keys the coin fetches and reports, and
     * several paths skip their work while it is null.
     */
    public DetailInfo detailInfo;
    /**
     * Last applied coin result; tryShowPendant does nothing while it is null or has no taskToken.
     */
    public WelfareCoinResultData coinResult;
    /**
     * Photo id the coin data was fetched for, set by fetchCoinInfo and after a successful
     * next-stage report, and sent with reports next to the current photo id.
     */
    public long pendantId;
    public PopupComponent taskService;
    /**
     * Keeps fetchCoinResult from starting a second request; it is cleared in both the success and
     * the error callback.
     */
    public boolean coinRequesting = false;
    /**
     * True when the latest result had taskStatus 15, or once the pendant reports it was shown;
     * together with exp "base" it makes the pendant detach.
     */
    public boolean taskFinished = false;
    /**
     * While true, the next onDetailChanged does a full fetch; fetch errors and results that are
     * not shown set it back to true.
     */
    public boolean firstLoad = true;
    /**
     * Mirrors cdStatus 1 from the latest result; while true, onDetailChanged fetches again instead
     * of only resuming the pendant.
     */
    public boolean cdRunning = false;
    /**
     * Set by onAttach and cleared by onHide; tryShowPendant and the onTaskFinished updates act
     * only while it is true.
     */
    public boolean isShowing = false;

    public AccountManager.LoginListener loginCallback;
    /**
     * Set by a logged-out pendant click; a later report with statusCode 0 shows the welfare popup
     * and clears it.
     */
    public boolean waitingRecFeed = false;

    /**
     * Gate for scheduleRefresh, closed from one show report until the delayed reset runs.
     */
    public boolean canRefresh = true;
    /**
     * Set by onPause and cleared by onDetailChanged; requestCoin does not resume the task while it
     * is set.
     */
    public boolean isPaused = false;
    /**
     * Follows the emptiness of the latest fetchCoinInfo result; while set, getCurrentAmount
     * returns -1 and the show paths detach the pendant.
     */
    public boolean isDisabled = false;
    /**
     * Mirrors InputHideEvent.isHidden; while true, a refreshed coin result also hides the stage
     * title.
     */
    public boolean isInteracting = false;
    /**
     * The previous activity and container come from the prior onAttach, so attachPendantToView can
     * fall back to them when the current activity is finishing.
     */
    public Activity previousActivity;
    public Activity activity;
    public ViewGroup previousContainer;
    public ViewGroup container;

    /**
     * Used by every show path to detach the pendant instead; coinResult is read only when
     * taskFinished is true.
     */
    public final boolean isBaseExperiment() {
        return taskFinished && "base".equals(coinResult.exp);
    }

    /**
     * 获取当前金币数
     */
    public int getCurrentAmount() {
        // -1 marks content without task data, which callers can tell apart from 0 when no pendant
        // exists yet.
        if (isDisabled) {
            return -1;
        }

        if (pendantView != null) {
            return pendantView.getCurrentAmount();
        }

        return 0;
    }

    /**
     * Unregisters the previous callback before making a new one bound to the current top activity;
     * the caller registers the returned object.
     */
    public final AccountManager.LoginListener createLoginCallback() {
        if (loginCallback != null) {
            AccountManager.getInstance().removeLoginListener(loginCallback);
        }

        loginCallback = new LoginCallback(ActivityLifecycleManager.getInstance().getTopActivity());
        return loginCallback;
    }

    /**
     * The single pendant, created lazily by createPendant; it stays null until the first
     * successful show, so the methods check it first.
     */
    @Nullable
    public BasePendantView pendantView;

    /**
     * Opens the welfare popup after a login that follows a logged-out pendant click in a non-zero
     * rec feed mode.
     */
    public class LoginCallback implements AccountManager.LoginListener {
        /**
         * Weak, so a pending login does not keep the activity alive; the popup is skipped once the
         * activity has been collected.
         */
        public final WeakReference<Activity> activityRef;

        public LoginCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onLoginSuccess() {
            // Unregisters the current callback so a later login does not open the popup again.
            AccountManager.getInstance()
                          .removeLoginListener(WelfareFloatManager.this.loginCallback);
            // Mode 0 refreshes the feed instead of registering this callback, so the popup is
            // shown here only for other modes.
            if (AppConfig.recFeedConfig.get().getRecFeedMode() != 0) {
                Activity activityAfterLogin = this.activityRef.get();
                if (WelfareFloatManager.this.taskService != null &&
                    activityAfterLogin != null) {
                    WelfareFloatManager.this.taskService.showPopupWithTag(
                            activityAfterLogin,
                            "welfare_pendant",
                            WelfareFloatManager.this.taskFinished
                    );
                }
            }
        }

        @Override
        public void onLoginFailure(String reason) {

        }
    }

    /**
     * Registration with EventBus lets onEvent receive InputHideEvent.
     */
    public WelfareFloatManager() {
        taskService = ComponentManager.getComponent(PopupComponent.class);

        EventBus.getDefault().register(this);
    }

    private void resetRefreshGate() {
        canRefresh = true;
    }

    /**
     * Returns null while no pendant exists; the view coordinates are truncated to ints.
     */
    public Point getPendantPosition() {
        if (pendantView == null) {
            return null;
        }

        return new Point((int) pendantView.getX(), (int) pendantView.getY());
    }

    /**
     * Moves only vertically and keeps the current x; when the pendant should be hidden it detaches
     * instead of animating.
     */
    public void movePendant(float targetY) {
        if (pendantView == null) {
            return;
        }

        if (isBaseExperiment() || isDisabled) {
            pendantView.onFloatDetached();
        } else {

            pendantView.animateTo(pendantView.getX(), targetY, true);
        }
    }

    /**
     * Shows the pendant for the current photo in the current container and activity, or detaches
     * it for a finished base task or disabled content.
     */
    public final void updatePendantState() {
        if (pendantView != null) {
            if (isBaseExperiment() || isDisabled) {
                pendantView.onFloatDetached();
            } else {
                pendantView.showView(
                        DetailInfoHelper.getContentPhotoId(detailInfo),
                        container,
                        activity
                );
            }
        }
    }

    /**
     * Drops the welfare listener that onWelfareUpdate set.
     */
    public void onResume() {
        if (pendantView != null) {
            pendantView.clearWelfareListener();
        }
    }

    /**
     * Throttles show reports: for example, two calls close together report once, because the gate
     * reopens only when the delayed reset posted below runs.
     */
    public void scheduleRefresh() {
        if (!canRefresh) {
            return;
        }

        // The gate closes even without a pendant, so such a call still blocks the next one until
        // the reset runs.
        canRefresh = false;
        if (pendantView != null) {
            reportPendantShow();
        }

        ThreadUtils.postDelayed(this::resetRefreshGate, 20L);
    }

    /**
     * Clearing isShowing makes the next onAttach take the full show path again.
     */
    public void onHide() {
        isShowing = false;
        if (pendantView != null) {
            pendantView.onFloatDetached();
        }
    }

    /**
     * The flag stops requestCoin from resuming the task until onDetailChanged clears it.
     */
    public void onPause(boolean ignored) {
        isPaused = true;

        if (pendantView != null) {
            pendantView.pause(ignored);
        }
    }

    public void onAttach(ViewGroup container, Activity activity) {
        // Shifted before any early return, so attachPendantToView always has the prior pair to
        // fall back to.
        this.previousActivity = this.activity;
        this.previousContainer = this.container;
        this.container = container;
        this.activity = activity;

        // 如果详情页显示中, 就不用展示了
        DetailComponent detailComponent = ComponentManager.getComponent(DetailComponent.class);
        if (detailComponent != null && detailComponent.isDetailShowing()) {
            return;
        }

        // 如果当前内容没有任务数据, 则不用展示了
        if (isDisabled) {
            return;
        }

        // In exp1 each attach refreshes the coin result, and this runs before the isShowing check,
        // so repeated attaches refresh as well.
        if (coinResult != null && "exp1".equals(coinResult.exp)) {
            fetchCoinResult();
        }

        // Already showing: the rest is skipped, and fetched results reach the pendant through
        // their own callbacks.
        if (isShowing) {
            return;
        }

        isShowing = true;

        tryShowPendant();
    }

    /**
     * Example: the first call fetches and sets firstLoad to false; a later call with cdRunning
     * false only refreshes the pendant and resumes the task, while one during a cooldown fetches
     * again.
     */
    public void onDetailChanged(DetailInfo info) {
        detailInfo = info;
        isPaused = false;
        // 非首次加载, 且不在cd中时, 刷新悬浮窗状态并恢复任务
        if (!firstLoad && !cdRunning) {
            updatePendantState();
            if (pendantView != null) {
                pendantView.resumeTask();
            }
            return;
        }

        firstLoad = false;
        // The login state is passed as isLoginLoadedDetail, so a logged-in fetch whose result has
        // no taskToken is not shown and firstLoad is reset.
        fetchCoinInfo(DetailInfoHelper.getContentPhotoId(info), AccountManager.getInstance().isLogin());
    }

    /**
     * Refreshes only the held coin result for the current photo, without touching stage info or
     * flags; it needs login and current content and skips while a request is pending.
     */
    public final void fetchCoinResult() {
        if (AdVersion.isDisabled() || detailInfo == null || !AccountManager.getInstance().isLogin() || coinRequesting) {
            return;
        }

        coinRequesting = true;
        WelfareSchemeManager.INSTANCE.fetchCoin(DetailInfoHelper.getContentPhotoId(detailInfo), 0,
                new CoinResultListener() {
                    @Override
                    public void onCoinSuccess(@NonNull WelfareCoinResultData coinResult) {
                        coinRequesting = false;

                        // The server cooldown is updated straight from the callback, before the
                        // posted task applies the result.
                        ServerTimeManager.getInstance().updateCd(coinResult.cd, false);

                        ThreadUtils.post(new DelayedTask() {
                            @Override
                            public void doTask() {
                                // The result is kept only when a pendant exists; otherwise it is
                                // dropped and the held coinResult stays as it was.
                                if (pendantView == null || coinResult == null) {
                                    return;
                                }

                                WelfareFloatManager.this.coinResult = coinResult;
                                pendantView.setCurrentModel(coinResult);

                                // While the input is hidden, the stage title is hidden again after
                                // the model change.
                                if (isInteracting) {
                                    pendantView.hideStageTitle();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        coinRequesting = false;
                    }
                });
    }

    /**
     * Has no effect until a pendant exists.
     */
    public void onWelfareUpdate(WelfareListener listener) {
        if (pendantView != null) {
            pendantView.setWelfareListener(listener);
        }
    }

    /**
     * Uses the same page and element names as the click report in onPendantClick.
     */
    public final void reportPendantShow() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName(
                                DetailFlag.getInstance().getEnabled() ? "TUBE_PHOTO_DETAIL" :
                                        "TUBE_HOT"
                        )
                        .setElementName("TUBE_XIFAN_COIN_PENDANT")
        );
    }

    /**
     * Main load of coin data for a photo: it sets isDisabled, decides whether the result may be
     * shown, then applies it on a posted task and shows or updates the pendant.
     */
    public void fetchCoinInfo(long photoId, boolean isLoginLoadedDetail) {
        if (AdVersion.isDisabled()) {
            return;
        }

        // Recorded before the request, so later reports carry the photo this data was fetched for.
        pendantId = photoId;

        WelfareSchemeManager.INSTANCE.fetchCoin(photoId, 0, new CoinResultListener() {
                    @Override
                    public void onCoinSuccess(@NonNull WelfareCoinResultData data) {
                        // Empty data disables the pendant for this content and non-empty data
                        // enables it again, so the flag follows the latest fetch.
                        if (data.empty) {
                            isDisabled = true;
                            if (pendantView != null) {
                                pendantView.onFloatDetached();
                            }
                        } else {
                            isDisabled = false;
                        }

                        // 没有taskToken, 且为登录后拉取或任务状态为1时, 不展示气泡
                        if (TextUtils.isEmpty(data.taskToken) &&
                                (isLoginLoadedDetail ||
                                        data.taskStatus == 1
                                )
                        ) {
                            // Example: no token with taskStatus 1 returns here, but no token with
                            // taskStatus 2 on a non-login fetch goes on and is stopped by
                            // tryShowPendant; either way the next onDetailChanged can retry.
                            firstLoad = true;
                            return;
                        }

                        ServerTimeManager.getInstance().updateCd(data.cd, false);

                        ThreadUtils.post(new DelayedTask() {
                            @Override
                            public void doTask() {
                                // coinResult, the stage info and both flags are set before
                                // tryShowPendant, which reads them.
                                coinResult = data;
                                // coinResult was just set to data, so this stage is the new
                                // result's stage.
                                setNextStageInfo(
                                        coinResult.stage,
                                        data.taskId,
                                        data.taskToken,
                                        data.cd,
                                        data.taskStatus
                                );

                                taskFinished = data.taskStatus == 15;
                                // 0 未CD， 1 CD 中
                                cdRunning = data.cdStatus == 1;

                                // Creates the pendant on the first success if onAttach has already
                                // set isShowing; otherwise a later onAttach creates it.
                                tryShowPendant();

                                if (pendantView != null) {
                                    // A finished base task detaches the pendant, but the model is
                                    // still updated and the task resumed.
                                    if (isBaseExperiment()) {
                                        pendantView.onFloatDetached();
                                    }

                                    pendantView.updateCoinResult(coinResult, false);
                                    pendantView.resumeTask();
                                    pendantView.onExtraTaskChanged(coinResult.extraTaskInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        // Reset so the next onDetailChanged retries the fetch.
                        firstLoad = true;
                    }
                }
        );
    }

    /**
     * Needs a held result with a taskToken and the showing state, and does nothing for a finished
     * base task. The first time it creates the pendant and reports the show; later calls update
     * the existing pendant and reattach it through a task posted to the container.
     */
    public final void tryShowPendant() {
        if (coinResult == null) {
            return;
        }

        if (TextUtils.isEmpty(coinResult.taskToken)) {
            return;
        }

        if (!isShowing) {
            return;
        }

        if (isBaseExperiment()) {
            return;
        }

        if (pendantView == null) {
            createPendant(coinResult);
            scheduleRefresh();
        } else {
            pendantView.updateCoinResult(coinResult, true);
            // attachPendantToView runs later from the container's queue, so it checks the activity
            // as it is at that moment.
            container.post(this::attachPendantToView);
        }

        // Runs after both branches, so the pendant is shown or detached to match the current
        // flags.
        updatePendantState();
    }

    /**
     * Builds the pendant on the top activity's wrapped context, wires its listeners and hands it
     * to FloatViewManager for the current photo. With no top activity it returns, pendantView
     * stays null, and the next tryShowPendant tries again.
     */
    public final void createPendant(WelfareCoinResultData coinResult) {
        Activity activity = ActivityLifecycleManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        pendantView = new WelfareTaskPendantView(ViewInflater.wrapContext(activity));
        // The stop listener reads the field, so it pauses whichever pendant exists when the stop
        // arrives.
        FloatViewManager.INSTANCE.setFloatViewStateListener(new OnFloatStopListener() {
            @Override
            public void onStop() {
                if (pendantView != null) {
                    pendantView.pause(false);
                }
            }
        });

        if (isBaseExperiment()) {
            pendantView.onFloatDetached();
        }

        pendantView.updateModel(coinResult);
        pendantView.setOnFloatViewClickListener(this::onPendantClick);
        // The status listener keeps the top activity, which later hosts the popup after a report
        // and can differ from the activity passed to show below.
        pendantView.setOnFloatStatusListener(new FloatStatusListener(this, activity));

        FloatViewManager.INSTANCE.show(
                DetailInfoHelper.getContentPhotoId(detailInfo),
                pendantView,
                container,
                this.activity
        );
    }

    /**
     * With the current activity finishing, the pendant goes back to the previous container only
     * when the previous activity is a ProxyFragmentActivity.FragmentActivity9; otherwise it is not
     * attached.
     */
    private void attachPendantToView() {
        if (activity.isFinishing()) {
            if (previousActivity instanceof ProxyFragmentActivity.FragmentActivity9) {
                FloatViewManager.INSTANCE.attachToContainer(previousContainer, previousActivity);
            }
        } else {
            FloatViewManager.INSTANCE.attachToContainer(container, activity);
        }
    }

    /**
     * Logged in, it opens the welfare popup, passing whether nextStage.taskStatus is 15. Logged
     * out, it sets waitingRecFeed and then either refreshes the rec feed in mode 0 or registers a
     * login callback and opens it.
     */
    private void onPendantClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName(
                                DetailFlag.getInstance().getEnabled() ?
                                        "TUBE_PHOTO_DETAIL" : "TUBE_HOT"
                        )
                        .setElementName("TUBE_XIFAN_COIN_PENDANT")
        );

        if (AccountManager.getInstance().isLogin()) {
            PopupComponent taskService = ComponentManager.getComponent(PopupComponent.class);
            if (taskService != null) {
                taskService.showPopupWithTag(
                        ServiceProvider.getContext(),
                        "welfare_pendant",
                        nextStage.taskStatus == 15
                );
            }
        } else {
            RecFeedComponent component = ComponentManager.getComponent(RecFeedComponent.class);
            if (component != null) {
                waitingRecFeed = true;
                if (AppConfig.recFeedConfig.get().getRecFeedMode() == 0) {
                    component.refreshRecFeed(ActivityLifecycleManager.getInstance()
                            .getTopActivity());
                } else {
                    // Registered before the feed opens, so a login made from the feed reaches
                    // LoginCallback.
                    AccountManager.getInstance().addLoginListener(createLoginCallback());
                    component.openRecFeed(ActivityLifecycleManager.getInstance().getTopActivity(), false);
                }
            }
        }
    }

    /**
     * Turns a coin result into the report shape that onTaskFinished takes. The amount comes from
     * the held coinResult, which in requestCoin is still the previous result, while the next-stage
     * fields come from the argument.
     */
    public final ReportWelfareTaskFinishedResultData buildReportResult(
            WelfareCoinResultData coinResult) {
        ReportWelfareTaskFinishedResultData reportWelfareTaskFinishedResultData =
                new ReportWelfareTaskFinishedResultData();
        reportWelfareTaskFinishedResultData.amount = this.coinResult.amount;

        NextStageInfo nextStageInfoMock = new NextStageInfo();
        nextStageInfoMock.taskId = coinResult.taskId;
        nextStageInfoMock.taskToken = coinResult.taskToken;
        nextStageInfoMock.cd = coinResult.cd;
        nextStageInfoMock.taskStatus = coinResult.taskStatus;
        nextStageInfoMock.cdStatus = coinResult.cdStatus;
        nextStageInfoMock.receivedAmount = coinResult.receivedAmount;
        nextStageInfoMock.stage = coinResult.stage;
        nextStageInfoMock.amount = coinResult.amount;

        reportWelfareTaskFinishedResultData.nextStage = nextStageInfoMock;
        return reportWelfareTaskFinishedResultData;
    }

    /**
     * Turns pendant status events into the manager's follow-up requests.
     */
    private static class FloatStatusListener implements BaseFloatView.StatusListener {
        @NonNull
        private final WelfareFloatManager manager;
        @NonNull
        private final Activity activity;

        FloatStatusListener(@NonNull WelfareFloatManager manager, @NonNull Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        @Override
        public void onPendantShown() {
            // Marks the task finished when the pendant reports it was shown, which makes
            // isBaseExperiment true when exp is base.
            manager.taskFinished = true;
        }

        @Override
        public void onPendantClick() {
            // Decision: a stage with taskStatus 15 only updates the server cooldown with 30; exp1
            // while logged in requests coins; every other case reports the next stage.
            if (manager.detailInfo == null) {
                return;
            }

            if (manager.nextStage.taskStatus == 15) {
                ServerTimeManager.getInstance().updateCd(30, false);
                return;
            }

            if ("exp1".equals(manager.coinResult.exp) && AccountManager.getInstance().isLogin()) {
                manager.requestCoin();
            } else {
                manager.requestNextStage();
            }
        }

        @Override
        public void onPendantClose(boolean ignored) {
            // Example: ignored false, or taskStatus 1, fetches again with the login flag false;
            // only ignored true with another status reports the stage.
            if (!ignored || manager.coinResult.taskStatus == 1) {
                if (manager.detailInfo != null) {
                    manager.fetchCoinInfo(DetailInfoHelper.getContentPhotoId(manager.detailInfo), false);
                }

                return;
            }

            // Reached only with ignored true, so the callback fetches again with
            // isLoginLoadedDetail true, and a result without taskToken is then not shown.
            WelfareSchemeManager.INSTANCE.reportNextStage(
                    manager.nextStage.taskId,
                    manager.nextStage.taskToken,
                    System.currentTimeMillis(),
                    manager.nextStage.cd,
                    manager.pendantId,
                    DetailInfoHelper.getContentPhotoId(manager.detailInfo),
                    new ReportResultCallback(this, ignored)
            );
        }

        /**
         * Inner class of the listener, so manager means the outer listener's manager;
         * statusListener supplies the activity for the popup.
         */
        public class ReportResultCallback implements ReportTaskListener {
            private final boolean isLoginLoadedDetail;
            private final FloatStatusListener statusListener;

            public ReportResultCallback(
                    @NonNull FloatStatusListener statusListener,
                    boolean isLoginLoadedDetail
            ) {
                this.statusListener = statusListener;
                this.isLoginLoadedDetail = isLoginLoadedDetail;
            }

            @Override
            public void onReportSuccess(@NonNull ReportWelfareTaskFinishedResultData result) {
                // Skips the literal text "null" as well as empty text.
                if (!TextUtils.isEmpty(result.toast) && !TextUtils.equals("null", result.toast)) {
                    ToastUtils.showToast(result.toast);
                }

                // Only status 0 shows the popup owed to a logged-out click, and the flag is then
                // cleared so it shows once.
                if (result.statusCode == 0) {
                    if (manager.taskService != null && manager.waitingRecFeed) {
                        manager.taskService.showPopupWithTag(
                                statusListener.activity,
                                "welfare_pendant",
                                manager.nextStage.taskStatus == 15
                        );
                        manager.waitingRecFeed = false;
                    }

                }

                // Success and error both fetch again when content is set, so the pendant state is
                // reloaded after each report.
                if (manager.detailInfo != null) {
                    manager.fetchCoinInfo(DetailInfoHelper.getContentPhotoId(manager.detailInfo), isLoginLoadedDetail);
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                if (manager.detailInfo != null) {
                    manager.fetchCoinInfo(DetailInfoHelper.getContentPhotoId(manager.detailInfo), isLoginLoadedDetail);
                }
            }
        }
    }

    /**
     * Reports the current stage; on success it moves nextStage and cdRunning to the server's next
     * stage and lets a showing pendant display the result, and on error it hides the pendant.
     */
    public final void requestNextStage() {
        WelfareSchemeManager.INSTANCE.reportNextStage(
                nextStage.taskId,
                nextStage.taskToken,
                nextStage.stage,
                nextStage.cd,
                pendantId,
                DetailInfoHelper.getContentPhotoId(detailInfo),
                new ReportTaskListener() {
                    @Override
                    public void onReportSuccess(@NonNull ReportWelfareTaskFinishedResultData data) {
                        // From here on, the pendant id follows the current photo.
                        pendantId = DetailInfoHelper.getContentPhotoId(detailInfo);

                        if (data.nextStage != null) {
                            cdRunning = data.nextStage.cdStatus == 1;

                            setNextStageInfo(
                                    data.nextStage.stage,
                                    data.nextStage.taskId,
                                    data.nextStage.taskToken,
                                    data.nextStage.cd,
                                    data.nextStage.taskStatus
                            );

                            if (pendantView != null) {
                                // The pendant's duration is set to the new stage's cooldown.
                                pendantView.setDuration(data.nextStage.cd);
                            }
                        }

                        if (pendantView != null && isShowing) {
                            pendantView.onTaskFinished(data);
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        if (pendantView != null) {
                            pendantView.hideView();
                        }
                    }
                });
    }

    /**
     * Asks for coins for the current photo and sends the held cooldown, or 0 with no held result;
     * a success that arrives after logout is ignored.
     */
    public final void requestCoin() {
        if (AdVersion.isDisabled()) {
            return;
        }

        int cd = coinResult != null ? coinResult.cd : 0;
        WelfareSchemeManager.INSTANCE.fetchCoin(
                DetailInfoHelper.getContentPhotoId(detailInfo),
                cd,
                new CoinResultListener() {
                    @Override
                    public void onCoinSuccess(@NonNull WelfareCoinResultData result) {
                        if (!AccountManager.getInstance().isLogin()) {
                            return;
                        }
                        // Second argument is true here and false in the other fetch callbacks.
                        ServerTimeManager.getInstance().updateCd(result.cd, true);
                        ThreadUtils.post(new DelayedTask() {
                            @Override
                            public void doTask() {
                                // The stage comes from the held coinResult and the other fields
                                // from the new result.
                                setNextStageInfo(coinResult.stage,
                                        result.taskId,
                                        result.taskToken,
                                        result.cd,
                                        result.taskStatus);

                                taskFinished = result.taskStatus == 15;
                                cdRunning = result.cdStatus == 1;

                                if (pendantView != null) {
                                    if (isBaseExperiment()) {
                                        pendantView.onFloatDetached();
                                    }

                                    pendantView.updateCoinResult(result, false);

                                    // Stays paused if onPause ran since the last content change.
                                    if (!isPaused) {
                                        pendantView.resumeTask();
                                    }

                                    pendantView.onExtraTaskChanged(result.extraTaskInfo);
                                }

                                // buildReportResult runs before coinResult is replaced below, so
                                // its amount is the previous result's.
                                if (pendantView != null && isShowing) {
                                    pendantView.onTaskFinished(buildReportResult(result));
                                }

                                // Replaced last, after the steps above have read the old value.
                                coinResult = result;
                            }
                        });

                        // Reporting failures are logged and swallowed, so they cannot undo the
                        // coin update already posted.
                        try {
                            CommercialReporter.reportWelfareTask(
                                    WelfareTaskReport.newBuilder()
                                            .setCd(result.cd)
                                            .setReceivedAmount(result.receivedAmount)
                                            .setFinishedTitle(result.finishedTitle)
                                            .setStageTitle(result.stageTitle)
                                            .setBoostStage(result.boostStage)
                                            .setCdStatus(result.cdStatus)
                                            .setTaskStatus(result.taskStatus)
                                            .setAmount(result.amount)
                                            .setCurrentAmount(result.currentAmount)
                            );
                        } catch (Throwable e) {
                            TheaterLogger.logStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        // Sets firstLoad so the next onDetailChanged does a full fetch.
                        firstLoad = true;
                    }
                }
        );
    }

    /**
     * Writes into the shared final nextStage object in place; cdStatus, receivedAmount and amount
     * are left untouched.
     */
    public final void setNextStageInfo(int stage, int taskId, String taskToken, int cd, int taskStatus) {
        nextStage.stage = stage;
        nextStage.taskId = taskId;
        nextStage.taskToken = taskToken;
        nextStage.cd = cd;
        nextStage.taskStatus = taskStatus;
    }

    /**
     * Delivered on the main thread: hidden input hides the stage title, and shown input refreshes
     * the coin result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InputHideEvent event) {
        // Recorded before the pendant check, so a later coin refresh still knows the input state.
        isInteracting = event.isHidden();
        if (pendantView == null) {
            return;
        }

        if (event.isHidden()) {
            pendantView.hideStageTitle();
        } else {
            fetchCoinResult();
        }
    }
}
