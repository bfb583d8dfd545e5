/*
 * Drives a coin-reward pendant that floats over video pages, using one shared instance whose flags
 * every callback reads and writes. Callers report page events through the notify methods:
 * notifyWelfareViewStart stores the current template and either resumes the existing view or calls
 * requestData, and notifyWelfareViewShow sets the container and activity that showFloatView then
 * attaches to. Server replies from WelfareFloatTaskManager are applied on the UI thread, where
 * they update the stage info, the completion flags and the view. When the view signals that a
 * stage ended or login changed, the manager either fetches pendant info again or reports the
 * finished stage.
 */
package com.kwai.theater.component.task.floatView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.WatchTubeCountDownTimer;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.base.slide.TubeEpisodeEnterManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.task.pendant.WelfareBasePendantView;
import com.kwai.theater.component.task.pendant.WelfareTaskPendantView;
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.task.scheme.WelfareCoinResultData;
import com.kwai.theater.component.task.scheme.WelfareFloatTaskManager;
import com.kwai.theater.component.task.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.task.scheme.listeners.RequestWelfareCoinListener;
import com.kwai.theater.component.task.scheme.model.NextStageInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfarePendantInfoReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.Utils;

/**
 * Singleton, so one pendant view and its last response outlive page changes; only the container
 * and activity are swapped on each show call.
 */
public class WelfareCoinStatusManager {

    /**
     * Stops refreshFloatViewBottomStatus from overlapping requests; set before the request and
     * cleared in both callbacks.
     */
    private boolean mIsRefreshRequest = false;
    /**
     * Set when taskStatus is 15 or when the view reports a finished task; with exp "base" it keeps
     * the pendant hidden.
     */
    private boolean mIsTaskCompleted = false;
    /**
     * While true, notifyWelfareViewStart fetches fresh data instead of resuming; request errors
     * and token-less replies set it back so the next start retries.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Mirrors cdStatus == 1 from the last reply; while true, every notifyWelfareViewStart fetches
     * again.
     */
    private boolean mIsCantCountDown = false;
    /**
     * Set by notifyWelfareViewShow and cleared by notifyWelfareViewHide; showFloatView does
     * nothing while it is false, and report results reach the view only while it is true.
     */
    private boolean mWelfareViewIsShowing = false;

    // 跳转登录之前的点击行为（true=需要继续执行Welfare跳转，false=不需要执行）
    private boolean mClickedToLogin = false;
    /**
     * Throttle flag for notifyWelfareViewElementReport; false during the 20 ms window after a
     * report.
     */
    private boolean hasReachReportTime = true;
    /**
     * Set by notifyWelfareViewPause and cleared by notifyWelfareViewStart; while true, replies
     * update the view without restarting its task.
     */
    private boolean mPaused = false;
    /**
     * Set when the server says there is no pendant; it keeps the view hidden, blocks
     * notifyWelfareViewShow and makes the amount getter return -1.
     */
    private boolean mPendantInfoEmpty = false;

    /**
     * Created on the first showFloatView that finds an activity, and never set back to null here.
     */
    @Nullable
    private WelfareBasePendantView mFloatView;

    /**
     * Photo id sent with task reports; set by requestData before its request and by a successful
     * stage report.
     */
    private long mFeedId;
    /**
     * Last pendant-info reply; null until a request succeeds, and read by
     * canHideViewWhenTaskCompleted and the status callbacks.
     */
    private WelfareCoinResultData mResponse;
    private CtAdTemplate mCtAdTemplate;
    /**
     * Stage, task, token, cd and status sent by the next task report; one object, overwritten in
     * place by updateRequestNextStage.
     */
    private final NextStageInfo mRequestNextStageInfo = new NextStageInfo();

    /**
     * Current target for attaching the view, replaced by each notifyWelfareViewShow.
     */
    private ViewGroup mFloatViewContainer;
    private Activity mFloatViewActivity;
    /**
     * Previous target, kept so showFloatView can fall back when the current activity is finishing.
     */
    private ViewGroup mLastFloatViewContainer;
    private Activity mLastFloatViewActivity;

    private WelfareCoinStatusManager() {
    }

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call; JVM class
     * initialization makes that thread-safe.
     */
    public static class Holder {
        private static final WelfareCoinStatusManager sInstance = new WelfareCoinStatusManager();

        private Holder() {
        }
    }

    public static WelfareCoinStatusManager getInstance() {
        return WelfareCoinStatusManager.Holder.sInstance;
    }

    /**
     * Wraps a pendant-info reply in the shape a task report returns, so handlePendantInfoRequest
     * can reuse handleTaskReportSuccess; it copies into a new NextStageInfo, so later writes to
     * mRequestNextStageInfo do not change it.
     */
    private ReportWelfareTaskFinishedResultData buildReportWelfareTaskFinishedResultData(WelfareCoinResultData response) {
        ReportWelfareTaskFinishedResultData resultData = new ReportWelfareTaskFinishedResultData();
        resultData.amount = mResponse.amount;
        NextStageInfo info = new NextStageInfo();
        info.taskId = response.taskId;
        info.taskToken = response.taskToken;
        info.cd = response.cd;
        info.taskStatus = response.taskStatus;
        info.cdStatus = response.cdStatus;
        info.receivedAmount = response.receivedAmount;
        info.stage = response.stage;
        info.amount = response.amount;
        resultData.nextStage = info;
        return resultData;
    }

    private boolean canHideViewWhenTaskCompleted() {
        // Hides only for exp "base": a reply with taskStatus 15 and exp "exp1" gives false and the
        // finished pendant stays visible. mResponse must be set before this is called.
        return mIsTaskCompleted && "base".equals(mResponse.exp);
    }

    /**
     * Used on the "exp1" path when a stage ends: instead of reporting the stage, it fetches
     * pendant info again, passing the current cd.
     */
    private void handlePendantInfoRequest() {
        if (AppEnv.isVisitorMode()) {
            return;
        }
        // With no reply yet this sends 0, the same cd that requestData and the bottom refresh
        // always send.
        int cd = mResponse != null ? mResponse.cd : 0;

        WelfareFloatTaskManager.INSTANCE.getWelfarePendantInfo(
                CtAdTemplateHelper.getPhotoId(mCtAdTemplate), cd, new RequestWelfareCoinListener() {
                    @Override
                    public void onError(int errorCode, @NonNull String msg) {
                        // Forces the next notifyWelfareViewStart to run a full requestData.
                        mIsFirstEnter = true;
                    }

                    @Override
                    public void onSuccess(@NonNull WelfareCoinResultData response) {
                        // A reply that arrives after logout is dropped and changes no state.
                        if (!LoginManager.getInstance().isLogin()) {
                            return;
                        }
                        // Runs on the callback thread before the UI task below; only this path
                        // passes true as the second argument.
                        WatchTubeCountDownTimer.getInstance().setInterval(response.cd, true);
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                // The stage comes from this response; mResponse is replaced only at
                                // the end of this task, so the reported amount is the previous one.
                                updateRequestNextStage(response.stage, response.taskId, response.taskToken, response.cd, response.taskStatus);
                                mIsTaskCompleted = response.taskStatus == 15;
                                mIsCantCountDown = response.cdStatus == 1;
                                if (mFloatView != null) {
                                    if (canHideViewWhenTaskCompleted()) {
                                        mFloatView.hideView();
                                    }
                                    mFloatView.updateData(response, false);
                                    if (!mPaused) {
                                        mFloatView.startTask();
                                    }
                                    mFloatView.handlePendentTipsWhenFirstShow(response.extraTaskInfo);
                                }
                                // The view hears of success only while the page is showing; state
                                // above is updated either way.
                                if (mFloatView != null && mWelfareViewIsShowing) {
                                    ReportWelfareTaskFinishedResultData resultData = buildReportWelfareTaskFinishedResultData(response);
                                    mFloatView.handleTaskReportSuccess(resultData);
                                }
                                // Assigned last so that canHideViewWhenTaskCompleted and the amount
                                // above still see the previous response's exp and amount.
                                mResponse = response;
                            }
                        });

                        // Logged right away on the callback thread, possibly before the posted UI
                        // task has run; any failure in logging is swallowed so it cannot affect
                        // the reply handling.
                        try {
                            WelfarePendantInfoReportMsg msg = WelfarePendantInfoReportMsg.obtain()
                                    .setCd(response.cd)
                                    .setReceivedAmount(response.receivedAmount)
                                    .setFinishedTitle(response.finishedTitle)
                                    .setStageTitle(response.stageTitle)
                                    .setBoostStage(response.boostStage)
                                    .setCdStatus(response.cdStatus)
                                    .setTaskStatus(response.taskStatus)
                                    .setAmount(response.amount)
                                    .setCurrentAmount(response.currentAmount);
                            KCLogReporter.reportWelfarePendantInfo(msg);
                        } catch (Throwable t) {
                            Logger.printStackTraceOnly(t);
                        }
                    }
                });
    }

    /**
     * Reports the stage held in mRequestNextStageInfo together with mFeedId and the current photo
     * id.
     */
    private void handleTaskReportRequest() {
        WelfareFloatTaskManager.INSTANCE.reportWelfareTaskFinished(mRequestNextStageInfo.taskId,
                mRequestNextStageInfo.taskToken,
                mRequestNextStageInfo.stage,
                mRequestNextStageInfo.cd,
                mFeedId,
                CtAdTemplateHelper.getPhotoId(mCtAdTemplate),
                new ReportWelfareTaskFinishedListener() {
                    @Override
                    public void onError(int errorCode, @NonNull String msg) {
                        if (mFloatView != null) {
                            // Stage info is left as it was, so a later report sends the same stage
                            // again.
                            mFloatView.handleTaskReportError();
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull ReportWelfareTaskFinishedResultData resultData) {
                        // After a successful report, later reports carry the photo that was
                        // current at this moment.
                        mFeedId = CtAdTemplateHelper.getPhotoId(mCtAdTemplate);
                        // Without a next stage the stored stage info and cd are kept, and only the
                        // view's success callback runs.
                        if (resultData.nextStage != null) {
                            mIsCantCountDown = resultData.nextStage.cdStatus == 1;
                            updateRequestNextStage(resultData.nextStage.stage, resultData.nextStage.taskId,
                                    resultData.nextStage.taskToken, resultData.nextStage.cd, resultData.nextStage.taskStatus);
                            if (mFloatView != null) {
                                mFloatView.updateFloatViewCd(resultData.nextStage.cd);
                            }
                        }
                        if (mFloatView != null && mWelfareViewIsShowing) {
                            mFloatView.handleTaskReportSuccess(resultData);
                        }
                    }
                });
    }

    /**
     * Used on the "exp1" path when a page shows: fetches with cd 0 and only refreshes the view's
     * bottom status, replacing mResponse only if a view exists.
     */
    private void refreshFloatViewBottomStatus() {
        if (AppEnv.isVisitorMode()) {
            return;
        }
        // Skips when no template is set, the user is logged out, or a refresh is already in
        // flight.
        if (mCtAdTemplate == null || !LoginManager.getInstance().isLogin() || mIsRefreshRequest) {
            return;
        }
        mIsRefreshRequest = true;
        WelfareFloatTaskManager.INSTANCE.getWelfarePendantInfo(CtAdTemplateHelper.getPhotoId(mCtAdTemplate), 0,
                new RequestWelfareCoinListener() {
                    @Override
                    public void onError(int errorCode, @NonNull String msg) {
                        mIsRefreshRequest = false;
                    }

                    @Override
                    public void onSuccess(@NonNull WelfareCoinResultData response) {
                        mIsRefreshRequest = false;
                        WatchTubeCountDownTimer.getInstance().setInterval(response.cd, false);
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (mFloatView != null && response != null) {
                                    mResponse = response;
                                    mFloatView.updateBottomStatus(response);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * The page name depends on whether the episode page was entered, the same rule the click log
     * uses.
     */
    private void reportElementShow() {
        ShowMetaData showMetaData = ShowMetaData.obtain()
                .setPageName(TubeEpisodeEnterManager.getInstance().getIsEpisodeEnter() ? "TUBE_PHOTO_DETAIL" : "TUBE_HOT")
                .setElementName("TUBE_XIFAN_COIN_PENDANT");
        ConanLogReporter.logElementShowEvent(showMetaData);
    }

    /**
     * Needs a reply with a task token, a showing page and a task that is not hidden as completed;
     * otherwise nothing is created or moved.
     */
    private void showFloatView() {
        if (mResponse == null || TextUtils.isEmpty(mResponse.taskToken)) {
            return;
        }
        if (!mWelfareViewIsShowing) {
            return;
        }
        if (canHideViewWhenTaskCompleted()) {
            return;
        }

        // The first call builds and logs the view; later calls rebind the stored reply and move
        // the view to the current container.
        if (mFloatView == null) {
            showWelfareCoinFloatView(mResponse);
            notifyWelfareElementReport();
        } else {
            mFloatView.updateData(mResponse, true);
            // Posted to the container's queue, so the finishing check runs after the UI work in
            // progress.
            mFloatViewContainer.post(() -> {
                if (mFloatViewActivity.isFinishing()) {
                    // 当前页面正在结束时，改用上一个页面显示
                    if (mLastFloatViewActivity instanceof ProxyFragmentActivity.FragmentActivity9) {
                        WelfareFloatManager.INSTANCE.updateFloatView(mLastFloatViewContainer, mLastFloatViewActivity);
                    }
                } else {
                    WelfareFloatManager.INSTANCE.updateFloatView(mFloatViewContainer, mFloatViewActivity);
                }
            });
        }
        // Applies final visibility, so a completed or empty pendant is hidden even right after
        // being attached.
        tryShowFloatView();
    }

    /**
     * With no current activity nothing is built and mFloatView stays null, so the next
     * showFloatView tries again.
     */
    private void showWelfareCoinFloatView(WelfareCoinResultData response) {
        Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (activity == null) {
            return;
        }

        // Config value 2 selects the task pendant; any other value selects the coin float view.
        if (SdkConfigManager.getIntConfig(ConfigList.watchTubePendantStyle) == 2) {
            mFloatView = new WelfareTaskPendantView(WrapperUtils.wrapContextIfNeed(activity));
        } else {
            mFloatView = new WelfareCoinTaskFloatView(WrapperUtils.wrapContextIfNeed(activity));
        }

        // Each new view adds another listener here; onStop stops whichever view mFloatView holds
        // at that time.
        WelfareFloatManager.INSTANCE.registerFloatStateListener(new FloatViewStateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                if (mFloatView != null) {
                    mFloatView.stopTask();
                }
            }
        });

        if (canHideViewWhenTaskCompleted()) {
            mFloatView.hideView();
        }

        mFloatView.doBindData(response);
        // A logged-in click opens the welfare page; otherwise it sets mClickedToLogin and goes to
        // login, and the login callback below opens the page later.
        mFloatView.setOnFloatViewClickListener(() -> {
            ClickMetaData clickMetaData = ClickMetaData.obtain()
                    .setPageName(TubeEpisodeEnterManager.getInstance().getIsEpisodeEnter() ? "TUBE_PHOTO_DETAIL" : "TUBE_HOT")
                    .setElementName("TUBE_XIFAN_COIN_PENDANT");
            ConanLogReporter.logClickEvent(clickMetaData);

            CtTubeComponents tubeComponent = ComponentsManager.get(CtTubeComponents.class);
            if (LoginManager.getInstance().isLogin()) {
                if (tubeComponent != null) {
                    tubeComponent.launchWelfareActivity(
                            ServiceProvider.getContext(), "welfare_pendant");
                }
            } else {
                if (tubeComponent != null) {
                    mClickedToLogin = true;
                    tubeComponent.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
                }
            }
        });
        mFloatView.setOnFloatStatusListener(new BaseFloatView.OnFloatStatusListener() {
            @Override
            public void onHandleNextStageCallback() {
                if (mCtAdTemplate == null) {
                    return;
                }
                if (mRequestNextStageInfo.taskStatus == 15) {
                    WatchTubeCountDownTimer.getInstance().setInterval(30, false);
                } else {
                    if ("exp1".equals(mResponse.exp) && LoginManager.getInstance().isLogin()) {
                        handlePendantInfoRequest();
                    } else {
                        handleTaskReportRequest();
                    }
                }
            }

            @Override
            public void onHandleLoginStatusCallback(boolean isLogin) {
                // 具有执行上报条件
                if (isLogin && mResponse.taskStatus != 1) {
                    // The current time is passed where handleTaskReportRequest passes the stage;
                    // the data is fetched again whether the report fails or succeeds.
                    WelfareFloatTaskManager.INSTANCE.reportWelfareTaskFinished(mRequestNextStageInfo.taskId,
                            mRequestNextStageInfo.taskToken, System.currentTimeMillis(),
                            mRequestNextStageInfo.cd, mFeedId,
                            CtAdTemplateHelper.getPhotoId(mCtAdTemplate),
                            new ReportWelfareTaskFinishedListener() {
                                @Override
                                public void onError(int errorCode, @NonNull String msg) {
                                    if (mCtAdTemplate != null) {
                                        requestData(CtAdTemplateHelper.getPhotoId(mCtAdTemplate), isLogin);
                                    }
                                }

                                @Override
                                public void onSuccess(@NonNull ReportWelfareTaskFinishedResultData data) {
                                    // No toast when the text is empty or the literal string
                                    // "null".
                                    if (!TextUtils.isEmpty(data.toast) && !TextUtils.equals("null", data.toast)) {
                                        AppToastUtil.showToast(data.toast);
                                    }
                                    CtTubeComponents tubeComponent = ComponentsManager.get(CtTubeComponents.class);
                                    // Opens the welfare page only for status 0 after a click that
                                    // led to login, using the activity captured when this view was
                                    // built; the flag is cleared only here.
                                    if (data.statusCode == 0 && tubeComponent != null && mClickedToLogin) {
                                        tubeComponent.launchWelfareActivity(
                                                activity, "welfare_pendant");
                                        mClickedToLogin = false;
                                    }
                                    if (mCtAdTemplate != null) {
                                        requestData(CtAdTemplateHelper.getPhotoId(mCtAdTemplate), isLogin);
                                    }
                                }
                            });
                } else {
                    // Logged out, or taskStatus 1: fetch again as a logged-out user, without
                    // reporting.
                    if (mCtAdTemplate != null) {
                        requestData(CtAdTemplateHelper.getPhotoId(mCtAdTemplate), false);
                    }
                }
            }

            @Override
            public void onTaskFinishCallback() {
                // Only marks the task; the view is hidden at the next canHideViewWhenTaskCompleted
                // check.
                mIsTaskCompleted = true;
            }
        });

        // Attaches to the container and activity set by the latest notifyWelfareViewShow.
        WelfareFloatManager.INSTANCE.show(CtAdTemplateHelper.getPhotoId(mCtAdTemplate), mFloatView, mFloatViewContainer, mFloatViewActivity);
    }

    private void tryShowFloatView() {
        if (mFloatView != null) {
            if (canHideViewWhenTaskCompleted() || mPendantInfoEmpty) {
                mFloatView.hideView();
            } else {
                mFloatView.showView(CtAdTemplateHelper.getPhotoId(mCtAdTemplate), mFloatViewContainer, mFloatViewActivity);
            }
        }
    }

    /**
     * Writes only these five fields; cdStatus and amounts in the shared object are left as they
     * were.
     */
    private void updateRequestNextStage(int stage, int taskId, String taskToken, int cd, int taskStatus) {
        mRequestNextStageInfo.stage = stage;
        mRequestNextStageInfo.taskId = taskId;
        mRequestNextStageInfo.taskToken = taskToken;
        mRequestNextStageInfo.cd = cd;
        mRequestNextStageInfo.taskStatus = taskStatus;
    }

    /**
     * Returns -1 for an empty pendant, 0 when no view exists yet, otherwise the amount shown by
     * the view.
     */
    public int getCurrentWelfarePendantAmount() {
        if (mPendantInfoEmpty) {
            return -1;
        }

        if (mFloatView != null) {
            return mFloatView.getCurrentAmount();
        }
        return 0;
    }

    /**
     * Calls at 0 ms and 10 ms log one show event: the first clears the flag and a UI task posted
     * for 20 ms later sets it again.
     */
    public void notifyWelfareElementReport() {
        if (!hasReachReportTime) {
            return;
        }
        hasReachReportTime = false;
        if (mFloatView != null) {
            reportElementShow();
        }
        Utils.runOnUiThreadDelay(() -> hasReachReportTime = true, 20L);
    }

    /**
     * Clearing the flag lets the next notifyWelfareViewShow run showFloatView again.
     */
    public void notifyWelfareViewHide() {
        mWelfareViewIsShowing = false;

        if (mFloatView != null) {
            mFloatView.hideView();
        }
    }

    /**
     * Stops the view's task; notifyWelfareViewStart clears the flag and restarts it.
     */
    public void notifyWelfareViewPause() {
        mPaused = true;

        if (mFloatView != null) {
            mFloatView.stopTask();
        }
    }

    /**
     * The container and activity are stored before any early return, so later show calls use this
     * page even when this call shows nothing.
     */
    public void notifyWelfareViewShow(ViewGroup floatViewContainer, Activity floatViewActivity) {
        mLastFloatViewActivity = mFloatViewActivity;
        mLastFloatViewContainer = mFloatViewContainer;
        mFloatViewContainer = floatViewContainer;
        mFloatViewActivity = floatViewActivity;
        CtTubeComponents tubeComponent = ComponentsManager.get(CtTubeComponents.class);
        // Nothing is shown while the preview activity is resumed.
        if (tubeComponent != null && tubeComponent.isPreviewActivityResumed()) {
            return;
        }

        if (mPendantInfoEmpty) {
            return;
        }
        // The bottom refresh runs on every show, including when the pendant is already showing.
        if (mResponse != null && "exp1".equals(mResponse.exp)) {
            refreshFloatViewBottomStatus();
        }

        // 保证出现一次
        if (mWelfareViewIsShowing) {
            return;
        }

        mWelfareViewIsShowing = true;
        showFloatView();
    }

    /**
     * After a successful first request with cdStatus not 1, starts only reshow and restart the
     * existing view; otherwise they fetch pendant info again.
     */
    public void notifyWelfareViewStart(CtAdTemplate ctAdTemplate) {
        mCtAdTemplate = ctAdTemplate;
        mPaused = false;
        if (!mIsFirstEnter && !mIsCantCountDown) {
            tryShowFloatView();
            if (mFloatView != null) {
                mFloatView.startTask();
            }
            return;
        }
        // Cleared before the request; error and token-less replies set it back to true.
        mIsFirstEnter = false;
        requestData(CtAdTemplateHelper.getPhotoId(ctAdTemplate), LoginManager.getInstance().isLogin());
    }

    public void requestData(long photoId, boolean isLogin) {
        if (AppEnv.isVisitorMode()) {
            return;
        }
        // Set before the request, so the id changes even if the request fails.
        mFeedId = photoId;
        WelfareFloatTaskManager.INSTANCE.getWelfarePendantInfo(photoId, 0, new RequestWelfareCoinListener() {
            @Override
            public void onError(int errorCode, @NonNull String msg) {
                mIsFirstEnter = true;
            }

            @Override
            public void onSuccess(@NonNull WelfareCoinResultData response) {
                if (response.empty) {
                    mPendantInfoEmpty = true;
                    if (mFloatView != null) {
                        mFloatView.hideView();
                    }
                } else {
                    mPendantInfoEmpty = false;
                }

                // A reply with no token counts as a failure when logged in or when taskStatus is
                // 1; a logged-out reply without a token is still stored, but showFloatView then
                // returns early because the token is empty.
                if (TextUtils.isEmpty(response.taskToken) && (isLogin || response.taskStatus == 1)) {
                    mIsFirstEnter = true;
                    return;
                }
                WatchTubeCountDownTimer.getInstance().setInterval(response.cd, false);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // Here mResponse is replaced first, so the checks below also use the new
                        // response, unlike handlePendantInfoRequest.
                        mResponse = response;
                        // The stage is read from mResponse, which already holds this reply.
                        updateRequestNextStage(mResponse.stage, response.taskId,
                                response.taskToken, response.cd, response.taskStatus);
                        mIsTaskCompleted = response.taskStatus == 15;
                        mIsCantCountDown = response.cdStatus == 1;
                        // May build the view first; the view is then updated again below with
                        // updateData passing false.
                        showFloatView();
                        if (mFloatView != null) {
                            if (canHideViewWhenTaskCompleted()) {
                                mFloatView.hideView();
                            }
                            mFloatView.updateData(mResponse, false);
                            if (!mPaused) {
                                mFloatView.startTask();
                            }
                            mFloatView.handlePendentTipsWhenFirstShow(mResponse.extraTaskInfo);
                        }
                    }
                });
            }
        });
    }
}
