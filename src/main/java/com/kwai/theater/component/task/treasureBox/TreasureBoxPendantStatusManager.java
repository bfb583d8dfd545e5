/*
 * Keeps one shared treasure-box state, fetches it from TreasureBoxTaskManager, shows it as a
 * pendant view inside a caller-supplied container and handles taps on that pendant.
 * showTreasureBoxPendant must run first: it stores the container that the login listener later
 * reuses to refetch on login or logout. Each fetch goes through requestTreasureBoxInfo and then
 * displayPendant. A tap goes through handlePendantClick and onPendantClick, which branch on the
 * cached status to claim a reward, show a toast or open a popup. mResponse is the shared state: it
 * is overwritten by fetch results, by the pendant view's onUpdateData callback and by
 * reward-report results.
 */
package com.kwai.theater.component.task.treasureBox;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.task.IPendantListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.task.popup.view.TreasureBoxPopupDialog;
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.task.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.treasureBox.TreasureBoxReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.Collections;

/**
 * Singleton reached through getInstance; each click and refresh path reads and writes the same
 * mResponse and pendant view.
 */
public class TreasureBoxPendantStatusManager {

    /**
     * Status value meaning a reward can be claimed; it is checked both on the whole response and
     * on each popup stage.
     */
    private static final int CAN_RECEIVE_AWARD = 13;
    /**
     * Status value for which a tap only shows the response's finishedToast.
     */
    public static final int TASK_FINISHED = 15;

    /**
     * Created lazily on the first successful display and reused on every refresh; stays null until
     * then.
     */
    TreasureBoxPendantView mTreasureBoxPendantView;

    private ViewGroup mContainer;

    /**
     * Last known box state; null until a fetch succeeds, and the view's onUpdateData can set it
     * back to null.
     */
    TreasureBoxResultData mResponse;

    /**
     * Set while a fetch from requestTreasureBoxInfo is in flight, so overlapping calls are dropped
     * instead of stacking requests.
     */
    private boolean mIsRequesting = false;

    private final LoginManager.OnLoginListener mLoginListener =
            new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    // mContainer is only set by showTreasureBoxPendant, so login changes that
                    // happen before it is called trigger no fetch.
                    if (mContainer != null) {
                        requestTreasureBoxInfo(mContainer);
                    }
                }

                // Logout refetches as well, so the pendant reflects the logged-out state instead
                // of the previous account's data.
                @Override
                public void onLogout() {
                    if (mContainer != null) {
                        requestTreasureBoxInfo(mContainer);
                    }
                }

                @Override
                public void onLoginFailure(String errorMsg) {
                }
            };

    /**
     * Puts the pendant on screen for a response and reports the outcome as treasure-box status "2"
     * on success or "3" on failure, with a reason message.
     */
    private void displayPendant(ViewGroup container, TreasureBoxResultData response) {
        // A response with no titles is not shown at all; the existing view, if any, is left as it
        // was.
        if (ObjectUtil.isEmpty(response.titles)) {
            KCLogReporter.reportTreasureBox(
                    TreasureBoxReportMsg.obtain().setStatus("3").setErrorMsg("titles is empty"));
            return;
        }

        if (mTreasureBoxPendantView == null) {
            // The view needs an activity context; without a current activity the pendant is not
            // created and this refresh is abandoned.
            Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
            if (activity == null) {
                KCLogReporter.reportTreasureBox(
                        TreasureBoxReportMsg.obtain().setStatus("3").setErrorMsg("activity is null"));
                return;
            }
            // The click listener captures this first activity, so later taps use it even after the
            // pendant is moved to another container.
            mTreasureBoxPendantView =
                    new TreasureBoxPendantView(
                            WrapperUtils.wrapContextIfNeed(activity),
                            new TreasureBoxPendantView.BoxClickListener() {
                                @Override
                                public void onBoxClick() {
                                    handlePendantClick(activity);
                                }

                                @Override
                                public void onUpdateData(@Nullable TreasureBoxResultData treasureBoxResultData) {
                                    // Lets the view push its own data changes back, keeping
                                    // mResponse in step with what the pendant shows.
                                    mResponse = treasureBoxResultData;
                                }
                            });
        }

        // Comparing getParent() with the container prevents adding the same view twice, which
        // would throw, on later refreshes; a view still in another container is moved over.
        if (container != null && mTreasureBoxPendantView.getParent() != container) {
            if (mTreasureBoxPendantView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTreasureBoxPendantView.getParent()).removeView(mTreasureBoxPendantView);
            }
            container.addView(mTreasureBoxPendantView);
        }
        // Data is applied on every display, including when the view was already attached, so a
        // refetch updates the visible pendant.
        mTreasureBoxPendantView.updateData(response, true);
        mTreasureBoxPendantView.show();
        // The full response JSON is logged with each successful display.
        KCLogReporter.reportTreasureBox(
                TreasureBoxReportMsg.obtain().setStatus("2").setResponse(response.toJson().toString()));
    }

    /**
     * Holder.INSTANCE is created when Holder is first loaded, which the JVM does once, so every
     * caller gets the same instance.
     */
    public static TreasureBoxPendantStatusManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Entry point for pendant taps. Logged-out users are sent to login and nothing else happens.
     * Without cached data it fetches first and replays the tap once data arrives.
     */
    private void handlePendantClick(final Activity activity) {
        // The tap is consumed here; after a successful login the login listener refetches, but the
        // tap is not replayed.
        if (!LoginManager.getInstance().isLogin()) {
            CtTubeComponents components = ComponentsManager.get(CtTubeComponents.class);
            if (components != null) {
                components.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
            }
            return;
        }
        // If the fetch fails, onError does nothing, so the tap has no visible effect.
        if (mResponse == null) {
            TreasureBoxTaskManager.getInstance()
                    .getTreasureBoxInfo(
                            new TreasureBoxRequestResultListener() {
                                @Override
                                public void onSuccess(@NonNull final TreasureBoxResultData response) {
                                    Utils.runOnUiThread(
                                            new SafeRunnable() {
                                                @Override
                                                public void doTask() {
                                                    mResponse = response;
                                                    // The view cannot be null here because this method
                                                    // is only reached from the view's own click
                                                    // listener.
                                                    mTreasureBoxPendantView.updateData(response, false);
                                                    onPendantClick(activity);
                                                }
                                            });
                                }

                                @Override
                                public void onError(int errorCode, @Nullable String errorMsg) {
                                }
                            });
        } else {
            onPendantClick(activity);
        }
    }

    /**
     * Sends a click event on the benefits page with buttonType as its status, for example
     * "RECEIVE" or "COUNTDOWN".
     */
    private void logClick(String buttonType) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_BENEFITS")
                        .setElementName("TUBE_TREASURE_BOX_PENDANT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setStatus(buttonType)
                                        .build()));
    }

    /**
     * Acts on the cached response status: a claimable reward is reported as finished for one
     * stage, a finished task shows its toast, and any other status opens the popup. Each tap is
     * first logged as treasure-box status "4" with the task id, token and status.
     */
    private void onPendantClick(final Activity activity) {
        if (mResponse == null) {
            return;
        }
        KCLogReporter.reportTreasureBox(
                TreasureBoxReportMsg.obtain()
                        .setStatus("4")
                        .setResponse(mResponse.toJson().toString())
                        .setTaskId(mResponse.id + "")
                        .setTaskToken(mResponse.taskToken)
                        .setClickStatus(mResponse.status + ""));
        switch (mResponse.status) {
            case CAN_RECEIVE_AWARD:
                logClick("RECEIVE");
                // Claiming needs a stage index; with no popup stages the tap is logged as
                // "RECEIVE" but nothing is reported.
                if (ObjectUtil.isEmpty(mResponse.popupInfo.stages)) {
                    return;
                }
                // Picks the first non-null stage whose own status is claimable. For example,
                // stages with statuses 15, 13 and 13 and indexes "a", "b" and "c" yield "b".
                String stageIndex = "";
                for (int i = 0; i < mResponse.popupInfo.stages.size(); i++) {
                    StageInfo stageInfo = mResponse.popupInfo.stages.get(i);
                    if (stageInfo == null) {
                        continue;
                    }
                    if (stageInfo.status == CAN_RECEIVE_AWARD) {
                        stageIndex = stageInfo.stageIndex;
                        break;
                    }
                }
                // No claimable stage means no report, so the tap ends after the click log.
                if (StringUtil.isNullString(stageIndex)) {
                    return;
                }

                // The chosen stage index is sent as the idempotent id together with the task
                // token, so one stage maps to one claim; creative id and llsid are sent as 0.
                InspireTaskReportParams inspireTaskCompleteRewardParams =
                        InspireTaskReportParams.obtain()
                                .setTaskId(mResponse.id)
                                .setNeoInfos(
                                        Collections.singletonList(
                                                InspireTaskReportNeoInfo.obtain()
                                                        .setIdempotentId(stageIndex)
                                                        .setExtParam(
                                                                InspireTaskReportExtParams.obtain()
                                                                        .setTaskToken(mResponse.taskToken)
                                                                        .setCreativeId(0)
                                                                        .setLlsid(0))));

                TreasureBoxTaskManager.getInstance()
                        .reportTaskFinished(
                                inspireTaskCompleteRewardParams,
                                new ReportWelfareTaskFinishedListener() {
                                    @Override
                                    public void onSuccess(
                                            @NonNull final ReportWelfareTaskFinishedResultData data) {
                                        // The coin sound depends on the server flag, not on
                                        // whether a next stage exists.
                                        if (data.needCoinSound) {
                                            SoundUtils.playCoinSound();
                                        }
                                        // When the report result includes the next stage, that
                                        // stage is shown at once in the pendant and popup, then a
                                        // background fetch refreshes the pendant without reopening
                                        // the dialog. Without a next stage, the dialog waits for
                                        // the fetch and shows fresh data. Either way a successful
                                        // report opens the dialog once.
                                        if (data.nextStage != null) {
                                            final TreasureBoxResultData treasureBoxResultData =
                                                    new TreasureBoxResultData();
                                            // Copies the next stage field by field into a new
                                            // response object; any field not copied here keeps its
                                            // default value.
                                            treasureBoxResultData.status = data.nextStage.status;
                                            treasureBoxResultData.titles = data.nextStage.titles;
                                            treasureBoxResultData.countdown = data.nextStage.countdown;
                                            treasureBoxResultData.finishedToast = data.nextStage.finishedToast;
                                            treasureBoxResultData.id = data.nextStage.id;
                                            treasureBoxResultData.taskToken = data.nextStage.taskToken;
                                            treasureBoxResultData.popupInfo = data.nextStage.popupInfo;
                                            mResponse = treasureBoxResultData;
                                            if (mTreasureBoxPendantView != null) {
                                                mTreasureBoxPendantView.updateData(mResponse, false);
                                            }
                                            showDialog(activity, mResponse);
                                            // The refresh replaces the locally built response with
                                            // the server's version, but only updates the pendant.
                                            TreasureBoxTaskManager.getInstance()
                                                    .getTreasureBoxInfo(
                                                            new TreasureBoxRequestResultListener() {
                                                                @Override
                                                                public void onSuccess(
                                                                        @NonNull final TreasureBoxResultData response) {
                                                                    Utils.runOnUiThread(
                                                                            new SafeRunnable() {
                                                                                @Override
                                                                                public void doTask() {
                                                                                    mResponse = response;
                                                                                    if (mTreasureBoxPendantView != null) {
                                                                                        mTreasureBoxPendantView.updateData(mResponse, false);
                                                                                    }
                                                                                }
                                                                            });
                                                                }

                                                                @Override
                                                                public void onError(int errorCode, @Nullable String errorMsg) {
                                                                }
                                                            });
                                        } else {
                                            // If this fetch fails, no dialog appears even though
                                            // the claim was reported.
                                            TreasureBoxTaskManager.getInstance()
                                                    .getTreasureBoxInfo(
                                                            new TreasureBoxRequestResultListener() {
                                                                @Override
                                                                public void onSuccess(
                                                                        @NonNull final TreasureBoxResultData response) {
                                                                    Utils.runOnUiThread(
                                                                            new SafeRunnable() {
                                                                                @Override
                                                                                public void doTask() {
                                                                                    mResponse = response;
                                                                                    if (mTreasureBoxPendantView != null) {
                                                                                        mTreasureBoxPendantView.updateData(mResponse, false);
                                                                                    }
                                                                                    // Runs on the UI thread together with the state
                                                                                    // update, so the dialog shows the response just
                                                                                    // stored.
                                                                                    showDialog(activity, mResponse);
                                                                                }
                                                                            });
                                                                }

                                                                @Override
                                                                public void onError(int errorCode, @Nullable String errorMsg) {
                                                                }
                                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, @NonNull String message) {
                                    }
                                });
                break;
            // A finished task only shows its toast and sends no click log.
            case TASK_FINISHED:
                AppToastUtil.showToast(mResponse.finishedToast);
                break;
            // Every status other than the two constants, such as a countdown in progress, logs
            // "COUNTDOWN" and opens the popup.
            default:
                logClick("COUNTDOWN");
                showDialog(activity, mResponse);
                break;
        }
    }

    /**
     * Fetches the box state and displays it in the given container; failures are reported as
     * status "3" with the error code and message.
     */
    private void requestTreasureBoxInfo(final ViewGroup container) {
        // A call made while a fetch is running is dropped, not queued, so a login change during a
        // request relies on that request's result.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        TreasureBoxTaskManager.getInstance()
                .getTreasureBoxInfo(
                        new TreasureBoxRequestResultListener() {
                            @Override
                            public void onSuccess(@NonNull final TreasureBoxResultData response) {
                                // The flag is cleared in both callbacks so later refreshes are not
                                // blocked after one completes.
                                mIsRequesting = false;
                                mResponse = response;
                                // Displays in the container captured for this call, which may
                                // differ from mContainer if showTreasureBoxPendant was called
                                // again meanwhile.
                                displayPendant(container, response);
                            }

                            @Override
                            public void onError(int errorCode, @Nullable String errorMsg) {
                                mIsRequesting = false;
                                KCLogReporter.reportTreasureBox(
                                        TreasureBoxReportMsg.obtain()
                                                .setStatus("3")
                                                .setErrorCode(errorCode)
                                                .setErrorMsg(errorMsg));
                            }
                        });
    }

    /**
     * Chooses how the popup appears: with the config switch on and a pendant listener registered,
     * the response goes to that listener as JSON. Otherwise the built-in TreasureBoxPopupDialog is
     * shown.
     */
    final void showDialog(Activity activity, TreasureBoxResultData response) {
        if (SdkConfigManager.getBooleanConfig(ConfigList.TK_DIALOG_SWITCH)) {
            IPendantListener listener = TreasureBoxTaskManager.getInstance().getPendantListener();
            if (listener != null) {
                // Writes the manager's current countdown into the passed object itself; when that
                // object is mResponse, the cached state's countdown changes as well.
                response.countdown = TreasureBoxTaskManager.getInstance().getCountingDownTime();
                String jsonString = response.toJson().toString();
                // The listener receives the fixed code 90002 together with the serialized
                // response.
                listener.onSuccess(90002, jsonString);
            } else {
                TreasureBoxPopupDialog.getInstance().showTreasureBoxPopDialog(activity, response);
            }
        } else {
            TreasureBoxPopupDialog.getInstance().showTreasureBoxPopDialog(activity, response);
        }
    }

    /**
     * May return null before the first successful fetch.
     */
    public TreasureBoxResultData getResponse() {
        return mResponse;
    }

    /**
     * Null until displayPendant has created the view.
     */
    public TreasureBoxPendantView getWelfareBoxPendantView() {
        return mTreasureBoxPendantView;
    }

    /**
     * Public entry point: records the container for later login-triggered refreshes, logs status
     * "1", then starts a fetch.
     */
    public void showTreasureBoxPendant(final ViewGroup container) {
        // Stored before the request so a login event arriving during or after the fetch can
        // refetch into this container.
        mContainer = container;
        KCLogReporter.reportTreasureBox(TreasureBoxReportMsg.obtain().setStatus("1"));
        requestTreasureBoxInfo(container);
    }

    /**
     * Registers the login listener once, at construction; since only Holder creates an instance,
     * one listener stays registered for the life of the process.
     */
    private TreasureBoxPendantStatusManager() {
        LoginManager.getInstance().registerLoginListener(mLoginListener);
    }

    /**
     * Holds the single instance; it is built lazily the first time getInstance touches this class.
     */
    public static class Holder {
        private static final TreasureBoxPendantStatusManager INSTANCE =
                new TreasureBoxPendantStatusManager();

        private Holder() {
        }
    }
}
