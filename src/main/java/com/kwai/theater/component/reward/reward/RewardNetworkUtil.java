/*
 * Sends server checks for a reward ad and stores their outcomes on the shared RewardCallerContext.
 * checkRequest builds a request from the check type and the ad template and parses the JSON
 * response. Type 1 (exposure) and type 2 (reward) each get their own listener. The exposure
 * listener sets mCheckExposureResult, which severCheckUtils requires before it verifies the reward
 * early near the end of playback. Listeners write results through UI-thread runnables and report
 * each check's start and its end, with elapsed milliseconds, to RewardCheckMonitor.
 */
package com.kwai.theater.component.reward.reward;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.ad.request.CheckRewardRequest;
import com.kwai.theater.component.reward.reward.check.RewardCheckMonitor;
import com.kwai.theater.component.reward.reward.model.RewardCallBackRespInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardNetworkUtil {
    public static void checkRequest(final int checkType, @NonNull final RewardCallerContext rewardCallerContext) {
        Networking<CheckRewardRequest, RewardCallBackRespInfo> networking = new Networking<CheckRewardRequest, RewardCallBackRespInfo>() {
            @androidx.annotation.NonNull
            @Override
            public CheckRewardRequest createRequest() {
                return new CheckRewardRequest(checkType, rewardCallerContext.mAdTemplate);
            }

            @androidx.annotation.NonNull
            @Override
            public RewardCallBackRespInfo parseData(String str) throws JSONException {
                JSONObject jSONObject = new JSONObject(str);
                RewardCallBackRespInfo rewardCallBackRespInfo = new RewardCallBackRespInfo();
                rewardCallBackRespInfo.parseJson(jSONObject);
                return rewardCallBackRespInfo;
            }
        };
        // Only types 1 and 2 send anything; any other checkType builds the Networking object but
        // never issues a request.
        if (checkType == 1) {
            networking.request(exposureRequest(rewardCallerContext));
        } else if (checkType == 2) {
            networking.request(rewardRequest(rewardCallerContext));
        }
    }

    @NonNull
    private static RequestListenerAdapter<CheckRewardRequest, RewardCallBackRespInfo> exposureRequest(RewardCallerContext callerContext) {
        return new RequestListenerAdapter<CheckRewardRequest, RewardCallBackRespInfo>() {
            @Override
            public void onError(@androidx.annotation.NonNull final CheckRewardRequest request, final int i, final String msg) {
                super.onError(request, i, msg);
                // A failed exposure check counts as not exposed, which later blocks the
                // early-verification path in severCheckUtils.
                Utils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callerContext.mCheckExposureResult = false;
                    }
                });
                // The duration is measured from requestStartTime, which onStartRequest stamps. On
                // error the error code and message are reported in place of the server result.
                RewardCheckMonitor.reportCheckEnd(callerContext.mAdTemplate, 1, (System.currentTimeMillis() - request.requestStartTime), i, msg);
            }

            @Override
            public void onStartRequest(@androidx.annotation.NonNull CheckRewardRequest request) {
                // The start time must be recorded here; without it onError and onSuccess would
                // compute the duration from zero.
                request.requestStartTime = System.currentTimeMillis();
                RewardCheckMonitor.reportCheckStart(callerContext.mAdTemplate, 1);
            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull final CheckRewardRequest request, @androidx.annotation.NonNull final RewardCallBackRespInfo rewardCallBackRespInfo) {
                Utils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a server result of exactly 1 marks the exposure as confirmed; any
                        // other value leaves it false.
                        callerContext.mCheckExposureResult = (rewardCallBackRespInfo.result == 1);
                    }
                });
                RewardCheckMonitor.reportCheckEnd(callerContext.mAdTemplate, 1, (System.currentTimeMillis() - request.requestStartTime), rewardCallBackRespInfo.result, rewardCallBackRespInfo.errorMsg);
            }
        };
    }

    /**
     * Returns false once the advance path has already run; otherwise the ad's reward-advance
     * switch decides.
     */
    private static boolean isNeedAdvance(RewardCallerContext rewardCallerContext) {
        if (rewardCallerContext.mIsFinishAdvance) {
            return false;
        }
        AdInfo adInfo = AdTemplateHelper.getAdInfo(rewardCallerContext.mAdTemplate);
        return AdInfoHelper.isRewardAdvanceSwitch(adInfo);
    }

    @NonNull
    private static RequestListenerAdapter<CheckRewardRequest, RewardCallBackRespInfo> rewardRequest(RewardCallerContext callerContext) {
        return new RequestListenerAdapter<CheckRewardRequest, RewardCallBackRespInfo>() {
            @Override
            public void onError(@androidx.annotation.NonNull final CheckRewardRequest request, final int i, final String msg) {
                super.onError(request, i, msg);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure records reward result 2 and, unlike onSuccess, does
                        // not call onRewardVerify.
                        callerContext.mCheckRewardResult = 2;
                    }
                });
                RewardCheckMonitor.reportCheckEnd(callerContext.mAdTemplate, 2, (System.currentTimeMillis() - request.requestStartTime), i, msg);
            }

            @Override
            public void onStartRequest(@androidx.annotation.NonNull CheckRewardRequest request) {
                request.requestStartTime = System.currentTimeMillis();
                RewardCheckMonitor.reportCheckStart(callerContext.mAdTemplate, 2);
            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull final CheckRewardRequest request, @androidx.annotation.NonNull final RewardCallBackRespInfo rewardCallBackRespInfo) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any server result other than 1 maps to 2. onRewardVerify fires in both
                        // cases, so the listener must read mCheckRewardResult to know the outcome.
                        if (rewardCallBackRespInfo.result == 1) {
                            callerContext.mCheckRewardResult = 1;
                        } else {
                            callerContext.mCheckRewardResult = 2;
                        }
                        callerContext.mAdOpenInteractionListener.onRewardVerify();
                    }
                });
                RewardCheckMonitor.reportCheckEnd(callerContext.mAdTemplate, 2, (System.currentTimeMillis() - request.requestStartTime), rewardCallBackRespInfo.result, rewardCallBackRespInfo.errorMsg);
            }
        };
    }

    /**
     * Called with playback progress in milliseconds. It triggers early reward verification at most
     * once per caller context.
     */
    public static void severCheckUtils(RewardCallerContext rewardCallerContext, long playDuration, long videoDuration, long timeFromLastResume) {
        boolean isNeedAdvance = isNeedAdvance(rewardCallerContext);
        // Stays 0 when no advance is needed. Because the condition below requires it to be
        // positive, a zero or negative configured value also disables the early path.
        long callBackAdvanceMs = 0L;
        if (isNeedAdvance) {
            callBackAdvanceMs = AdInfoHelper.getCallBackAdvanceMs(AdTemplateHelper.getAdInfo(rewardCallerContext.mAdTemplate));
        }
        // Verify the reward early once playback is within the advance window (plus an 800 ms margin) of the end
        if (!rewardCallerContext.mIsFinishAdvance && isNeedAdvance && rewardCallerContext.mCheckExposureResult && playDuration > videoDuration - 800L - timeFromLastResume - callBackAdvanceMs && callBackAdvanceMs > 0L) {
            AdInfo adInfo = AdTemplateHelper.getAdInfo(rewardCallerContext.mAdTemplate);
            // With server checking on, the result is set to 1 before the reward request goes out,
            // and the response later overwrites it with 1 or 2. Without it, the listener is
            // notified at once with no server call.
            if (AdInfoHelper.isServerCheckSwitch(adInfo)) {
                rewardCallerContext.mCheckRewardResult = 1;
                checkRequest(2, rewardCallerContext);
            } else {
                rewardCallerContext.mAdOpenInteractionListener.onRewardVerify();
            }
            // Marks the advance as done, so isNeedAdvance returns false and later calls skip this
            // block.
            rewardCallerContext.mIsFinishAdvance = true;
        }
    }
}
