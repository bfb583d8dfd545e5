/*
 * Keeps one shared state machine for the welfare coin pendant. It fetches pendant info through
 * WelfareFloatTaskManager, keeps the latest response in mResponse and the current task stage in
 * mRequestNextStageInfo, then builds or updates a pendant view and shows it through
 * WelfareFloatManager. Hosts drive it by calling notifyWelfareViewStart with the current
 * DetailInfo, then notifyWelfareViewShow with a container and activity, and pause or hide it
 * later. The view's callbacks lead either to a stage-finished report or to a fresh pendant-info
 * request. Network callbacks hand view changes to the UI thread through Utils.postOnUiThread.
 * CoinBoxEvent arrives over EventBus and toggles the view's bottom layout.
 */
package com.kwai.theater.component.welfare.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager;
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.welfare.CoinAmountChangeListener;
import com.kwai.theater.component.welfare.pendant.WelfareBasePendantView;
import com.kwai.theater.component.welfare.pendant.WelfareTaskPendantView;
import com.kwai.theater.component.welfare.pendant.WelfareWeakPendantView;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData;
import com.kwai.theater.component.welfare.scheme.WelfareFloatTaskManager;
import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.welfare.scheme.listeners.RequestWelfareCoinListener;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfarePendantInfoReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.Utils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plain instance fields hold all state, with no locking. They are written from network callbacks
 * and from runnables posted to the UI thread, and most flags are read on several request paths.
 * Changing when one flag is set changes several flows at once.
 */
public class WelfareCoinStatusManager {
    /**
     * Throttle gate for notifyWelfareElementReport. It starts true, is cleared when a report goes
     * out, and is set back to true 20 ms later on the UI thread.
     */
    private boolean hasReachReportTime;
    /**
     * Coin box visibility from the last CoinBoxEvent. The bottom-status refresh reads it so the
     * bottom layout stays hidden while the box is up.
     */
    private boolean mBoxShowing;
    /**
     * WelfareComponent looked up once in the constructor. It may be null, so every use checks it
     * first.
     */
    private WelfareComponent mCtTubeComponents;
    /**
     * Current item, set by notifyWelfareViewStart. Its photo id is the feed id for every request,
     * and several callbacks return early while it is null.
     */
    private DetailInfo mDetailInfo;
    @Nullable
    private WelfareBasePendantView mFloatView;
    /**
     * Activity that currently hosts the pendant, replaced on each notifyWelfareViewShow.
     */
    private Activity mFloatViewActivity;
    /**
     * Container the pendant is attached to. It is paired with mFloatViewActivity and replaced on
     * each notifyWelfareViewShow.
     */
    private ViewGroup mFloatViewContainer;
    /**
     * Feed id sent with stage-finished reports. requestData sets it, and each successful report in
     * handleTaskReportRequest sets it again.
     */
    private long mFeedId;
    /**
     * True when the last response or next stage had cdStatus 1. While it is set,
     * notifyWelfareViewStart requests fresh data instead of resuming the view.
     */
    private boolean mIsCantCountDown;
    /**
     * Starts true so the first notifyWelfareViewStart makes a request. It is set back to true
     * after a failed request or a response without a usable token, which makes the next start
     * retry.
     */
    private boolean mIsFirstEnter;
    /**
     * Guard for refreshFloatViewBottomStatus so that only one bottom refresh is in flight. Success
     * or error clears it, so a request that never calls back leaves refreshes blocked.
     */
    private boolean mIsRefreshRequest;
    /**
     * Completion flag. It is set when a response has taskStatus 15 or when the view reports the
     * task finished, and canHideViewWhenTaskCompleted reads it.
     */
    private boolean mIsTaskCompleted;
    /**
     * Host activity from before the most recent notifyWelfareViewShow. showFloatView falls back to
     * it when the current activity is finishing.
     */
    private Activity mLastFloatViewActivity;
    /**
     * Container that paired with mLastFloatViewActivity.
     */
    private ViewGroup mLastFloatViewContainer;
    /**
     * Set when a logged-out user taps the pendant. A later report with statusCode 0 opens the
     * welfare page only while this is set, then clears it.
     */
    private boolean mClickedToLogin;
    /**
     * At most one login listener is kept here. getOnLoginListener unregisters the old one before
     * it replaces it.
     */
    private LoginManager.OnLoginListener mOnLoginListener;
    /**
     * Set by notifyWelfareViewPause and cleared by notifyWelfareViewStart. Posted response
     * handlers skip startTask while it is true, so a late response cannot restart a paused
     * pendant.
     */
    private boolean mPaused;
    /**
     * Mirrors the empty flag of the last requestData response. While true, the view is kept
     * hidden, the amount and progress getters return -1, and notifyWelfareViewShow does nothing.
     */
    private boolean mPendantInfoEmpty;
    /**
     * One instance created in the constructor and changed in place by updateRequestNextStage. It
     * is never null afterwards, so its fields are read without checks.
     */
    private NextStageInfo mRequestNextStageInfo;
    /**
     * Latest full pendant response. It is null until the first successful requestData, and the
     * refresh paths also replace it.
     */
    private WelfareCoinResultData mResponse;
    /**
     * Whether the host has asked for the pendant to be visible. showFloatView and the success
     * handlers act only while it is true.
     */
    private boolean mWelfareViewIsShowing;

    /**
     * Turns a pendant-info response into the report-result shape that handleTaskReportSuccess
     * takes. This lets the pendant-info path reuse the same success handling as a real stage
     * report.
     */
    private ReportWelfareTaskFinishedResultData buildReportWelfareTaskFinishedResultData(
            WelfareCoinResultData welfareCoinResultData) {
        // When PatchProxy returns anything other than the PatchProxyResult class, that value is
        // returned and the body is skipped. Most methods below open with the same kind of guard.
        Object proxyResult = PatchProxy.applyOneRefs(welfareCoinResultData, this, WelfareCoinStatusManager.class, "21");
        if (proxyResult != PatchProxyResult.class) {
            return (ReportWelfareTaskFinishedResultData) proxyResult;
        }

        ReportWelfareTaskFinishedResultData resultData = new ReportWelfareTaskFinishedResultData();
        // The amount comes from the stored mResponse, not from the argument. mResponse must
        // therefore be non-null when this runs.
        resultData.amount = this.mResponse.amount;

        // A new NextStageInfo on each call, filled only from the argument. The result shares
        // nothing with mRequestNextStageInfo.
        NextStageInfo nextStageInfo = new NextStageInfo();
        nextStageInfo.taskId = welfareCoinResultData.taskId;
        nextStageInfo.taskToken = welfareCoinResultData.taskToken;
        nextStageInfo.cd = welfareCoinResultData.cd;
        nextStageInfo.taskStatus = welfareCoinResultData.taskStatus;
        nextStageInfo.cdStatus = welfareCoinResultData.cdStatus;
        nextStageInfo.receivedAmount = welfareCoinResultData.receivedAmount;
        nextStageInfo.stage = welfareCoinResultData.stage;
        nextStageInfo.amount = welfareCoinResultData.amount;
        nextStageInfo.stageTitle = welfareCoinResultData.stageTitle;
        resultData.nextStage = nextStageInfo;

        return resultData;
    }

    /**
     * The view may be hidden for completion only when the task is completed and the response's exp
     * is exactly "base". For example, with mIsTaskCompleted true and exp "exp1" this returns false
     * and the pendant stays visible. It reads mResponse.exp directly, so mResponse must already be
     * set.
     */
    private boolean canHideViewWhenTaskCompleted() {
        Object proxyResult = PatchProxy.apply(this, WelfareCoinStatusManager.class, "17");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        return this.mIsTaskCompleted && "base".equals(this.mResponse.exp);
    }

    /**
     * Holder's static field is initialized the first time Holder is touched, so the single
     * instance is built lazily, once, on that first call.
     */
    public static WelfareCoinStatusManager getInstance() {
        Object proxyResult = PatchProxy.apply(null, WelfareCoinStatusManager.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (WelfareCoinStatusManager) proxyResult;
        }
        return Holder.sInstance;
    }

    /**
     * Replaces any earlier listener rather than adding another, so repeated taps on the pendant
     * while logged out leave only one listener registered. The new listener binds to whatever
     * activity is current at the time of the call.
     */
    private LoginManager.OnLoginListener getOnLoginListener() {
        Object proxyResult = PatchProxy.apply(this, WelfareCoinStatusManager.class, "19");
        if (proxyResult != PatchProxyResult.class) {
            return (LoginManager.OnLoginListener) proxyResult;
        }

        if (this.mOnLoginListener != null) {
            LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
        }

        this.mOnLoginListener =
                new OnLoginListener(ActivityContext.getInstance().getCurrentOptimizeActivity());
        return this.mOnLoginListener;
    }

    /**
     * Re-fetches pendant info for the current item while keeping the current cooldown.
     * onHandleNextStageCallback uses it on the exp1 logged-in branch instead of sending a stage
     * report. A successful response updates the stage, the flags and the view, and is then stored
     * as mResponse.
     */
    private void handlePendantInfoRequest() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "20")) {
            return;
        }

        // Visitor mode never asks for pendant info, so state stays as it was.
        if (AppEnv.isVisitorMode()) {
            return;
        }

        // Sends the stored cooldown, or 0 before any response has arrived.
        int cd = this.mResponse != null ? this.mResponse.cd : 0;
        // The last flag is true only for a feed ad whose mFeedAdFirstQuery is still set. That flag
        // is cleared right after this call is issued, so only the first query for a feed ad
        // carries true.
        WelfareFloatTaskManager.INSTANCE
                .getWelfarePendantInfo(
                        DetailInfoHelper.getPhotoId(this.mDetailInfo),
                        cd,
                        DetailInfoHelper.isFeedAd(this.mDetailInfo),
                        DetailInfoHelper.isFeedAd(this.mDetailInfo)
                                && this.mDetailInfo.mFeedAdFirstQuery,
                        new RequestWelfareCoinListener() {
                            @Override
                            public void onError(
                                    int errorCode, @NonNull String errorMessage) {
                                if (PatchProxy.applyVoidIntObject(
                                        getClass(), "2", this, errorCode, errorMessage)) {
                                    return;
                                }
                                WelfareCoinStatusManager.this.mIsFirstEnter =
                                        true; // 进来没申请下来id,下次再申请
                            }

                            @Override
                            public void onSuccess(
                                    @NonNull final WelfareCoinResultData response) {
                                if (PatchProxy.applyVoidOneRefs(
                                        response, this, getClass(), "1")) {
                                    return;
                                }

                                // The response is dropped if the user logged out while the request
                                // was in flight.
                                if (!LoginManager.getInstance().isLogin()) {
                                    return;
                                }

                                // This path passes true as the second argument to setInterval,
                                // while requestData and the bottom refresh pass false.
                                WatchTubeCountDownTimer.getInstance()
                                        .setInterval(response.cd, true);

                                // View and state changes are posted to the UI thread because this
                                // callback's thread is not controlled here.
                                Utils.postOnUiThread(
                                        new SafeRunnable() {
                                            @Override
                                            public void doTask() {
                                                if (PatchProxy.applyVoid(
                                                        this, getClass(), "1")) {
                                                    return;
                                                }
                                                // The stage comes from this response. The new
                                                // response is assigned to mResponse only at the end
                                                // of this block, so the view update and the report
                                                // below still see the old mResponse.
                                                WelfareCoinStatusManager.this
                                                        .updateRequestNextStage(
                                                                response.stage,
                                                                response.taskId,
                                                                response.taskToken,
                                                                response.cd,
                                                                response.taskStatus);
                                                // A taskStatus of 15 marks completion, the same
                                                // value the click handler and
                                                // onHandleNextStageCallback test.
                                                WelfareCoinStatusManager.this.mIsTaskCompleted =
                                                        response.taskStatus == 15;
                                                WelfareCoinStatusManager.this
                                                        .mIsCantCountDown =
                                                        response.cdStatus
                                                                == 1;
                                                // Updates happen only if the view already exists.
                                                // This path never creates one.
                                                if (WelfareCoinStatusManager.this.mFloatView
                                                        != null) {
                                                    if (WelfareCoinStatusManager.this
                                                            .canHideViewWhenTaskCompleted()) {
                                                        WelfareCoinStatusManager.this.mFloatView
                                                                .hideView();
                                                    }
                                                    // Passes false, whereas showFloatView passes true
                                                    // when it refreshes an existing view.
                                                    WelfareCoinStatusManager.this.mFloatView
                                                            .updateData(response, false);
                                                    // A paused pendant receives the new data but is not
                                                    // restarted until notifyWelfareViewStart.
                                                    if (!WelfareCoinStatusManager.this.mPaused) {
                                                        WelfareCoinStatusManager.this.mFloatView
                                                                .startTask();
                                                    }
                                                    WelfareCoinStatusManager.this.mFloatView
                                                            .handlePendentTipsWhenFirstShow(
                                                                    response.extraTaskInfo);
                                                }
                                                // The success animation and handling run only while
                                                // the host keeps the pendant visible.
                                                if (WelfareCoinStatusManager.this.mFloatView
                                                                != null
                                                        && WelfareCoinStatusManager.this
                                                                .mWelfareViewIsShowing) {
                                                    WelfareCoinStatusManager.this.mFloatView
                                                            .handleTaskReportSuccess(
                                                                    WelfareCoinStatusManager.this
                                                                            .buildReportWelfareTaskFinishedResultData(
                                                                                    response));
                                                }
                                                WelfareCoinStatusManager.this.mResponse = response;
                                            }
                                        });

                                // Reporting failures are caught so that they cannot escape
                                // onSuccess after the UI update has been posted.
                                try {
                                    KCLogReporter.reportWelfarePendantInfo(
                                            WelfarePendantInfoReportMsg.obtain()
                                                    .setCd(response.cd)
                                                    .setReceivedAmount(response.receivedAmount)
                                                    .setFinishedTitle(response.finishedTitle)
                                                    .setStageTitle(response.stageTitle)
                                                    .setBoostStage(response.boostStage)
                                                    .setCdStatus(response.cdStatus)
                                                    .setTaskStatus(response.taskStatus)
                                                    .setAmount(response.amount)
                                                    .setCurrentAmount(response.currentAmount));
                                } catch (Throwable e) {
                                    Logger.printStackTraceOnly(e);
                                }
                            }
                        });
        // Runs synchronously after the request is issued, before any callback, so a repeat query
        // for the same ad item sends false.
        if (DetailInfoHelper.isFeedAd(this.mDetailInfo)) {
            this.mDetailInfo.mFeedAdFirstQuery = false;
        }
    }

    /**
     * Reports the current stage as finished using mRequestNextStageInfo and mFeedId. On success it
     * moves the stored stage to the next one the server returns. It reads mRequestNextStageInfo
     * without checks because the constructor always creates it.
     */
    private void handleTaskReportRequest() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "22")) {
            return;
        }

        WelfareFloatTaskManager.INSTANCE
                .reportWelfareTaskFinished(
                        this.mRequestNextStageInfo.taskId,
                        this.mRequestNextStageInfo.taskToken,
                        this.mRequestNextStageInfo.stage,
                        this.mRequestNextStageInfo.cd,
                        this.mFeedId,
                        DetailInfoHelper.getPhotoId(this.mDetailInfo),
                        new ReportWelfareTaskFinishedListener() {
                            @Override
                            public void onError(
                                    int errorCode, @NonNull String errorMessage) {
                                if (PatchProxy.applyVoidIntObject(
                                        getClass(), "2", this, errorCode, errorMessage)) {
                                    return;
                                }
                                // On failure the stage info is left unchanged, so the next stage
                                // callback reports the same stage again.
                                if (WelfareCoinStatusManager.this.mFloatView != null) {
                                    WelfareCoinStatusManager.this.mFloatView
                                            .handleTaskReportError();
                                }
                            }

                            @Override
                            public void onSuccess(
                                    @NonNull
                                            ReportWelfareTaskFinishedResultData reportWelfareTaskFinishedResultData) {
                                if (PatchProxy.applyVoidOneRefs(
                                        reportWelfareTaskFinishedResultData,
                                        this,
                                        getClass(),
                                        "1")) {
                                    return;
                                }

                                // Later reports carry the item that was current when this report
                                // succeeded.
                                WelfareCoinStatusManager.this.mFeedId =
                                        DetailInfoHelper.getPhotoId(
                                                WelfareCoinStatusManager.this
                                                        .mDetailInfo);

                                // When nextStage is absent, the stage info and cooldown are left
                                // untouched, but the view is still told that the report succeeded.
                                if (reportWelfareTaskFinishedResultData.nextStage != null) {
                                    WelfareCoinStatusManager.this.mIsCantCountDown =
                                            reportWelfareTaskFinishedResultData.nextStage.cdStatus
                                                    == 1;

                                    WelfareCoinStatusManager.this.updateRequestNextStage(
                                            reportWelfareTaskFinishedResultData.nextStage.stage,
                                            reportWelfareTaskFinishedResultData.nextStage.taskId,
                                            reportWelfareTaskFinishedResultData.nextStage.taskToken,
                                            reportWelfareTaskFinishedResultData.nextStage.cd,
                                            reportWelfareTaskFinishedResultData.nextStage
                                                    .taskStatus);

                                    if (WelfareCoinStatusManager.this.mFloatView != null) {
                                        // Only the cooldown is pushed to the view here. Other
                                        // next-stage values live in mRequestNextStageInfo.
                                        WelfareCoinStatusManager.this.mFloatView.updateFloatViewCd(
                                                reportWelfareTaskFinishedResultData.nextStage.cd);
                                    }
                                }
                                if (WelfareCoinStatusManager.this.mFloatView != null
                                        && WelfareCoinStatusManager.this.mWelfareViewIsShowing) {
                                    WelfareCoinStatusManager.this.mFloatView.handleTaskReportSuccess(
                                            reportWelfareTaskFinishedResultData);
                                }
                            }
                        });
    }

    /**
     * Shows the pendant only when a response with a non-empty task token exists, the host wants it
     * visible, and the completion-hide rule does not apply. The first call builds the view. Later
     * calls push mResponse again and re-attach the view on the container's next message.
     */
    private void showFloatView() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "11")) {
            return;
        }

        if (this.mResponse != null
                && !TextUtils.isEmpty(this.mResponse.taskToken)
                && this.mWelfareViewIsShowing
                && !canHideViewWhenTaskCompleted()) {
            if (this.mFloatView == null) {
                showWelfareCoinFloatView(this.mResponse);
                // The element-show report is sent only when the view is first built, and still
                // subject to the 20 ms throttle.
                notifyWelfareElementReport();
            } else {
                this.mFloatView.updateData(this.mResponse, true);
                // Posting to the container defers the re-attach until the container handles its
                // next queued message, after the current update.
                this.mFloatViewContainer.post(
                        () -> {
                            // A finishing activity is checked at run time rather than at post
                            // time, because it may start finishing in between.
                            if (this.mFloatViewActivity.isFinishing()) {
                                // the current activity is going away, fall back to the previous one
                                if (this.mLastFloatViewActivity
                                        instanceof ProxyFragmentActivity.FragmentActivity9) {
                                    WelfareFloatManager.INSTANCE
                                            .updateFloatView(
                                                    this.mLastFloatViewContainer,
                                                    this.mLastFloatViewActivity);
                                }
                            } else {
                                WelfareFloatManager.INSTANCE
                                        .updateFloatView(
                                                this.mFloatViewContainer, this.mFloatViewActivity);
                            }
                        });
            }
            // tryShowFloatView still decides between showing and hiding, for example when
            // mPendantInfoEmpty is set.
            tryShowFloatView();
        }
    }

    /**
     * Builds and wires the pendant for the current activity. If there is no current activity,
     * nothing is built and mFloatView stays null, so the next showFloatView tries again. The view
     * is created with the current activity, but WelfareFloatManager.show receives
     * mFloatViewContainer and mFloatViewActivity, which can be a different activity.
     */
    private void showWelfareCoinFloatView(WelfareCoinResultData welfareCoinResultData) {
        if (PatchProxy.applyVoidOneRefs(
                welfareCoinResultData, this, WelfareCoinStatusManager.class, "18")) {
            return;
        }

        Activity activity =
                ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (activity != null) {
            // A positive style selects the weak pendant and passes the style on. Zero or a
            // negative value selects the task pendant.
            if (welfareCoinResultData.style > 0) {
                this.mFloatView =
                        new WelfareWeakPendantView(
                                WrapperUtils.wrapContextIfNeed(activity), welfareCoinResultData.style);
            } else {
                this.mFloatView =
                        new WelfareTaskPendantView(WrapperUtils.wrapContextIfNeed(activity));
            }

            // When the float manager reports a stop, the pendant's task stops with false. The
            // start callback does nothing.
            WelfareFloatManager.INSTANCE
                    .registerFloatStateListener(
                            new FloatViewStateListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onStop() {
                                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                        return;
                                    }
                                    if (WelfareCoinStatusManager.this.mFloatView != null) {
                                        WelfareCoinStatusManager.this.mFloatView.stopTask(false);
                                    }
                                }
                            });

            // The hide rule is applied before binding, so a completed task in the "base" group
            // does not appear at all.
            if (canHideViewWhenTaskCompleted()) {
                this.mFloatView.hideView();
            }

            this.mFloatView.doBindData(welfareCoinResultData);
            // A logged-out tap sends the user to login, as a full page when inspireCoinBoxStyle is
            // 0 or as a dialog otherwise. Only the dialog branch registers the login listener that
            // opens the welfare page afterwards. A logged-in tap opens the welfare page, flagged
            // by whether the stored stage has taskStatus 15.
            this.mFloatView.setOnFloatViewClickListener(
                    () -> {
                        boolean isLogin = LoginManager.getInstance().isLogin();
                        if (!isLogin) {
                            RecFeedComponent recFeedComponent =
                                    ComponentsManager.get(RecFeedComponent.class);
                            LoginComponent loginComponent =
                                    ComponentsManager.get(LoginComponent.class);
                            // Set on both login branches so that the next successful stage report
                            // can open the welfare page.
                            this.mClickedToLogin = true;
                            if (ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle()
                                    == 0) {
                                loginComponent.goLoginPage(
                                        ActivityContext.getInstance()
                                                .getCurrentOptimizeActivity());
                            } else {
                                LoginManager.getInstance()
                                        .registerLoginListener(this.getOnLoginListener());
                                loginComponent.goLoginDialog(
                                        ActivityContext.getInstance()
                                                .getCurrentOptimizeActivity(),
                                        false);
                            }
                        } else {
                            WelfareComponent welfareComponent =
                                    ComponentsManager.get(WelfareComponent.class);
                            if (welfareComponent != null) {
                                welfareComponent.launchWelfareActivity(
                                        ServiceProvider.getContext(),
                                        "welfare_pendant",
                                        this.mRequestNextStageInfo.taskStatus == 15);
                            }
                        }
                    });

            // Callbacks from the pendant drive the request flow: login changes, a stage reaching
            // its end, and a task finishing.
            this.mFloatView.setOnFloatStatusListener(
                    new BaseFloatView.OnFloatStatusListener() {
                        @Override
                        public void onHandleLoginStatusCallback(
                                boolean hasLogin) {
                            if (PatchProxy.applyVoidBoolean(getClass(), "2", this, hasLogin)) {
                                return;
                            }

                            if (hasLogin
                                    && WelfareCoinStatusManager.this.mResponse.taskStatus != 1) {
                                WelfareFloatTaskManager.INSTANCE
                                        .reportWelfareTaskFinished(
                                                WelfareCoinStatusManager.this.mRequestNextStageInfo
                                                        .taskId,
                                                WelfareCoinStatusManager.this.mRequestNextStageInfo
                                                        .taskToken,
                                                System.currentTimeMillis(),
                                                WelfareCoinStatusManager.this.mRequestNextStageInfo
                                                        .cd,
                                                WelfareCoinStatusManager.this.mFeedId,
                                                DetailInfoHelper.getPhotoId(
                                                        WelfareCoinStatusManager.this.mDetailInfo),
                                                new ReportWelfareTaskFinishedListener() {
                                                    @Override
                                                    public void onError(
                                                            int errorCode,
                                                            @NonNull String errorMessage) {
                                                        if (PatchProxy.applyVoidIntObject(
                                                                getClass(),
                                                                "2",
                                                                this,
                                                                errorCode,
                                                                errorMessage)) {
                                                            return;
                                                        }
                                                        if (WelfareCoinStatusManager.this
                                                                        .mDetailInfo
                                                                != null) {
                                                            WelfareCoinStatusManager.this
                                                                    .requestData(
                                                                            DetailInfoHelper
                                                                                    .getPhotoId(
                                                                                            WelfareCoinStatusManager
                                                                                                    .this
                                                                                                    .mDetailInfo),
                                                                            hasLogin);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSuccess(
                                                            @NonNull
                                                                    ReportWelfareTaskFinishedResultData
                                                                            resultData) {
                                                        if (PatchProxy.applyVoidOneRefs(
                                                                resultData,
                                                                this,
                                                                getClass(),
                                                                "1")) {
                                                            return;
                                                        }
                                                        // Opening the welfare page needs all three:
                                                        // statusCode 0, a WelfareComponent and a pending
                                                        // pendant tap. Clearing the flag stops a later
                                                        // report from opening the page again. The activity
                                                        // used is the one captured when the view was built.
                                                        if (resultData.statusCode == 0
                                                                && WelfareCoinStatusManager.this
                                                                                .mCtTubeComponents
                                                                        != null
                                                                && WelfareCoinStatusManager.this
                                                                        .mClickedToLogin) {
                                                            WelfareCoinStatusManager.this
                                                                    .mCtTubeComponents
                                                                    .launchWelfareActivity(
                                                                            activity,
                                                                            "welfare_pendant",
                                                                            WelfareCoinStatusManager
                                                                                            .this
                                                                                            .mRequestNextStageInfo
                                                                                    .taskStatus
                                                                            == 15);

                                                            WelfareCoinStatusManager.this
                                                                    .mClickedToLogin = false;
                                                        }
                                                        // Pendant info is requested after every successful
                                                        // report so the view reflects the server's new
                                                        // state.
                                                        if (WelfareCoinStatusManager.this
                                                                        .mDetailInfo
                                                                != null) {
                                                            WelfareCoinStatusManager.this
                                                                    .requestData(
                                                                            DetailInfoHelper
                                                                                    .getPhotoId(
                                                                                            WelfareCoinStatusManager
                                                                                                    .this
                                                                                                    .mDetailInfo),
                                                                            hasLogin);
                                                        }
                                                    }
                                                });
                                // Returning here keeps the fallback request below from also
                                // running. The report callbacks already issue their own request.
                                return;
                            }
                            // With hasLogin false, requestData accepts a response without a token
                            // unless its taskStatus is 1.
                            if (WelfareCoinStatusManager.this.mDetailInfo != null) {
                                WelfareCoinStatusManager.this.requestData(
                                        DetailInfoHelper.getPhotoId(
                                                WelfareCoinStatusManager.this.mDetailInfo),
                                        false);
                            }
                        }

                        @Override
                        public void onHandleNextStageCallback() {
                            if (PatchProxy.applyVoid(this, getClass(), "3")) {
                                return;
                            }
                            if (WelfareCoinStatusManager.this.mDetailInfo == null) {
                                return;
                            }
                            if (WelfareCoinStatusManager.this.mRequestNextStageInfo.taskStatus
                                    == 15) {
                                WatchTubeCountDownTimer.getInstance().setInterval(30, false);
                            } else if ("exp1".equals(WelfareCoinStatusManager.this.mResponse.exp)
                                    && LoginManager.getInstance().isLogin()) {
                                WelfareCoinStatusManager.this.handlePendantInfoRequest();
                            } else {
                                WelfareCoinStatusManager.this.handleTaskReportRequest();
                            }
                        }

                        @Override
                        public void onTaskFinishCallback() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }

                            // Only the flag changes here. Hiding happens at the next place that
                            // checks canHideViewWhenTaskCompleted.
                            WelfareCoinStatusManager.this.mIsTaskCompleted = true;
                        }
                    });

            // The float manager attaches the new view to the host recorded by the last
            // notifyWelfareViewShow, keyed by the current photo id.
            WelfareFloatManager.INSTANCE
                    .show(
                            DetailInfoHelper.getPhotoId(this.mDetailInfo),
                            this.mFloatView,
                            this.mFloatViewContainer,
                            this.mFloatViewActivity);
        }
    }

    /**
     * Applies the landscape flag, then shows or hides the existing view. Any Throwable raised by
     * these view calls is caught and dropped.
     */
    private void tryShowFloatView() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "12")) {
            return;
        }

        try {
            if (this.mFloatView != null) {
                // Landscape mode is set only when the host API version is at least 27 and the host
                // is a TubeLandscapeHomeActivityProxy. Both conditions must hold.
                this.mFloatView.setIsLandscape(
                        AppEnv.HOST_API_VERSION >= 27
                                && (this.mFloatViewActivity
                                        instanceof
                                        ProxyFragmentActivity.TubeLandscapeHomeActivityProxy));
                // Either an empty pendant response or the completion-hide rule keeps the view
                // hidden, the same pair tryMoveFloatViewToTop checks.
                if (canHideViewWhenTaskCompleted() || this.mPendantInfoEmpty) {
                    this.mFloatView.hideView();
                } else {
                    this.mFloatView.showView(
                            DetailInfoHelper.getPhotoId(this.mDetailInfo),
                            this.mFloatViewContainer,
                            this.mFloatViewActivity);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Writes the five stage fields into the single shared instance. It has no patch guard, and
     * callers on different paths overwrite each other's values.
     */
    private void updateRequestNextStage(
            int stage, int taskId, String taskToken, int cd, int taskStatus) {
        this.mRequestNextStageInfo.stage = stage;
        this.mRequestNextStageInfo.taskId = taskId;
        this.mRequestNextStageInfo.taskToken = taskToken;
        this.mRequestNextStageInfo.cd = cd;
        this.mRequestNextStageInfo.taskStatus = taskStatus;
    }

    /**
     * Returns -1 when the last response was empty, 0 when no view exists yet, and the view's
     * amount otherwise. Callers can tell "no pendant" apart from "zero coins".
     */
    public int getCurrentWelfarePendantAmount() {
        Object proxyResult = PatchProxy.apply(this, WelfareCoinStatusManager.class, "26");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }

        if (this.mPendantInfoEmpty) {
            return -1;
        }

        return this.mFloatView != null ? this.mFloatView.getCurrentAmount() : 0;
    }

    /**
     * Uses the same convention as the amount getter: -1.0 for an empty response, 0.0 without a
     * view, and the view's progress otherwise.
     */
    public float getCurrentWelfarePendantProgress() {
        Object proxyResult = PatchProxy.apply(this, WelfareCoinStatusManager.class, "27");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).floatValue();
        }

        if (this.mPendantInfoEmpty) {
            return -1.0f;
        }

        return this.mFloatView != null ? this.mFloatView.getCurrentProgress() : 0.0f;
    }

    /**
     * Reports expanded when no view exists.
     */
    public boolean getIsExpand() {
        Object proxyResult = PatchProxy.apply(this, WelfareCoinStatusManager.class, "28");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        return this.mFloatView == null ? true : this.mFloatView.getExpandStyle();
    }

    /**
     * Reads the flag with no patch guard. The flag is set by a status of 15 in a response or next
     * stage, and by the view's task-finish callback.
     */
    public boolean isTaskCompleted() {
        return this.mIsTaskCompleted;
    }

    /**
     * Throttles element-show reports. If two calls arrive within 20 ms, the first clears the gate
     * and reports, and the second returns early. The gate closes even when no view exists, so the
     * 20 ms window still starts.
     */
    public void notifyWelfareElementReport() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "8")) {
            return;
        }
        if (!this.hasReachReportTime) {
            return;
        }
        this.hasReachReportTime = false;
        if (this.mFloatView != null) {
            reportElementShow();
        }
        // The reset is posted to the UI thread, so the gate reopens only after at least 20 ms and
        // after the UI thread gets to it.
        Utils.runOnUiThreadDelay(() -> this.hasReachReportTime = true, 20L);
    }

    /**
     * Logs one element-show event for the pendant. The page name depends on whether the episode
     * was entered, and the style and status come from the view, with fixed defaults if the view is
     * gone.
     */
    private void reportElementShow() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "25")) {
            return;
        }
        WelfareBasePendantView welfareBasePendantView = this.mFloatView;
        String styleType =
                welfareBasePendantView == null
                        ? "NORMAL_STYLE"
                        : welfareBasePendantView.getStyleType();
        WelfareBasePendantView welfareBasePendantView2 = this.mFloatView;
        String statusType =
                welfareBasePendantView2 == null
                        ? "VISIBLE"
                        : welfareBasePendantView2.getStatusType();
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName(
                                TubeEpisodeEnterManager.getInstance().getIsEpisodeEnter()
                                        ? "TUBE_PHOTO_DETAIL"
                                        : "TUBE_HOT")
                        .setElementName("TUBE_XIFAN_COIN_PENDANT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setStatusType(statusType)
                                        .setStyleType(styleType)
                                        .build()));
    }

    /**
     * Clearing the showing flag means the next notifyWelfareViewShow goes through showFloatView
     * again instead of returning early.
     */
    public void notifyWelfareViewHide() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "7")) {
            return;
        }

        this.mWelfareViewIsShowing = false;
        if (this.mFloatView != null) {
            this.mFloatView.hideView();
        }
    }

    /**
     * The paused state lasts until notifyWelfareViewStart. The stop flag is passed to the view's
     * stopTask unchanged.
     */
    public void notifyWelfareViewPause(boolean stopFlag) {
        if (PatchProxy.applyVoidBoolean(WelfareCoinStatusManager.class, "10", this, stopFlag)) {
            return;
        }

        this.mPaused = true;
        if (this.mFloatView != null) {
            this.mFloatView.stopTask(stopFlag);
        }
    }

    /**
     * The previous host is saved before the new one is stored, and this happens even when the rest
     * of the call is skipped. Nothing else happens while the slide-detail preview activity is
     * resumed or the pendant info is empty. In group exp1, the bottom status refreshes on every
     * show. showFloatView runs only when moving from hidden to showing.
     */
    public void notifyWelfareViewShow(ViewGroup viewGroup, Activity activity) {
        if (PatchProxy.applyVoidTwoRefs(
                viewGroup,
                activity,
                this,
                WelfareCoinStatusManager.class,
                "6")) {
            return;
        }

        this.mLastFloatViewActivity = this.mFloatViewActivity;
        this.mLastFloatViewContainer = this.mFloatViewContainer;
        this.mFloatViewContainer = viewGroup;
        this.mFloatViewActivity = activity;

        SlideDetailComponent slideDetailComponent =
                ComponentsManager.get(SlideDetailComponent.class);
        // A missing SlideDetailComponent counts as "preview not resumed", so showing continues.
        if ((slideDetailComponent == null || !slideDetailComponent.isPreviewActivityResumed())
                && !this.mPendantInfoEmpty) {
            if (this.mResponse != null && "exp1".equals(this.mResponse.exp)) {
                refreshFloatViewBottomStatus();
            }
            // Returning here keeps an already visible pendant from being rebuilt or re-attached on
            // repeated show calls.
            if (this.mWelfareViewIsShowing) {
                return;
            }
            this.mWelfareViewIsShowing = true;
            showFloatView();
        }
    }

    /**
     * Binds the new item and lifts the pause. A first entry, a failed earlier request, or a
     * response with cdStatus 1 triggers a fresh request for this item. Otherwise the existing view
     * is shown again and its task restarted.
     */
    public void notifyWelfareViewStart(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(
                detailInfo, this, WelfareCoinStatusManager.class, "9")) {
            return;
        }

        this.mDetailInfo = detailInfo;
        this.mPaused = false;
        if (this.mIsFirstEnter || this.mIsCantCountDown) {
            this.mIsFirstEnter = false;
            requestData(
                    DetailInfoHelper.getPhotoId(detailInfo),
                    LoginManager.getInstance().isLogin()); // 需要feedId
        } else {
            tryShowFloatView();
            if (this.mFloatView != null) {
                this.mFloatView.startTask();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so it touches the view directly. The box state is
     * stored even when no view exists, and the bottom refresh path uses it later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinBoxEvent coinBoxEvent) {
        if (PatchProxy.applyVoidOneRefs(
                coinBoxEvent, this, WelfareCoinStatusManager.class, "23")) {
            return;
        }
        this.mBoxShowing = coinBoxEvent.isShow();
        if (this.mFloatView != null) {
            if (coinBoxEvent.isShow()) {
                this.mFloatView.hideBottomLayout();
            } else {
                refreshFloatViewBottomStatus();
            }
        }
    }

    /**
     * The listener is forwarded only to an existing view. It is not kept, so a registration made
     * before the view exists is lost.
     */
    public void registerCoinAmountChangeListener(CoinAmountChangeListener coinAmountChangeListener) {
        if (PatchProxy.applyVoidOneRefs(
                coinAmountChangeListener,
                this,
                WelfareCoinStatusManager.class,
                "2")) {
            return;
        }
        if (this.mFloatView != null) {
            this.mFloatView.registerCoinAmountChangeListener(coinAmountChangeListener);
        }
    }

    /**
     * Fetches pendant info for the given feed with a cooldown of 0. On success it stores the
     * response and the stage, updates the completion and cooldown flags, then shows and updates
     * the pendant. The hasLogin argument decides whether a missing task token counts as a failure.
     */
    public void requestData(final long feedId, final boolean hasLogin) {
        // The patch guard is checked only when PatchProxy supports this class, so the boxed
        // arguments are built only in that case.
        if (PatchProxy.isSupport(WelfareCoinStatusManager.class)
                && PatchProxy.applyVoidTwoRefs(
                        Long.valueOf(feedId), Boolean.valueOf(hasLogin), this, WelfareCoinStatusManager.class, "5")) {
            return;
        }
        if (AppEnv.isVisitorMode()) {
            return;
        }
        // Stored before the request, so later stage reports use this feed id even if this request
        // fails.
        this.mFeedId = feedId;
        WelfareFloatTaskManager.INSTANCE
                .getWelfarePendantInfo(
                        feedId,
                        0,
                        DetailInfoHelper.isFeedAd(this.mDetailInfo),
                        DetailInfoHelper.isFeedAd(this.mDetailInfo)
                                && this.mDetailInfo.mFeedAdFirstQuery,
                        new RequestWelfareCoinListener() {
                            @Override
                            public void onError(
                                    int errorCode, @NonNull String errorMessage) {
                                if (PatchProxy.applyVoidIntObject(
                                        getClass(), "2", this, errorCode, errorMessage)) {
                                    return;
                                }
                                WelfareCoinStatusManager.this.mIsFirstEnter =
                                        true; // 进来没申请下来id,下次再申请
                            }

                            @Override
                            public void onSuccess(
                                    @NonNull final WelfareCoinResultData welfareCoinResultData) {
                                if (PatchProxy.applyVoidOneRefs(
                                        welfareCoinResultData, this, getClass(), "1")) {
                                    return;
                                }

                                // An empty response hides any existing view but does not stop
                                // processing. The stage data below is still stored when a token is
                                // present.
                                if (welfareCoinResultData.empty) {
                                    WelfareCoinStatusManager.this.mPendantInfoEmpty = true;
                                    if (WelfareCoinStatusManager.this.mFloatView != null) {
                                        WelfareCoinStatusManager.this.mFloatView.hideView();
                                    }
                                } else {
                                    WelfareCoinStatusManager.this.mPendantInfoEmpty = false;
                                }

                                // For example, a logged-in user getting no token marks a retry and
                                // stops here. A logged-out user with taskStatus 0 and no token
                                // continues, but showFloatView will not build a view without a
                                // token.
                                if (TextUtils.isEmpty(welfareCoinResultData.taskToken)
                                        && (hasLogin || welfareCoinResultData.taskStatus == 1)) {
                                    WelfareCoinStatusManager.this.mIsFirstEnter =
                                            true; // 进来没申请下来id,下次再申请
                                    return;
                                }

                                // The countdown interval follows the response before the UI update
                                // runs.
                                WatchTubeCountDownTimer.getInstance()
                                        .setInterval(welfareCoinResultData.cd, false);

                                Utils.postOnUiThread(
                                        new SafeRunnable() {
                                            @Override
                                            public void doTask() {
                                                if (PatchProxy.applyVoid(
                                                        this, getClass(), "1")) {
                                                    return;
                                                }
                                                // mResponse is stored first because the stage
                                                // argument below is read back from it.
                                                WelfareCoinStatusManager.this.mResponse =
                                                        welfareCoinResultData;
                                                WelfareCoinStatusManager.this.updateRequestNextStage(
                                                        WelfareCoinStatusManager.this.mResponse
                                                                .stage,
                                                        welfareCoinResultData.taskId,
                                                        welfareCoinResultData.taskToken,
                                                        welfareCoinResultData.cd,
                                                        welfareCoinResultData.taskStatus);
                                                WelfareCoinStatusManager.this.mIsTaskCompleted =
                                                        welfareCoinResultData.taskStatus == 15;
                                                WelfareCoinStatusManager.this.mIsCantCountDown =
                                                        welfareCoinResultData.cdStatus
                                                                == 1;
                                                // showFloatView may create the view here. The block
                                                // below then also runs on the new view, calling
                                                // updateData with false after doBindData.
                                                WelfareCoinStatusManager.this.showFloatView();
                                                if (WelfareCoinStatusManager.this.mFloatView
                                                        != null) {
                                                    if (WelfareCoinStatusManager.this
                                                            .canHideViewWhenTaskCompleted()) {
                                                        WelfareCoinStatusManager.this.mFloatView
                                                                .hideView();
                                                    }
                                                    WelfareCoinStatusManager.this.mFloatView
                                                            .updateData(
                                                                    WelfareCoinStatusManager.this
                                                                            .mResponse,
                                                                    false);
                                                    // As in the pendant-info refresh, startTask is
                                                    // skipped while mPaused is set.
                                                    if (!WelfareCoinStatusManager.this.mPaused) {
                                                        WelfareCoinStatusManager.this.mFloatView
                                                                .startTask();
                                                    }
                                                    WelfareCoinStatusManager.this.mFloatView
                                                            .handlePendentTipsWhenFirstShow(
                                                                    WelfareCoinStatusManager.this
                                                                            .mResponse
                                                                            .extraTaskInfo);
                                                }
                                            }
                                        });
                            }
                        });
        if (DetailInfoHelper.isFeedAd(this.mDetailInfo)) {
            this.mDetailInfo.mFeedAdFirstQuery = false;
        }
    }

    /**
     * Refreshes only the pendant's bottom status, and only when there is an item, the user is
     * logged in, no refresh is in flight, and the app is not in visitor mode. It replaces
     * mResponse but leaves the stage info and the completion flags unchanged.
     */
    private void refreshFloatViewBottomStatus() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "24")) {
            return;
        }
        if (AppEnv.isVisitorMode()) {
            return;
        }
        if (this.mDetailInfo != null
                && LoginManager.getInstance().isLogin()
                && !this.mIsRefreshRequest) {
            // Set before the request goes out, so a second call during the round trip returns
            // without sending another request.
            this.mIsRefreshRequest = true;
            WelfareFloatTaskManager.INSTANCE
                    .getWelfarePendantInfo(
                            DetailInfoHelper.getPhotoId(this.mDetailInfo),
                            0,
                            DetailInfoHelper.isFeedAd(this.mDetailInfo),
                            DetailInfoHelper.isFeedAd(this.mDetailInfo)
                                    && this.mDetailInfo.mFeedAdFirstQuery,
                            new RequestWelfareCoinListener() {
                                @Override
                                public void onError(
                                        int errorCode, @NonNull String errorMessage) {
                                    if (PatchProxy.applyVoidIntObject(
                                            getClass(), "2", this, errorCode, errorMessage)) {
                                        return;
                                    }
                                    WelfareCoinStatusManager.this.mIsRefreshRequest = false;
                                }

                                @Override
                                public void onSuccess(
                                        @NonNull
                                                final WelfareCoinResultData welfareCoinResultData) {
                                    if (PatchProxy.applyVoidOneRefs(
                                            welfareCoinResultData,
                                            this,
                                            getClass(),
                                            "1")) {
                                        return;
                                    }
                                    // Cleared before the UI update is posted, so a new refresh can
                                    // start even while this one's update is pending.
                                    WelfareCoinStatusManager.this.mIsRefreshRequest = false;

                                    WatchTubeCountDownTimer.getInstance()
                                            .setInterval(welfareCoinResultData.cd, false);

                                    Utils.postOnUiThread(
                                            new SafeRunnable() {
                                                @Override
                                                public void doTask() {
                                                    if (PatchProxy.applyVoid(
                                                            this, getClass(), "1")) {
                                                        return;
                                                    }
                                                    // Without a view, the response is discarded and
                                                    // mResponse keeps its older value.
                                                    if (WelfareCoinStatusManager
                                                                            .this
                                                                            .mFloatView
                                                                    != null
                                                            && welfareCoinResultData != null) {
                                                        WelfareCoinStatusManager.this.mResponse =
                                                                welfareCoinResultData;
                                                        WelfareCoinStatusManager.this.mFloatView
                                                                .updateBottomStatus(
                                                                        welfareCoinResultData);
                                                        // If the coin box is still up, the bottom layout is
                                                        // hidden again after the update, so the box keeps
                                                        // priority over a refresh that arrives late.
                                                        if (WelfareCoinStatusManager.this
                                                                .mBoxShowing) {
                                                            WelfareCoinStatusManager.this
                                                                    .mFloatView
                                                                    .hideBottomLayout();
                                                        }
                                                    }
                                                }
                                            });
                                }
                            });
            // As in the other requests, the first-query flag for a feed ad is cleared as soon as
            // the request is issued.
            if (DetailInfoHelper.isFeedAd(this.mDetailInfo)) {
                this.mDetailInfo.mFeedAdFirstQuery = false;
            }
        }
    }

    /**
     * Forwards the ad-scene flag to an existing view. The boost hint is reset only when entering
     * an ad scene, not when leaving one. Without a view the call has no effect.
     */
    public void setFeedAdScene(boolean isFeedAdScene) {
        if (PatchProxy.applyVoidBoolean(WelfareCoinStatusManager.class, "13", this, isFeedAdScene)) {
            return;
        }

        if (this.mFloatView != null) {
            this.mFloatView.setFeedAdScene(isFeedAdScene);
            if (isFeedAdScene) {
                this.mFloatView.resetAdBoostHintStatus();
            }
        }
    }

    /**
     * A negative topY clears the restriction by passing -1. Otherwise the window coordinate is
     * turned into the view's own y coordinate. For example, with getY 500, window y 600 and topY
     * 300, the restriction becomes 500 + (300 - 600) = 200.
     */
    public void setFloatViewTopRestriction(float topY) {
        if (PatchProxy.applyVoidFloat(WelfareCoinStatusManager.class, "14", this, topY)) {
            return;
        }

        if (this.mFloatView != null) {
            if (topY < 0.0f) {
                this.mFloatView.setTopRestrictionPx(-1.0f);
                return;
            }
            // getLocationInWindow fills index 0 with x and index 1 with y, and only y is used
            // here.
            int[] location = new int[2];
            this.mFloatView.getLocationInWindow(location);
            this.mFloatView.setTopRestrictionPx(this.mFloatView.getY() + (topY - location[1]));
        }
    }

    /**
     * Returns the view's window position, or null when no view exists yet. A new Point is made on
     * each call.
     */
    public Point tryGetFloatViewLocation() {
        Object proxyResult = PatchProxy.apply(this, WelfareCoinStatusManager.class, "16");
        if (proxyResult != PatchProxyResult.class) {
            return (Point) proxyResult;
        }

        if (this.mFloatView == null) {
            return null;
        }
        int[] location = new int[2];
        this.mFloatView.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    /**
     * Hides the view instead of moving it when the empty or completion-hide rule applies.
     * Otherwise it moves the view so its top lands at window y topY, using the same conversion as
     * setFloatViewTopRestriction, with x unchanged and true passed to moveToPoint.
     */
    public void tryMoveFloatViewToTop(float topY) {
        if (PatchProxy.applyVoidFloat(WelfareCoinStatusManager.class, "15", this, topY)) {
            return;
        }

        if (this.mFloatView == null) {
            return;
        }
        if (canHideViewWhenTaskCompleted() || this.mPendantInfoEmpty) {
            this.mFloatView.hideView();
            return;
        }
        int[] location = new int[2];
        this.mFloatView.getLocationInWindow(location);
        this.mFloatView.moveToPoint(
                this.mFloatView.getX(), this.mFloatView.getY() + (topY - location[1]), true);
    }

    /**
     * Without a view there is nothing to unregister, matching the register method.
     */
    public void unRegisterCoinAmountChangeListener() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "3")) {
            return;
        }
        if (this.mFloatView != null) {
            this.mFloatView.unRegisterCoinAmountChangeListener();
        }
    }

    /**
     * Sets every flag to its starting value. mIsFirstEnter and hasReachReportTime start true so
     * that the first start requests data and the first show can report. It creates the one
     * mRequestNextStageInfo that later code relies on being non-null.
     */
    private WelfareCoinStatusManager() {
        if (PatchProxy.applyVoid(this, WelfareCoinStatusManager.class, "1")) {
            return;
        }

        this.mIsRefreshRequest = false;
        this.mIsTaskCompleted = false;
        this.mIsFirstEnter = true;
        this.mIsCantCountDown = false;
        this.mWelfareViewIsShowing = false;
        this.mClickedToLogin = false;
        this.hasReachReportTime = true;
        this.mPaused = false;
        this.mPendantInfoEmpty = false;
        this.mRequestNextStageInfo = new NextStageInfo();
        this.mBoxShowing = false;

        this.mCtTubeComponents =
                ComponentsManager.get(WelfareComponent.class);
        // Registering here means the instance receives CoinBoxEvent from the moment getInstance
        // first runs.
        EventBus.getDefault().register(this);
    }

    /**
     * Login callback used by the dialog login path. It holds the starting activity weakly, so a
     * login that never finishes does not keep that activity alive.
     */
    public class OnLoginListener implements LoginManager.OnLoginListener {
        private final WeakReference<Activity> mActivityRef;

        public OnLoginListener(Activity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginFailure(String message) {
        }

        @Override
        public void onLoginSuccess() {
            if (PatchProxy.applyVoid(this, OnLoginListener.class, "1")) {
                return;
            }
            LoginManager.getInstance()
                    .unregisterLoginListener(WelfareCoinStatusManager.this.mOnLoginListener);
            if (ConfigManagerSingle.Companion.getInstance().inspireCoinBoxStyle() != 0) {
                Activity activity = this.mActivityRef.get();
                if (WelfareCoinStatusManager.this.mCtTubeComponents != null && activity != null) {
                    WelfareCoinStatusManager.this.mCtTubeComponents.launchWelfareActivity(
                            activity,
                            "welfare_pendant",
                            WelfareCoinStatusManager.this.mIsTaskCompleted);
                }
            }
        }

        @Override
        public void onLogout() {
        }
    }

    /**
     * Initialization-on-demand holder. The JVM builds sInstance once, when getInstance first reads
     * it, with no explicit locking.
     */
    public static class Holder {
        private static final WelfareCoinStatusManager sInstance = new WelfareCoinStatusManager();

        private Holder() {
        }
    }

}
