/*
 * Fetches a reward task's details from the server and hands the result to the caller's listener on
 * the UI thread. loadRewardInfo builds an anonymous Networking: its createRequest wraps the given
 * param in a TaskDetailRequest, and its parseData turns the raw response text into
 * RewardTaskResultData. The request's adapter then posts a SafeRunnable to the UI thread that logs
 * the outcome and calls the listener. Each method first asks PatchProxy whether the call is
 * handled elsewhere, and skips its own body when it is.
 */
package com.kwai.theater.component.reward.verify.loader;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.verify.RewardTaskRequestListener;
import com.kwai.theater.component.reward.verify.model.TaskDetailParam;
import com.kwai.theater.component.reward.verify.request.RewardTaskResultData;
import com.kwai.theater.component.reward.verify.request.TaskDetailRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskLoadManager {
    private static final String TAG = "TaskLoadManager";

    /**
     * The listener gets either onError with the failure code and message, or onSuccess with the
     * parsed task info. Both calls are made from the UI thread.
     */
    public static void loadRewardInfo(TaskDetailParam param, @NonNull RewardTaskRequestListener listener) {
        if (PatchProxy.applyVoidTwoRefs(param, listener, null, TaskLoadManager.class, "1")) {
            return;
        }

        new Networking<TaskDetailRequest, RewardTaskResultData>() {
            @Override
            @NonNull
            public TaskDetailRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                // param is captured from the enclosing loadRewardInfo call, so each load builds
                // its request from the caller's object as it stands when the request is created.
                return result != PatchProxyResult.class ? (TaskDetailRequest) result : new TaskDetailRequest(param);
            }

            @Override
            @NonNull
            public RewardTaskResultData parseData(String data) throws JSONException {
                Object result = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (RewardTaskResultData) result;
                }
                RewardTaskResultData responseData = new RewardTaskResultData();
                // Malformed response text makes new JSONObject throw JSONException, which
                // parseData declares. Decoding errors inside parseJson are caught there and only
                // leave mTaskInfo null.
                responseData.parseJson(new JSONObject(data));
                return responseData;
            }
        }.request(new RequestListenerAdapter<TaskDetailRequest, RewardTaskResultData>() {
            @Override
            public void onError(@NonNull final TaskDetailRequest request, final int code, final String msg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, code, msg)) {
                    return;
                }
                // code and msg are final so the runnable can capture them. Hopping to the UI
                // thread lets listeners touch views directly.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                            Logger.d("TaskLoadManager", "onError:" + String.format("code:%s__msg:%s", Integer.valueOf(code), msg));
                            listener.onError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull final TaskDetailRequest request, @NonNull final RewardTaskResultData response) {
                if (!PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                Logger.d("TaskLoadManager", "onSuccess:" + response.toString());
                                // Only mTaskInfo is passed on. It can be null on success when the
                                // decoded payload was empty or failed to parse.
                                listener.onSuccess(response.mTaskInfo);
                            }
                        }
                    });
                }
            }
        });
    }
}
